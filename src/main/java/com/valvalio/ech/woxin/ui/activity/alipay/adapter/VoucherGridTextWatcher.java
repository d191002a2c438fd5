/*
 * Checks the amount typed into a grid item's input and refreshes the fee preview. afterTextChanged
 * takes one of four paths. Text rejected by the digits-only pattern is wiped and the display is
 * set to 0.0. A value above the activity's lastGradeValue is replaced by that cap. Any other value
 * is used as typed. Empty text shows the fee for 0. For the middle two paths, the preview is HTML
 * built from getRechargeAmount, getDiscountRate and getExtraReward, and the amount is recorded
 * with setPhoneAmount under the grid item's position.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherFormHolder;

class VoucherGridTextWatcher implements TextWatcher {
    final VoucherFormHolder itemView;
    final GridViewAdapterForItem gridItem;

    VoucherGridTextWatcher(GridViewAdapterForItem adapter, VoucherFormHolder vh) {
        this.gridItem = adapter;
        this.itemView = vh;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * gridItem.context is cast to VoucherClientActivity on every use. The grid must be created
     * with that activity as its context, or a ClassCastException follows. All work happens here;
     * the other two callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && !"".equals(s.toString())) {
            // match is given a pattern of digits only. Text it rejects, such as "12.5", takes this
            // branch.
            if (!gridItem.match("^[0-9]*$", s.toString())) {
                // setText("") re-enters this watcher with empty text, so the last branch runs
                // first and records "0". Only after that does updateVoucherDisplay(0.0) run.
                itemView.getInputField().setText("");
                ((VoucherClientActivity) gridItem.context).updateVoucherDisplay(0.0);
            } else if (Double.parseDouble(s.toString()) > ((VoucherClientActivity) gridItem.context).lastGradeValue) {
                // The field is overwritten with the cap's string form. That setText re-enters this
                // watcher with the new text before the preview below is built, so the nested
                // call's preview is replaced by this one.
                itemView.getInputField().setText(((VoucherClientActivity) gridItem.context).lastGradeValue + "");
                // The reward is looked up for the cap, not for the value the user typed.
                double extraReward = ((VoucherClientActivity) gridItem.context).getExtraReward((double) ((VoucherClientActivity) gridItem.context).lastGradeValue);
                // Only a reward of exactly 0.0 drops the second line; any other value, including a
                // negative one, adds it.
                if(extraReward == 0.0){
                    // Grey labels frame red figures: the cap, the payable amount from
                    // getRechargeAmount and the rate from getDiscountRate. In this variant the
                    // line break sits just before the rate figure.
                    gridItem.holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).lastGradeValue
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getRechargeAmount((double) ((VoucherClientActivity) gridItem.context).lastGradeValue)
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\"><br/>"
                                    + ((VoucherClientActivity) gridItem.context).getDiscountRate((double) ((VoucherClientActivity) gridItem.context).lastGradeValue)
                                    + "</font><font color=\"#9f9f9f\">折扣）</font>"));
                }else {
                    // Same figures, plus a second line showing the cap and extraReward.
                    gridItem.holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).lastGradeValue
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getRechargeAmount((double) ((VoucherClientActivity) gridItem.context).lastGradeValue)
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getDiscountRate((double) ((VoucherClientActivity) gridItem.context).lastGradeValue)
                                    + "</font><font color=\"#9f9f9f\">折扣）</font><br/>"
                                    + "<font color=\"#9f9f9f\">充</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).lastGradeValue
                                    + "</font><font color=\"#9f9f9f\">送</font><font color=\"#e25044\">"
                                    + extraReward
                                    + "</font><font color=\"#9f9f9f\">元</font>"));
                }
                //设置当前选择的对象
                ((VoucherClientActivity) gridItem.context).setPhoneAmount(gridItem.position,((VoucherClientActivity) gridItem.context).lastGradeValue + "");

            } else {

                // The typed digits are parsed again for each figure. For "50", getExtraReward,
                // getRechargeAmount and getDiscountRate each get 50.0. The first figure shows the
                // text "50" as typed, while the reward line shows 50.0.
                double extraReward = ((VoucherClientActivity) gridItem.context).getExtraReward(Double.parseDouble(s.toString()));

                if(extraReward == 0.0){
                    gridItem.holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + s.toString()
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getRechargeAmount(Double.parseDouble(s.toString()))
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getDiscountRate(Double.parseDouble(s.toString()))
                                    + "</font><font color=\"#9f9f9f\">折扣）</font><br/>"));
                }else {
                    gridItem.holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + s.toString()
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getRechargeAmount(Double.parseDouble(s.toString()))
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + ((VoucherClientActivity) gridItem.context).getDiscountRate(Double.parseDouble(s.toString()))
                                    + "</font><font color=\"#9f9f9f\">折扣）</font><br/>"
                                    + "<font color=\"#9f9f9f\">充</font><font color=\"#e25044\">"
                                    + Double.parseDouble(s.toString())
                                    + "</font><font color=\"#9f9f9f\">送</font><font color=\"#e25044\">"
                                    + extraReward
                                    + "</font><font color=\"#9f9f9f\">元</font>"));
                }

                ((VoucherClientActivity) gridItem.context).setPhoneAmount(gridItem.position,s.toString());
            }
        } else {
            // Covers both null and empty text. Only the plain fee for 0.0 followed by 元 is shown,
            // and "0" is recorded as the amount.
            gridItem.holder.feeText.setText(((VoucherClientActivity) gridItem.context).getRechargeAmount(0.0) + "元");

            ((VoucherClientActivity) gridItem.context).setPhoneAmount(gridItem.position,"0");
        }
    }
}
