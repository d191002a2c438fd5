/*
 * Main-thread handler that turns payment outcomes into UI for a VoucherOrderActivity. Message what
 * 1 carries the raw result string posted by PayRunnable, which PayResult parses. On status 9000 it
 * opens VoucherOrderStatusActivity, saves the recently recharged numbers to preferences and
 * finishes the activity. Status 8000 and any other status only show toasts. Message what 2 shows
 * an alert built from a string resource.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.SerializeUtil;
import com.valvalio.ech.woxin.ui.activity.alipay.util.AlertDialogHelper;
import com.valvalio.ech.woxin.ui.activity.alipay.util.PayResult;

import java.util.ArrayList;

class PayResultHandler2 extends Handler {

	private final VoucherOrderActivity activity;

	PayResultHandler2(VoucherOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult alipayResult = new PayResult((String) msg.obj);
			String resultStatus = alipayResult.getResultStatus();

			if (TextUtils.equals(resultStatus, "9000")) {

				Intent it = new Intent(activity,
						VoucherOrderStatusActivity.class);
				// The order number and the total, turned into a string, go to the status screen
				// together with status 1.
				it.putExtra("orderNum", activity.orderNo);
				it.putExtra("count", "" + activity.totalMoney);
				it.putExtra("status", 1);
				activity.startActivity(it);
				if (activity.phone != null) {
					// The saved list is a serialized ArrayList stored under the key phone, and -1
					// means nothing has been saved yet; in that case rechargeItems keeps the list
					// the activity already holds.
					String reStr = activity.prefs.getString("phone", "-1");
					if (!"-1".equals(reStr)) {
						try {
							activity.rechargeItems = (ArrayList<String>) SerializeUtil
									.deserialize(reStr).readObject();
						} catch (Exception e) {
							// A failed read only prints the trace and leaves rechargeItems
							// unchanged.
							e.printStackTrace();
						}
					}

					// 保存最近充值的号码，最多5个
					for (String s : activity.phone.split(",")) {
						// When the list is full and the number is new, the last entry is dropped
						// so the insert at index 0 keeps the list at five. For example, with five
						// saved numbers a new one evicts index 4 and goes to the front, while a
						// number already saved changes nothing.
						if (activity.rechargeItems.size() >= 5
								&& !activity.rechargeItems.contains(s)) {
							activity.rechargeItems
									.remove(activity.rechargeItems.size() - 1);
						}
						if (!activity.rechargeItems.contains(s)) {
							activity.rechargeItems.add(0, s);
						}
						// The whole list is serialized and committed again after each number in
						// the comma-separated phone string.
						activity.prefsEditor.putString("phone",
								SerializeUtil.serialize(activity.rechargeItems));
						activity.prefsEditor.commit();
					}
				}
				activity.finish();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(
						activity,
						"支付结果确认中",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity,
						"支付失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 2: {

			AlertDialogHelper.showAlert(
					activity,
					"提示",
					activity.getResources()
							.getString(R.string.PAY_VIA_ALIPAY2),
					android.R.drawable.ic_dialog_alert);

			break;
		}
		default:
			break;
		}
	}
}
