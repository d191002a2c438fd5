/*
 * Turns touches on one flow tile into a tap or an upward swipe. ACTION_DOWN records the start Y,
 * and ACTION_MOVE sorts the drag against fractions of the screen height. ACTION_UP then acts on
 * that result: a swipe calls FragmentMain.restoreHomePage, and a tap calls openFluxPage with
 * flowIndex. openFluxPage either launches a web view with a fixed title and address or, for 110,
 * opens HomeFlowMoreActivity. Every branch reports a StatService event whose id is "M3T" plus the
 * index.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.ui.activity.HomeFlowMoreActivity;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.baidu.mobstat.StatService;

class FlowItemTouchListener implements View.OnTouchListener {
    final FragmentMain fragment;
    boolean pressed;
    boolean swipedUp;
    float downY;
    float moveDelta;
    /**
     * Key handed to openFluxPage on a tap; any value without its own case falls to the default
     * page.
     */
    int flowIndex;

    public FlowItemTouchListener(FragmentMain fragment, int index) {
        this.fragment = fragment;
        pressed = false;
        swipedUp = false;
        // -1 marks that no gesture has started yet; ACTION_DOWN overwrites downY before a normal
        // move sequence reads it.
        downY = -1;
        moveDelta = -1;
        flowIndex = index;
    }

    private void openFluxPage(int popOutIndex) {
        String pageUrl = "";
        String pageTitle = "";
        switch (popOutIndex) {
            case 105:
                pageUrl = "http://wap.operator.example/flux_wallet/index.jsp";
                pageTitle = "流量不清零";
                break;

            case 106:
                pageUrl = "http://wap.operator.example/YYLLHZ.html";
                pageTitle = "语音流量互转";
                break;

            case 107:
                pageUrl = "http://wap.operator.example/LLZZ.thtml";
                pageTitle = "流量转赠";
                break;

            case 108:
                pageUrl = "http://wap.operator.example/LLAXB.thtml";
                pageTitle = "流量安心包";
                
                // Case 108 sends this extra event with its own fixed label. It then sends a second
                // event with the same id after the switch, using the page title as the label.
                StatService.onEvent(fragment.context,
                        "M3T108",
                        "流量安心包", 1);
                break;

            case 109:
                pageUrl = "http://wap.operator.example/YJLLB.thtml";
                pageTitle = "夜间包";
                break;

            case 110:
                // 110 opens a native screen instead of a web page and returns early. That skips
                // the shared web-view launch and event after the switch, so this case logs its own
                // event with a fixed label.
                fragment.openActivity(fragment.context, HomeFlowMoreActivity.class);
                LogUtils2.debug("baidu",
                        ("eventId : M3T" + popOutIndex + "    lable : " + "首页下拉-更多"));
                StatService.onEvent(fragment.context, "M3T" + popOutIndex,
                        "更多", 1);
                return;

            case 206:
                pageUrl = "http://wap.operator.example/4GFX.thtml";
                pageTitle = "4G飞享套餐";
                break;

            case 207:
                pageUrl = "http://wap.operator.example/4GLLK.thtml";
                pageTitle = "动感地带4G流量";
                break;

            case 208:
                pageUrl = "http://wap.operator.example/ZXTC.thtml";
                pageTitle = "自选套餐";
                break;

            case 209:
                pageUrl = "http://wap.operator.example/QSK.thtml";
                pageTitle = "神州行轻松卡";
                break;

            // Any index not listed opens the same page as 105 but still reports under the given
            // index; for example, 300 reports as "M3T300".
            default:
                pageUrl = "http://wap.operator.example/flux_wallet/index.jsp";
                pageTitle = "流量不清零";
                break;
        }
        // Only reached by cases that break out of the switch.
        WebViewLauncher
                .openWebView(fragment.context, pageTitle, pageUrl);
        LogUtils2.debug(
                "baidu",
                ("eventId : M3T" + popOutIndex + "    lable : " + "首页下拉-" + pageTitle));
        StatService.onEvent(fragment.context,
                "M3T" + popOutIndex, pageTitle, 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pressed = true;
                // Each new press clears a swipe left over from the previous gesture.
                swipedUp = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                pressed = false;
                // A negative delta means the finger moved up. On a 1920px-high screen the tap slop
                // is 1920/20 = 96px and the swipe threshold is 1920/5 = 384px. So a move of -50
                // stays a tap, -200 is neither, and -400 is a swipe.
                moveDelta = event.getY() - downY;
                if (Math.abs(moveDelta) < MainApplication.getInstance()
                        .getScreenHeight() / 20) {
                    // The state is recomputed from the original downY on every move. A finger that
                    // wanders past the slop and comes back inside it counts as a tap again.
                    pressed = true;
                    swipedUp = false;
                } else {
                    if (moveDelta < -(MainApplication.getInstance()
                            .getScreenHeight() / 5)) {
                        pressed = false;
                        swipedUp = true;
                    } else {
                        // Downward drags past the slop, and upward ones shorter than the swipe
                        // threshold, cancel both actions.
                        pressed = false;
                        swipedUp = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A swipe takes priority over a tap; the flag is cleared once acted on, and
                // returning true consumes the release.
                if (swipedUp) {
                    fragment.restoreHomePage();
                    swipedUp = false;
                    return true;
                } else {
                    if (pressed) {
                        openFluxPage(flowIndex);
                        pressed = false;
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        // Moves, and releases that trigger nothing, return false so the view can still handle
        // them.
        return false;
    }

}
