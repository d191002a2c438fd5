/*
 * Shows the user's integral balance, a banner, and links to exchange, transfer, record and rule
 * pages. onCreateView binds the views and builds the UrlRouter and PullRefreshHelper. It then
 * calls refreshScore, which fires two cached JSON requests whose replies go to integralHandler and
 * resourcesHandler. showIntegral and showBanner read Bundles keyed "integral", "integralImg" and
 * "integralUrl". Links go through openPage, where logged-out users are sent to login with a
 * request code that onActivityResult maps back to the page.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.sync.ActivityResultListener;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.ui.response.IntegralImageQuery;
import com.valvalio.ech.woxin.ui.response.IntegralQuery;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.OnRefreshListener;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullRefreshHelper;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshBase;
import com.valvalio.ech.woxin.ui.widget.pullrefresh.PullToRefreshScrollView;
import com.valvalio.ech.woxin.utils.ShareDataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ScoreFragment extends BaseFragment implements OnClickListener,
        ActivityResultListener, OnRefreshListener {

    private PullToRefreshScrollView scrollView;
    private RelativeLayout loginLayout;
    /**
     * Shows the login prompt when logged out, or the balance caption when logged in; set in
     * refreshScore.
     */
    TextView scoreLabel;
    /**
     * Holds the balance or the loading text, and is GONE while logged out.
     */
    TextView scoreText;
    private LinearLayout transferLayout;
    private LinearLayout recordLayout;
    private ImageView exchangeCallIcon;
    private ImageView exchangeFlowIcon;
    private ImageView exchangeSmsIcon;
    private ImageView exchangeVoucherIcon;
    private Context context;
    /**
     * Built in initData; every page link is opened through it with the last argument true.
     */
    private UrlRouter wapPageOpener;
    /**
     * Ends the pull-to-refresh with state 1 when an integral arrives and state 2 otherwise.
     */
    PullRefreshHelper loadingHelper;
    private TextView ruleText;
    private ImageView bannerImage;
    /**
     * Target of the banner tap, set by showBanner. It stays null until a banner reply arrives.
     */
    private String integralUrl;

    /**
     * The request code must have a case in onActivityResult for the page to reopen after login.
     */
    private void openPage(int reqCode, String pageUrl, String pageTitle) {
        if (!MainApplication.getInstance().isLoggedIn()) {
            startLoginForResult(reqCode);
        } else {
            wapPageOpener.openUrl(pageUrl, pageTitle, null, true);
        }
    }

    private void bindViews(View view) {
        scrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.scroll_view_score);
        loginLayout = (RelativeLayout) view.findViewById(R.id.layout_login);
        scoreLabel = (TextView) view.findViewById(R.id.text_score);
        scoreText = (TextView) view.findViewById(R.id.text_current_integral);
        transferLayout = (LinearLayout) view.findViewById(R.id.layout_transfer);
        recordLayout = (LinearLayout) view.findViewById(R.id.layout_record);
        exchangeCallIcon = (ImageView) view.findViewById(R.id.img_exchange_call);
        exchangeFlowIcon = (ImageView) view.findViewById(R.id.img_exchange_flow);
        exchangeSmsIcon = (ImageView) view.findViewById(R.id.img_exchange_sms);
        exchangeVoucherIcon = (ImageView) view
                .findViewById(R.id.img_exchange_coupon);
        ruleText = (TextView) view.findViewById(R.id.text_rules);
        bannerImage = (ImageView) view.findViewById(R.id.iv_integral_banner);
    }

    /**
     * 处理返回的积分
     */
    void showIntegral(Object obj) {
        // obj must be a Bundle. A null obj returns without calling onRefreshComplete.
        if (obj != null) {
            Bundle bundle = (Bundle) obj;
            String integral = bundle.getString("integral");
            // A missing "integral" leaves the loading text set by refreshScore and ends the
            // refresh with state 2.
            if (integral != null) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(integral);
                loadingHelper.onRefreshComplete(1,
                        getLastUpdateTime());
            } else {
                loadingHelper.onRefreshComplete(2,
                        getLastUpdateTime());
            }
        }
    }

    /**
     * 处理返回的图片资源
     */
    void showBanner(Object obj) {
        // Same Bundle contract as showIntegral; a null obj leaves both the image and integralUrl
        // unchanged.
        if (obj != null) {
            Bundle bundle = (Bundle) obj;
            String img = bundle.getString("integralImg");
            // The image is skipped when empty or when it reads "null" in any case; for example,
            // "Null" upper-cases to "NULL".
            if (img != null && !"".equals(img)
                    && !"NULL".equals(img.toUpperCase())) {
                ImageLoader.getInstance().displayImage(img, bannerImage);
            }
            // integralUrl is overwritten even when the image was skipped, and becomes null if the
            // key is absent.
            integralUrl = bundle.getString("integralUrl");
        }
    }

    /**
     * Must run after bindViews: PullRefreshHelper wraps scrollView, and refreshScore writes to the
     * text views and uses context.
     */
    private void initData() {
        context = getActivity();
        wapPageOpener = new UrlRouter(context);
        loadingHelper = new PullRefreshHelper(scrollView);
        refreshScore();
    }

    private void bindClickListeners() {
        scrollView.setOnRefreshListener(this);
        loginLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        exchangeCallIcon.setOnClickListener(this);
        exchangeFlowIcon.setOnClickListener(this);
        exchangeSmsIcon.setOnClickListener(this);
        exchangeVoucherIcon.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }

    /**
     * Logged-out users see the login prompt, and the refresh ends at once with state 2. Logged-in
     * users have the requests sent first, and the balance then shows the loading text until a
     * reply arrives.
     */
    private void refreshScore() {
        if (MainApplication.getInstance().isLoggedIn()) {
            requestData();
            scoreLabel.setText("您当前积分 :");
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText("加载中...");
        } else {
            scoreLabel.setText("立即登录");
            scoreText.setVisibility(View.GONE);
            scoreText.setText("");
            loadingHelper.onRefreshComplete(2,
                    getLastUpdateTime());
        }
    }

    // 请求积分数据
    private void requestData() {
        // Form-encoded jsonParam holding a one-element array with the service URI, the method with
        // its parameters, and a data node name.
        String para = "jsonParam=[{\"dynamicURI\":\"/persInfoService\","
                + "\"dynamicParameter\":{\"method\":\"queryUserIntegral\",\"busiNum\":\"JFM\","
                + "},"
                + "\"dynamicDataNodeName\":\"queryUserIntegral_node\"}]";
        HttpRequestClient.requestJsonCached(context, para, 900000L, true,
                new IntegralQuery(integralHandler));
        // 请求Banner
        para = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"queryResourcesByType\"},"
                + "\"dynamicDataNodeName\":\"persInfoService_node\"}]";
        // The banner request reuses para and is sent right after the integral request, regardless
        // of how that one fares.
        HttpRequestClient.requestJsonCached(context, para, 900000L, true,
                new IntegralImageQuery(resourcesHandler));
    }

    /**
     * Field initializers run when the fragment is constructed, so both handlers exist before
     * requestData first uses them.
     */
    private Handler integralHandler = new ScoreMessageHandler(this);
    private Handler resourcesHandler = new ScoreResultHandler(this);

    /**
     * 获取当前刷新时间
     */
    final long getLastUpdateTime() {
        // Logged-in users get the time stored under mobile + "score", with now as the default.
        // Logged-out users, an empty value or an unparsable value all give the current time.
        long nowtime = System.currentTimeMillis();
        if (MainApplication.getInstance().isLoggedIn()) {
            String mobile = MainApplication.getInstance().getMobile2();
            String content = (String) ShareDataUtil.getShareData(context,
                    mobile + "score", nowtime + "");
            if (!TextUtils.isEmpty(content)) {
                try {
                    nowtime = Long.parseLong(content);
                } catch (NumberFormatException ex) {
                    nowtime = System.currentTimeMillis();
                }
            }
        }
        return nowtime;
    }

    @Override
    public void onActivityResult(UserInfo user, int requestCode,
            int resultCode, Intent data) {
        // resultCode 100 or a null user reruns refreshScore before the request code is handled, so
        // the label matches the new login state.
        if (resultCode == 100 || user == null) {
            refreshScore();
        }
        // Each code reopens the page its onClick link asked for; the switch runs whatever
        // resultCode is.
        switch (requestCode) {
            case 742:
                wapPageOpener.openUrl("http://wap.operator.example/JFDH_JFDHXYW.thtml!dhth", "兑换通话", null,
                        true);
                break;
            case 743:
                wapPageOpener.openUrl("http://wap.operator.example/JFDH_JFDHXYW.thtml!dhll", "兑换流量", null,
                        true);
                break;
            case 744:
                wapPageOpener.openUrl("http://wap.operator.example/JFDH_JFDHXYW.thtml!dhhf", "兑换话费", null,
                        true);
                break;
            case 755:
                wapPageOpener.openUrl("http://wap.operator.example/JFDH_JFDHDZQXQ.thtml", "兑换电子券",
                        null, true);
                break;
            case 732:
                wapPageOpener.openUrl("http://wap.operator.example/JFZZ_JFZZ.thtml", "当前转赠", null, true);
                break;
            case 733:
                wapPageOpener.openUrl("http://wap.operator.example/JFLSJL.html", "转赠记录",
                        null, true);
                break;
            case 756:
                wapPageOpener.openUrl("http://wap.operator.example/JFGZ.thtml", "积分规则", null,
                        true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refreshScore();
    }

    @Override
    public void onClick(View v) {
        // All links except the login row go through openPage. The login row starts login only when
        // logged out, so tapping it while logged in does nothing.
        switch (v.getId()) {
            case R.id.layout_login:
                if (!MainApplication.getInstance().isLoggedIn()) {
                    startLogin();
                }
                break;

            case R.id.layout_transfer:
                openPage(732, "http://wap.operator.example/JFZZ_JFZZ.thtml", "积分转赠");
                break;

            case R.id.layout_record:
                openPage(733,
                        "http://wap.operator.example/JFLSJL.html", "转赠记录");
                break;

            case R.id.img_exchange_call:
                openPage(742, "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhth",
                        "兑换通话");
                break;

            case R.id.img_exchange_flow:
                openPage(743, "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhll",
                        "兑换流量");
                break;

            case R.id.img_exchange_sms:
                openPage(744, "http://wap.operator.example/JFDH_JFDHXYW.thtml!dhhf",
                        "兑换话费");
                break;

            case R.id.img_exchange_coupon:
                openPage(755,
                        "http://wap.operator.example/JFDH_JFDHDZQXQ.thtml", "兑换电子券");
                break;

            case R.id.text_rules:
                openPage(756, "http://wap.operator.example/JFGZ.thtml",
                        "积分规则");
                break;

            case R.id.iv_integral_banner:
                // The banner is clickable only after showBanner stored a non-empty URL.
                if (integralUrl != null && !"".equals(integralUrl)) {
                    openPage(757, integralUrl, "积分Banner");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // bindViews, initData and bindClickListeners must run in this order: initData needs the
        // bound views, and the listeners are set on them.
        View view = inflater
                .inflate(R.layout.fragment_score, container, false);
        bindViews(view);
        initData();
        bindClickListeners();
        return view;
    }
}
