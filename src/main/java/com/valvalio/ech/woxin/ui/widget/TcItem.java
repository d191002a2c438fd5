/*
 * Builds one traffic-package row: an icon, a name, a progress bar with percent text, the used,
 * total and remaining amounts, a limit line, an explanation and a divider. initItem inflates
 * item_tcitem and caches every child view, and the chained setters fill them. setTcFlowType stores
 * the type that setTcProgress reads, so it must be called first for the type to affect the bar
 * style.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

/**
 * 流量详情页面流量条目类
 */

public class TcItem extends LinearLayout {

	private ImageView tcNameLabel;
	private TextView tcName, tcProgressValue,tcLimit ,tcExplainTv;
	private TextView tcUsed, tcall, tcSy;
	private ProgressBar tcProgress;
	private ImageView tc_sx_ft;
	private View diver;
	/**
	 * Defaults to 2, which has no case in getFlowTypeIcon and makes setTcProgress use the
	 * percentage colors.
	 */
	private int flowType = 2;

	public TcItem(Context context) {
		super(context);
		initItem();
	}

	public TcItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}

	/**
	 * Types 3 to 9 map to their own icons; any other value, including the default 2, falls back to
	 * ic_other.
	 */
	private int getFlowTypeIcon(int flowType) {
		int drawableRes = R.drawable.ic_other;
		switch (flowType) {
		case 3:
			drawableRes = R.drawable.ic_province;
			break;
		case 4:
			drawableRes = R.drawable.ic_local;
			break;
		case 5:
			drawableRes = R.drawable.ic_loc;
			break;
		case 6:
			drawableRes = R.drawable.ic_ft_tc_limit;
			break;
		case 7:
			drawableRes = R.drawable.ic_nation;
			break;
		case 8:
			drawableRes = R.drawable.ic_wifi_remind;
			break;
		case 9:
			drawableRes = R.drawable.ic_ct2ct;
			break;
		}
		return drawableRes;
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_tcitem, this,true);
		tcNameLabel = (ImageView) findViewById(R.id.tc_name_label);
		tcName = (TextView) findViewById(R.id.tc_name);
		tcProgress = (ProgressBar) findViewById(R.id.tc_progress);
		tcProgressValue = (TextView) findViewById(R.id.tc_progress_value);

		tcUsed = (TextView) findViewById(R.id.used);
		tcall = (TextView) findViewById(R.id.all);
		tcSy = (TextView) findViewById(R.id.sy);
		tcLimit = (TextView)findViewById(R.id.tc_limit);
		diver =  (View)findViewById(R.id.line_diver);
		tc_sx_ft = (ImageView)findViewById(R.id.tc_sx);
		tcExplainTv =  (TextView)findViewById(R.id.tc_explain);
	}

	/**
	 * @param flowType 流量类型，决定图标；6 表示流量限制，此时显示限制标记
	 */
	public TcItem setTcFlowType(int flowType) {
		this.flowType = flowType;
		tcNameLabel.setImageResource(getFlowTypeIcon(flowType));
			// Type 6 shows the limit mark; every other type hides it with GONE, so it takes no
			// space.
			switch (flowType) {
			case 6:
				tc_sx_ft.setVisibility(View.VISIBLE);
			break;
			default:
				tc_sx_ft.setVisibility(View.GONE);
			}
		return this;
	}

	public TcItem showTcExplain(boolean isShow){
		int visibility = isShow? View.VISIBLE:View.GONE;
		tcExplainTv.setVisibility(visibility);
		return this;
	}
	public TcItem showDiver(boolean isShow){
		int visibility = isShow? View.VISIBLE:View.GONE;
		diver.setVisibility(visibility);
		return this;
	}
	public TcItem setTcLimit(String tcName){
		// R.string.tc_limit is a format string, and the argument is inserted into it.
		tcLimit.setText(getResources().getString(R.string.tc_limit, tcName));
		return this;
	}

	public TcItem setTcName(String tcName) {
		this.tcName.setText(tcName);
		return this;
	}

	public TcItem setTcProgress(float value) {
		// Type 6 always uses the red ft style, whatever the value.
		if (flowType == 6) {
			tcProgress.setProgressDrawable(getResources().getDrawable(
					R.drawable.ft_progress));
			tcUsed
					.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.ft_icon_red), null,
							null, null);
		} else {
			// Otherwise the value picks the style: up to 50 is green, above 50 to 80 is yellow,
			// and above 80 to 100 is red; for example, 65 takes the yellow branch. Zero, negative
			// values and values above 100 match no branch and leave the previous drawables in
			// place.
			if (value > 0 && value <= 50) {
				tcProgress.setProgressDrawable(getResources().getDrawable(
						R.drawable.tc_progress));
				tcUsed
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.tc_icon_green), null,
								null, null);
			} else if (value > 50 && value <= 80) {
				tcProgress.setProgressDrawable(getResources().getDrawable(
						R.drawable.waring_progress));
				tcUsed
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.tc_icon_yellow), null,
								null, null);
			} else if (value > 80 && value <= 100) {
				tcProgress.setProgressDrawable(getResources().getDrawable(
						R.drawable.overload_progress));
				tcUsed
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.tc_icon_red), null,
								null, null);
			} 
		}
		
			// The cast drops the fraction, so 65.9 sets the bar to 65 while the text reads
			// "65.9%"; String.valueOf(65f) gives "65.0%".
			tcProgress.setProgress((int) value);
			tcProgressValue.setText(String.valueOf(value) + "%");
		return this;
	}

	public TcItem setTcUsed(String tcValue) {
		// The used, all and sy strings are format strings that each take the amount as their
		// single argument.
		tcUsed.setText(getResources().getString(R.string.used,
				tcValue));
		return this;
	}

	public TcItem setTcall(String tcValue) {
		tcall.setText(getResources().getString(R.string.all, tcValue));
		return this;
	}

	public TcItem setTcSy(String tcValue) {
		tcSy.setText(getResources().getString(R.string.sy, tcValue));
		return this;
	}
}
