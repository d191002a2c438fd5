/*
 * Grid-click handler for MoreServicesActivity. It finds the tapped ServiceItem, stores it as
 * currentService, logs it and reports a "G<id>" event to Baidu Mobile Stats, plays the item's icon
 * animation, then routes the tap. Id 14 is checked first, then the item name, then type 2 with a
 * plug id. Every other item is opened as a URL through orderHelper.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.baidu.mobstat.StatService;

class MoreServicesItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MoreServicesActivity activity;

    MoreServicesItemClickListener(MoreServicesActivity moreservicesactivity) {
        activity = moreservicesactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long l) {
        // Clicks coming from any adapter other than the activity's own are ignored.
        if(adapterview.getAdapter() != activity.adapter){
            return;
        }
        ServiceItem serviceitem = activity.adapter.getItem(position);
        activity.currentService = serviceitem;
        Log.i("baidu", (new StringBuilder()).append("eventId : G").append(serviceitem.getId()).append("    lable : 首页宫格-").append(serviceitem.getName()).toString());
        StatService.onEvent(activity, (new StringBuilder()).append("G").append(serviceitem.getId()).toString(), serviceitem.getName(), 1);
        // The icon is found by tag, so an item with id 7 looks up the view tagged "iv_7".
        ImageView imageview = (ImageView)view.findViewWithTag((new StringBuilder()).append("iv_").append(serviceitem.getId()).toString());
        activity.pageHelper.playAnimation(imageview);
        boolean flag;
        // Status "1" gives true for the last openUrl argument; any other status, null included,
        // gives false.
        if("1".equals(serviceitem.getStatus()))
            flag = true;
        else
            flag = false;
        // Id 14 and the "139邮箱" item both need a logged-in user. When logged in, openSmsCheck runs
        // with mode 2 or 1; otherwise requireLogin gets the same mode.
        if(serviceitem.getId() == 14L){
            if(MainApplication.getInstance().isLoggedIn())
            {
                activity.openSmsCheck(2);
            } else
            {
                activity.requireLogin(2);
            }
        }else if("139邮箱".equals(serviceitem.getName())){

            if(MainApplication.getInstance().isLoggedIn()){
                MoreServicesActivity moreservicesActivity = activity;
                // With a null dataLoader a logged-in tap does nothing further.
                if(moreservicesActivity.dataLoader != null){
                    moreservicesActivity.openSmsCheck(1);
                }
            }else{
                activity.requireLogin(1);
            }
        }else if("星级专区".equals(serviceitem.getName())){
            MoreServicesActivity msActivity = activity;
            // Named zones pass fixed third arguments, "14" here and "4" below, while the default
            // branch passes "3".
            msActivity.orderHelper.openUrl(serviceitem.getUrl(), serviceitem.getName(), "14", flag);
        }else if("4G专区".equals(serviceitem.getName())){
            MoreServicesActivity msActivity = activity;
            msActivity.orderHelper.openUrl(serviceitem.getUrl(), serviceitem.getName(), "4", flag);
        }else if("实名补登记".equals(serviceitem.getName())){
            // This item skips orderHelper and sends its URL to the system as an ACTION_VIEW
            // intent.
            Uri uri = Uri.parse(serviceitem.getUrl());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
        }else if(serviceitem.getType() == 2 && !TextUtils.isEmpty(serviceitem.getPlugId())){
            activity.adapter.plugClickEvent(serviceitem);
        }else{
            MoreServicesActivity msActivity = activity;
            msActivity.orderHelper.openUrl(serviceitem.getUrl(), serviceitem.getName(), "3", flag);
        }
    }
}
