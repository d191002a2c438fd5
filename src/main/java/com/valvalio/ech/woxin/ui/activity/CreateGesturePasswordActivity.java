package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.sso.LogoutManager;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;
import com.valvalio.ech.woxin.ui.widget.ResultState;
import com.valvalio.ech.woxin.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码。已设置过手势时先验证原手势（mode 0），通过后进入设置（mode 1）：画两次相同的图案（至少4个点）后保存。
 * 原手势连续错3次则清除手势并注销，回到登录页。
 */
public class CreateGesturePasswordActivity extends Activity {

	/** 至少连接的点数 */
	static final int MIN_CELLS = 4;

	LockPatternView lockPatternView;
	TextView headerText;
	private Button actionButton;

	/** 1 设置新手势，其他值验证原手势 */
	int mode;

	/** 第一次画下的图案，确认时比较 */
	List firstPattern;

	GestureStage stage;

	int errorCount;

	PreferenceStore preferenceStore;

	LogoutManager session;

	Runnable clearPatternRunnable = new ClearPatternRunnable(this);

	private Handler logoutHandler = new GesturePasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_password_create);
		headerText = (TextView) findViewById(R.id.gesture_header_text);
		lockPatternView = (LockPatternView) findViewById(R.id.gesture_create_pattern_view);
		actionButton = (Button) findViewById(R.id.gesture_action_button);

		preferenceStore = MainApplication.getInstance().getAppHelper();
		session = new LogoutManager(logoutHandler, this);
		mode = preferenceStore.isGesturePasswordOn(MainApplication.getInstance().getMobile2()) ? 0 : 1;

		lockPatternView.setOnPatternListener(new GesturePatternListener(this));
		actionButton.setOnClickListener(new GesturePasswordClickListener(this));
		if (mode == 1) {
			updateStage(GestureStage.Introduction);
		} else {
			headerText.setText("请绘制原手势密码");
		}
	}

	void updateStage(GestureStage next) {
		stage = next;
		headerText.setText(next.headerMessage);
		if (!next.patternEnabled) {
			lockPatternView.disableInput();
		}
	}

	/**
	 * 设置模式下画完一次：不足4个点要求重画；第一次记下图案；第二次与第一次相同则保存并关闭，不同则重画确认。
	 */
	void createPattern(List pattern) {
		if (pattern.size() < MIN_CELLS) {
			updateStage(GestureStage.ChoiceTooShort);
			showWrongAndClear();
		} else if (firstPattern == null) {
			firstPattern = new ArrayList(pattern);
			lockPatternView.clearPattern();
			updateStage(GestureStage.NeedToConfirm);
		} else if (firstPattern.equals(pattern)) {
			preferenceStore.savePattern(MainApplication.getInstance().getMobile2(), pattern);
			updateStage(GestureStage.ChoiceConfirmed);
			Toast.makeText(this, getString(R.string.hint_patter_successful), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			updateStage(GestureStage.ConfirmWrong);
			showWrongAndClear();
		}
	}

	/**
	 * 验证模式下画完一次：与原手势相同则进入设置；错3次则清除手势并注销。
	 */
	void checkPattern(List pattern) {
		String mobile = MainApplication.getInstance().getMobile2();
		if (preferenceStore.checkPattern(mobile, pattern)) {
			mode = 1;
			errorCount = 0;
			lockPatternView.clearPattern();
			updateStage(GestureStage.Introduction);
			return;
		}
		errorCount++;
		headerText.setText("密码错误,还可以再输入" + (3 - errorCount) + "次");
		showWrongAndClear();
		if (errorCount >= 3) {
			lockPatternView.disableInput();
			preferenceStore.clearGesturePassword(mobile);
			session.logout();
		}
	}

	private void showWrongAndClear() {
		lockPatternView.setDisplayMode(ResultState.Wrong);
		lockPatternView.removeCallbacks(clearPatternRunnable);
		lockPatternView.postDelayed(clearPatternRunnable, 2000L);
	}

	/**
	 * 重画：放弃已记下的第一次图案，从头开始设置（验证模式下只清除画面）。
	 */
	void onActionButtonClick() {
		lockPatternView.removeCallbacks(clearPatternRunnable);
		lockPatternView.clearPattern();
		if (mode == 1) {
			firstPattern = null;
			updateStage(GestureStage.Introduction);
		}
	}
}
