/*
 * Main-thread handler that applies real-time bill query results to the bill screen. Two failure
 * codes put the loading layout into its error state, 136 toasts the attached message or a default,
 * and 17 ends loading and fills the fee views from a Bundle. A 17 message without a Bundle hides
 * the header and shows contentLayout instead.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.ui.widget.LoadingState;

class RealTimeBillHandler extends Handler
{

    final RealTimeBillActivity activity;

    RealTimeBillHandler(RealTimeBillActivity activity)
    {
        ;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int what = msg.what;
        Object obj = msg.obj;

        if (what == 99999)
        {
            activity.loadingLayout5.setLoadingState(LoadingState.ERROR);
        } else if (what == 88888)
        {
            activity.loadingLayout5.setLoadingState(LoadingState.ERROR);
        } else if (what == 136)
        {// 实时话费查询接口失败

            // This branch only toasts and leaves the loading state as it was.
            if (obj != null && obj instanceof String)
            {
                String s = (String) obj;
                activity.showToast(s);
            } else
            {
                activity.showToast("实时话费查询失败,请稍后再重试!");
            }

        } else if (what == 17)
        {
            activity.loadingLayout5.setLoadingState(LoadingState.FINISH);

            // instanceof is already false for null, so a null obj also takes the else branch.
            if (obj instanceof Bundle && obj != null)
            {
                activity.headerLayout.setVisibility(View.VISIBLE);
                activity.contentLayout.setVisibility(View.GONE);
                Bundle b = (Bundle) obj;
                // The keys map across to differently named views: callBalance fills otherFeeText,
                // monthExpense fills callFeeText and dayExpense fills totalFeeText.
                String billCount = b.getString("callBalance");
                String ttGprs = b.getString("monthExpense");
                String ttPay = b.getString("dayExpense");
                // 设置余额
                if (!TextUtils.isEmpty(billCount))
                {
                    activity.otherFeeText.setText(billCount);
                }
                if (!TextUtils.isEmpty(ttGprs))
                {
                    activity.callFeeText.setText(ttGprs);
                }
                if (!TextUtils.isEmpty(ttPay))
                {
                    activity.totalFeeText.setText(ttPay);
                }
            } else
            {
                activity.headerLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
