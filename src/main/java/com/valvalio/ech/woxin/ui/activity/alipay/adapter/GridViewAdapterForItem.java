/*
 * Grid adapter for recharge amount choices held as Voucher objects. A fixed-amount item renders as
 * a text cell showing its grade value in yuan, greyed out when its reward value is 0. The editable
 * item renders as an "other" cell. When that cell is the selected index, it swaps to an input
 * field prefilled with the integer part of money and wired to a text watcher and a touch listener.
 * The selected index is fixed at construction, and no method here changes it.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.Voucher;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherFormHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class GridViewAdapterForItem extends BaseAdapter {

	// 上下文环境
	Context context;
	/**
	 * Holds Voucher items; getView casts every element to Voucher.
	 */
	private ArrayList ls;
	private VoucherAdapterMarker listener;
	/**
	 * Pattern 0 prints no fraction digits, so a grade value of 50.0 shows as 50.
	 */
	private DecimalFormat df = new DecimalFormat("0");
	/**
	 * Amount chosen so far; its integer part prefills the input of the selected editable cell.
	 */
	double money;
	private int index;
	int position;
	MobileValidationCallback holder;
	private int indexs = -1;

	public GridViewAdapterForItem(Context context, ArrayList ls,
			VoucherAdapterMarker listener, double money, int position,
			MobileValidationCallback holder, int index) {
		this.context = context;
		this.money = money;
		this.ls = ls;
		this.listener = listener;
		this.position = position;
		this.holder = holder;
		this.index = index;

	}

	/**
	 * Compiles the pattern on each call and requires the whole input to match, not just a prefix.
	 */
	final boolean match(String pattern, String input) {
		Pattern patterninput = Pattern.compile(pattern);
		return patterninput.matcher(input).matches();

	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a newly inflated view are made on every call and convertView is never
		// reused, since the two item kinds use different layouts.
		final VoucherFormHolder holder = new VoucherFormHolder();
		View vi = convertView;
		// 判断当前子项是否可编辑
		if (!((Voucher) ls.get(position)).isEdit()) {
			vi = LayoutInflater.from(this.context).inflate(
					R.layout.layout_voucher_grid_item2, null);
			holder.setAmountText((TextView) vi.findViewById(R.id.f_text));
			vi.setTag(holder);
			// A zero reward gives the amount the not-usable background; any other value gets the
			// normal one.
			if (((Voucher) ls.get(position)).getRewardValue() == 0) {
				holder.getAmountText().setBackgroundResource(
						R.drawable.grid_not_usable_background);
			} else {
				holder.getAmountText().setBackgroundResource(
						R.drawable.grid_background);
			}

			// 设计显示的值 ＝ 充值的金额
			String gradevalue = df.format(((Voucher) ls.get(position))
					.getGradeValue());
			StringBuilder sb = new StringBuilder();
			sb.append(gradevalue).append("元");
			holder.getAmountText().setText(sb.toString());

			// The selected fixed item replaces the background set just above.
			if (position == index) {
				holder.getAmountText().setBackgroundResource(
						R.drawable.grid_selected_background);

			}

		} else {
			vi = LayoutInflater.from(this.context).inflate(
					R.layout.layout_voucher_grid_item1, null);
			holder.setInputField((EditText) vi.findViewById(R.id.value));
			holder.setAmountText((TextView) vi.findViewById(R.id.f_text));
			holder.setLabelText((TextView) vi.findViewById(R.id.f));
			vi.setTag(holder);
			holder.getInputField().setBackgroundResource(
					R.drawable.grid_not_usable_background);
			holder.getAmountText().setBackgroundResource(
					R.drawable.grid_not_usable_background);
			// The editable cell starts collapsed: the "other" text is shown, the input is hidden
			// and empty, and the label is blank.
			holder.getAmountText().setText("其他");
			holder.getAmountText().setVisibility(View.VISIBLE);
			holder.getInputField().setVisibility(View.GONE);
			holder.getInputField().setText("");
			holder.getLabelText().setText("");
			// 被选中的GridView的子项为选中状态
			if (position == index) {
				holder.getInputField().setBackgroundResource(
						R.drawable.grid_selected_background);
				holder.getAmountText().setBackgroundResource(
						R.drawable.grid_selected_background);
				holder.getAmountText().setVisibility(View.GONE);
				holder.getInputField().setVisibility(View.VISIBLE);
				// For this cast, context must be a VoucherClientActivity; its lastGradeValue is
				// the upper bound shown in the hint.
				holder.getLabelText().setText(
						"输入1-"
								+ ((VoucherClientActivity) context).lastGradeValue
								+ "的整数");
				// Takes the integer part of money: 30.0 becomes "30.0" and then 30. A money of 0
				// gives "0", which leaves the field empty.
				String FxedFee = "" + money;
				if (FxedFee != null && !"".equals(FxedFee)) {
					FxedFee = FxedFee.split("\\.")[0];// 取整数部分

					if (!FxedFee.equals("0")) {

						holder.getInputField().setText(FxedFee);
					}

				}

				// 添加文本监听器
				holder.getInputField().addTextChangedListener(
						new VoucherGridTextWatcher(this, holder));

				// 输入框触摸监听器
				holder.getInputField().setOnTouchListener(
						new VoucherGridTouchListener(this, holder));

			} else {
				// An editable cell that is not selected drops focus from its hidden input.
				holder.getInputField().clearFocus();

			}

		}
		return vi;
	}

	public void clear() {
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so item data has to be
		// read from ls directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
