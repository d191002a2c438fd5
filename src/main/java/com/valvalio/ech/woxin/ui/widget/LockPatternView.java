package com.valvalio.ech.woxin.ui.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势密码九宫格。手指按下经过的格子按顺序连成图案，抬起时把格子列表交给监听：
 * onPreLoad 开始绘制，onDataRefreshed 每加一个格子，onDataLoaded 完成，onRefreshStart 图案被清除。
 * 从一格跳到同一直线上隔一格的格子时，中间的格子也算进图案。
 */
public class LockPatternView extends View {

	/** 九宫格中的一格 */
	public static final class Cell {
		final int row;
		final int column;

		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/** 行列对应的格子，同一格总是同一对象 */
		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** 把图案转成格子序号串，序号 = 行*3+列 */
	public static String patternToString(List pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : pattern) {
			Cell cell = (Cell) o;
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	private static final float HIT_FACTOR = 0.6f;

	private DataLoadCallback onPatternListener;
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] patternDrawLookup = new boolean[3][3];
	private ResultState displayMode = ResultState.Correct;
	private boolean inputEnabled = true;
	private boolean patternInProgress = false;
	private float inProgressX = -1;
	private float inProgressY = -1;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(DataLoadCallback listener) {
		this.onPatternListener = listener;
	}

	/** 已画出的格子 */
	public List getPattern() {
		return new ArrayList<Cell>(pattern);
	}

	public ResultState getDisplayMode() {
		return displayMode;
	}

	/** 设置显示状态，Wrong 时图案显示为红色 */
	public void setDisplayMode(ResultState mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				patternDrawLookup[i][j] = false;
			}
		}
		displayMode = ResultState.Correct;
		invalidate();
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	private float getSquareWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float getSquareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	/** The row or column (0-2) whose hit band holds pos, or -1; square is its size, start the padding before it. */
	private static int hitIndex(float pos, float square, int start) {
		float hitSize = square * HIT_FACTOR;
		float offset = start + (square - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitStart = offset + square * i;
			if (pos >= hitStart && pos <= hitStart + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private Cell checkForNewHit(float x, float y) {
		int row = hitIndex(y, getSquareHeight(), getPaddingTop());
		if (row < 0) {
			return null;
		}
		int column = hitIndex(x, getSquareWidth(), getPaddingLeft());
		if (column < 0) {
			return null;
		}
		if (patternDrawLookup[row][column]) {
			return null;
		}
		return Cell.of(row, column);
	}

	/** 命中新格子时加入图案，跨过的中间格子先加入 */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int fillRow = last.row + dRow / 2;
				int fillColumn = last.column + dColumn / 2;
				if (!patternDrawLookup[fillRow][fillColumn]) {
					addCellToPattern(Cell.of(fillRow, fillColumn));
				}
			}
		}
		addCellToPattern(cell);
		return cell;
	}

	private void addCellToPattern(Cell cell) {
		patternDrawLookup[cell.row][cell.column] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			onPatternListener.onDataRefreshed(getPattern());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			resetPattern();
			if (detectAndAddHit(x, y) != null) {
				patternInProgress = true;
				displayMode = ResultState.Correct;
				if (onPatternListener != null) {
					onPatternListener.onPreLoad();
				}
			}
			inProgressX = x;
			inProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			moveTo(x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onDataLoaded(getPattern());
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			patternInProgress = false;
			resetPattern();
			if (onPatternListener != null) {
				onPatternListener.onRefreshStart();
			}
			return true;
		default:
			return false;
		}
	}

	private void moveTo(float x, float y) {
		int before = pattern.size();
		Cell hit = detectAndAddHit(x, y);
		if (hit != null && before == 0) {
			patternInProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPreLoad();
			}
		}
		inProgressX = x;
		inProgressY = y;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * getSquareWidth() + getSquareWidth() / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * getSquareHeight() + getSquareHeight() / 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(width, height);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = height;
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == ResultState.Wrong ? Color.RED : 0xFF1E88E5;
		float radius = Math.min(getSquareWidth(), getSquareHeight()) * HIT_FACTOR / 2f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				boolean on = patternDrawLookup[i][j];
				circlePaint.setColor(on ? color : Color.GRAY);
				circlePaint.setStyle(on ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
				canvas.drawCircle(getCenterXForColumn(j), getCenterYForRow(i), radius, circlePaint);
			}
		}
		pathPaint.setColor(color);
		pathPaint.setStrokeWidth(radius / 3f);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(getCenterXForColumn(a.column), getCenterYForRow(a.row),
					getCenterXForColumn(b.column), getCenterYForRow(b.row), pathPaint);
		}
		if (patternInProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(getCenterXForColumn(last.column), getCenterYForRow(last.row),
					inProgressX, inProgressY, pathPaint);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return new SavedState(superState, patternToString(pattern),
				displayMode.ordinal(), inputEnabled);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		resetPattern();
		String saved = ss.serializedPattern;
		for (int i = 0; saved != null && i < saved.length(); i++) {
			int index = saved.charAt(i) - '0';
			Cell cell = Cell.of(index / 3, index % 3);
			patternDrawLookup[cell.row][cell.column] = true;
			pattern.add(cell);
		}
		displayMode = ResultState.values()[ss.displayMode];
		inputEnabled = ss.inputEnabled;
	}

	/** 保存的图案、显示状态和是否可输入 */
	static class SavedState extends BaseSavedState {
		final String serializedPattern;
		final int displayMode;
		final boolean inputEnabled;

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcelable superState, String serializedPattern, int displayMode,
				boolean inputEnabled) {
			super(superState);
			this.serializedPattern = serializedPattern;
			this.displayMode = displayMode;
			this.inputEnabled = inputEnabled;
		}

		SavedState(Parcel in) {
			super(in);
			serializedPattern = in.readString();
			displayMode = in.readInt();
			inputEnabled = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(serializedPattern);
			dest.writeInt(displayMode);
			dest.writeInt(inputEnabled ? 1 : 0);
		}
	}
}
