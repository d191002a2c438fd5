/*
 * Handles taps on the home grid, acting only on clicks that come from FragmentMain.bisAdapter.
 * Each tap logs a StatService event "G"+id and plays an animation on the icon tagged "iv_"+id. It
 * then routes by item kind: a MoreItem opens MoreServicesActivity, type 0 starts a native activity
 * named by the item's link, and type 1 opens a web page. Items that need login go through
 * FragmentMain's login helpers, or are parked in pendingRequest while a login screen is started.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.model.MoreItem;
import com.valvalio.ech.woxin.ui.activity.MoreServicesActivity;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.baidu.mobstat.StatService;

class GridItemClickListener implements OnItemClickListener {
    final FragmentMain fragment;

    GridItemClickListener(FragmentMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicks from any other adapter that shares this listener are ignored.
        if (parent.getAdapter() == fragment.bisAdapter) {
            ServiceItem item = fragment.bisAdapter.getItem(position);
            LogUtils2.debug("baidu",
                    ("eventId : G" + item.getId() + "    lable : " + "首页宫格-" + item
                            .getName()));
            StatService.onEvent(fragment.context, ("G" + item.getId()),
                    item.getName(), 1);
            // The icon is found by a tag built from the item id, so the grid cell must tag its
            // image "iv_"+id for the animation to reach it.
            ImageView gridImg = (ImageView) view.findViewWithTag("iv_"
                    + item.getId());
            fragment.sessionHelper.playAnimation(gridImg);
            // MoreItem is checked before the type, so a MoreItem's type value is never consulted.
            if (item instanceof MoreItem) {
                fragment.getActivity().startActivity(
                        new Intent(fragment.getActivity(),
                                MoreServicesActivity.class));
            } else {
                if (item.getType() == 0) {
                    if (item != null) {
                        // Id 4 goes to the fragment's bill page instead of the generic activity
                        // launch.
                        if (item.getId() == 4) {
                            fragment.showBillPage();
                        } else {
                            String itemIntent = item.getLink();
                            String isNeededLogin = item.getNeedLogin();
                            // Both the link and the login flag must be non-empty; otherwise the
                            // tap only logs and animates.
                            if (!TextUtils.isEmpty(itemIntent)
                                    && !TextUtils.isEmpty(isNeededLogin)) {
                                // The link holds a class name resolved by
                                // DisplayUtil.classForName. A login flag of "1" routes through
                                // startActivityNeedLogin; any other non-empty value starts the
                                // activity directly.
                                Class clz = DisplayUtil
                                        .classForName(itemIntent);
                                if (isNeededLogin.equals("1")) {
                                    fragment.startActivityNeedLogin(
                                            fragment.context, clz);
                                } else {
                                    fragment.getActivity().startActivity(
                                            new Intent(fragment.getActivity(),
                                                    clz));
                                }
                            }
                        }
                    }
                } else if (item.getType() == 1) {
                    String isNeededLogin = item.getNeedLogin();
                    // refresh is true only when the flag is "1". Ids 2 and 3 always use
                    // openWebViewOptions with this flag and the extra "14", whatever the login
                    // state.
                    boolean refresh = "1".equals(isNeededLogin);
                    if (item.getId() == 2 || item.getId() == 3) {
                        WebViewLauncher.openWebViewOptions(fragment.context,
                                item.getName(), item.getLink(), refresh, "14");
                    } else {
                        // For other ids, "0" opens the page at once and "1" requires login. Any
                        // other value, including null, does nothing.
                        if (("0").equals(isNeededLogin)) {
                            WebViewLauncher.openWebView(fragment.context,
                                    item.getName(), item.getLink());
                        } else if (("1").equals(isNeededLogin)) {
                            if (item != null) {
                                if (item.getId() == 5) {
                                    fragment.showFlowPage();
                                } else {
                                    if (MainApplication.getInstance()
                                            .isLoggedIn()) {
                                        WebViewLauncher.openWebView(
                                                fragment.context, item.getName(),
                                                item.getLink());
                                    } else {
                                        // The item is stored in pendingRequest before login
                                        // starts, and the request code is 34 plus the id; for
                                        // example, id 7 gives 41.
                                        fragment.pendingRequest = item;
                                        fragment.startLoginForResult((int) (34 + item
                                                .getId()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
