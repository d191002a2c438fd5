/*
 * Applies the result of loading recharge options to VoucherClientActivity. A message with what 200
 * carries a HashMap of server fields, and any other what value shows a generic busy error. Outside
 * service hours, or with no vouchers, the loading layout shows an error. Otherwise the visible
 * vouchers plus an appended edit entry are cached in preferences and the default amount is marked.
 * The phone number's state then sets the submit button, and the pay modes and banner are shown.
 * The handler writes activity fields directly.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.SerializeUtil;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.Voucher;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.ServiceHoursUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * <p> 充值Handler.
 * @see Handler
 */
class VoucherClientHandler extends Handler {

	private final VoucherClientActivity activity;

    VoucherClientHandler(VoucherClientActivity voucherClientActivity) {
        activity = voucherClientActivity;
    }

    /**
     * <pre>
     * handleMessage(处理充值数据加载结果).
     * 
     * @param msg 用户消息实体
     * @see Handler#handleMessage(Message msg)
     * </pre>
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 200) {
            // The service-hours check runs before the payload is read, so nothing is cached or
            // shown in the blocked window.
            if (!ServiceHoursUtil.isWithinServiceHours()) {//处于非服务时间，置为错误状态
                activity.loadingLayout.setErrorText("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
                activity.loadingLayout.setLoadingState(LoadingState.ERROR);
                return;
            }

            /** 设置省份数据 */
            activity.allVoucherValues = (ArrayList<Voucher>) ((HashMap) msg.obj).get("voucherTickets");

            // A missing or empty voucherTickets list sets the error state without changing the
            // error text.
            if (activity.allVoucherValues == null || activity.allVoucherValues.isEmpty()) {
            	activity.loadingLayout.setLoadingState(LoadingState.ERROR);
            	return;
            }

            activity.voucherValues = new ArrayList<Voucher>();
            /** 过滤页面不展示的金额 */
            for (Voucher voucher : (ArrayList<Voucher>) activity.allVoucherValues) {
                // Only vouchers with isShow 0 are displayed, while allVoucherValues keeps every
                // entry for the second cache key.
                if (voucher.getIsShow() == 0) {
                	activity.voucherValues.add(voucher);
                }
            }
            // 追加一条模拟省份数据
            Voucher editVoucher = new Voucher();
            // The appended entry has zero amounts and setEdit(true), so the displayed list always
            // ends with exactly one edit item, even when every voucher is hidden.
            editVoucher.setAddValue(0.0);
            editVoucher.setCreateTime("2015-5-28 9:33:34");
            editVoucher.setGradeValue(0.0);
            editVoucher.setState(0);
            editVoucher.setTicketName("编辑数据");
            editVoucher.setTicketNo("009");
            editVoucher.setType(0);
            editVoucher.setRewardValue(0.0);
            editVoucher.setEdit(true);
            activity.voucherValues.add(editVoucher);
            // The edit entry was just added, so the size is at least 1 and this branch always
            // runs.
            if (activity.voucherValues.size() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The day of the month is stored beside both serialized lists; commit writes them
                // synchronously.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                activity.prefsEditor.putString("lsProvince", SerializeUtil.serialize(activity.voucherValues));
                activity.prefsEditor.putString("lsProvinces", SerializeUtil.serialize(activity.allVoucherValues));
                activity.prefsEditor.putInt("day", day);
                activity.prefsEditor.commit();
                // defaultAmount must be a whole-number string, or parseInt throws
                // NumberFormatException.
                activity.markGradeSelected(Integer.parseInt(activity.defaultAmount));
                // 更新页面的数据
                activity.voucherTitle = (String) ((HashMap) msg.obj).get("content");
                activity.setVoucherTitle(activity.voucherTitle);
                // mobileValidState ends as 0 with no number, and as 2 when errorCode is -20040 and
                // the number differs from the logged-in one. It is 1 in every other case, and only
                // 1 enables submit. For example, errorCode -20040 with the login number still
                // gives 1.
                if (activity.mobileNumber != null && !activity.mobileNumber.equals("")) {
                    if (((String) ((HashMap) msg.obj).get("errorCode")).equals("-20040")) {
                        // 充值号码是登陆号码，正常充值
                        if (activity.mobileNumber.equals(MainApplication.getInstance().getMobile2())) {
                            activity.mobileValidState = 1;
                            activity.submitButton.setEnabled(true);
                            activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
                        }
                        // 充值号码不是登陆号码，禁止提交
                        else {
                            activity.mobileValidState = 2;
                            activity.submitButton.setEnabled(false);
                            String temp = (String) ((HashMap) msg.obj).get("errorMessage");
                            // In this branch mobileError becomes empty for a null or empty
                            // errorMessage, so it is never null.
                            if (temp == null || "".equals(temp)) {
                                activity.mobileError = "";
                            } else {
                            	activity.mobileError = temp;
                            }
                            activity.submitButton.setTextColor(Color.parseColor("#BEBEBE"));
                        }
                    } else {
                        activity.mobileValidState = 1;
                        activity.submitButton.setEnabled(true);
                        activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    activity.mobileValidState = 0;
                    activity.mobileError = "您输入的手机号码不足11位";

                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setTextColor(Color.parseColor("#BEBEBE"));
                }
                activity.buildPhoneEntry();
                // 加载支付方式
				ArrayList payList = (ArrayList) ((HashMap) msg.obj).get("payModes");
				activity.initGridItems(payList);
                // The scroll view becomes visible only after all data above has been applied.
                activity.loadingLayout.setLoadingState(LoadingState.FINISH);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.scrollView.setVisibility(View.VISIBLE);
                String banner = (String) ((HashMap) msg.obj).get("voucherBanner");
                // The banner image loads only for a non-empty URL, but bannerUrl is stored even
                // when null.
                if (banner != null && !"".equals(banner)) {
                    ImageLoader.getInstance().displayImage(banner, activity.bannerImage);
                }
                activity.bannerUrl = (String) ((HashMap) msg.obj).get("voucherBannerUrl");
            }
        } else {
        	activity.loadingLayout.setErrorText("系统繁忙请稍候再试。");
        	activity.loadingLayout.setLoadingState(LoadingState.ERROR);
        }
    }

}
