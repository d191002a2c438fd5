package com.valvalio.ech.woxin.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.response.ActivityListResolver;

/**
 * Shows a toast for each subscription result. On success, the month activity list is also
 * requested again.
 */
class MonthActivitySubscribeHandler extends Handler {

    final ActivitysMonthActivity activity;

    MonthActivitySubscribeHandler(ActivitysMonthActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 88888:
                MainApplication.getInstance().showShortToast("网络失败!");
                break;

            case 99999:
                // The instanceof test already rejects null. A missing or non-string description
                // falls back to the failure_net_connect string.
                if (msg.obj != null && msg.obj instanceof String) {
                    String resultDesc = (String) msg.obj;
                    MainApplication.getInstance().showShortToast(resultDesc);
                } else {
                    MainApplication.getInstance().showShortToast(activity.getString(R.string.failure_net_connect));
                }
                break;

            case 17472:
                MainApplication.getInstance().showShortToast("订阅接口错误！");
                break;

            case 2184:
                MainApplication.getInstance().showShortToast("订阅成功！");
                // The reload goes through refreshHandler, so the shown list is rebuilt after a
                // successful subscription.
                HttpRequestClient.requestJson(activity, "jsonParam=[{\"dynamicURI\":\"/youhuiAct\","
						+"\"dynamicParameter\":{\"method\":\"queryMonthActivity\"}," 
						+"\"dynamicDataNodeName\":\"youhuiAct_node\"}]",new ActivityListResolver(activity.refHandler,activity));
                break;
        }
    }
}
