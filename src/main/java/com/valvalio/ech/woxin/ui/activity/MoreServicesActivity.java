/*
 * Shows a grid of services taken from ChildrenMenuManager's version-1 menu list and continues
 * actions after login. onCreate prepares the button animator, the title and the grid, and then
 * initData builds the adapter, gives it to MailSsoManager, creates an UrlRouter and fills the
 * grid. Login outcomes come in through handleLoginResult and onSessionExpired and are routed by
 * request codes 0, 1 and 2. The fields pendingService and currentService are read there to decide
 * which page to open.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.db.history.ChildrenMenuManager;
import com.valvalio.ech.woxin.manager.ButtonAnimator;
import com.valvalio.ech.woxin.manager.MailSsoManager;
import com.valvalio.ech.woxin.manager.UrlRouter;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.download.DownloadManager;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeBis;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.WebViewLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreServicesActivity extends BaseActivity {

    ButtonAnimator pageHelper;

    private TitleWidget titleWidget;

    private GridView gridView;// 服务列表

    AdapterHomeBis adapter;// 服务列表适配器

    MailSsoManager dataLoader;

    UrlRouter orderHelper;

    ServiceItem currentService = null;

    private ServiceItem pendingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_service_main);

        pageHelper = new ButtonAnimator();
        pageHelper.initAnimation();

        initViews();

        initData();

    }

    private void initViews() {
        titleWidget = (TitleWidget) findViewById(R.id.title_3);
        titleWidget.setTitleButtonEvents(new MoreServicesTitleListener(this));
        gridView = (GridView) findViewById(R.id.gridview);
    }

    private void initData() {
        // The adapter has to exist before MailSsoManager is built, because the manager receives
        // it.
        adapter = new AdapterHomeBis(gridView);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);

        dataLoader = new MailSsoManager(this, adapter);
        dataLoader.requestAll(true, false);

        orderHelper = new UrlRouter(this);

        loadServices();
    }

    private void loadServices() {
        // The query result replaces all of the adapter's data.
        List<ServiceItem> hotList = ChildrenMenuManager.getInstance()
                .queryMenusForVersion(1);
        adapter.setDataSource(hotList);
    }

    /**
     * 登录结果接收
     * @param useInfo
     * @param requestCode
     * @param resultCode
     */
    @Override
    protected void handleLoginResult(UserInfo useInfo, int requestCode,
            int resultCode) {
        // 100 is the result code LoginActivity sets for both success and cancel, so handleResult
        // still checks the user for null.
        if (requestCode == 0 && resultCode == 100) {
            handleResult(useInfo);
        } else if (requestCode == 2) {
            // Codes 1 and 2 go on to the SMS check; onSessionExpired handles the same two codes
            // once it passes.
            openSmsCheck(2);
        } else if (requestCode == 1) {
            dataLoader.requestAll(true, false);
            openSmsCheck(1);
        }

    }

    /**
     * 根据请求码继续处理
     * @param reqCode
     */
    @Override
    protected void onSessionExpired(int reqCode) {
        // Code 2 opens currentService's URL with "3", and uses the browser only when its flag is
        // exactly "1". Code 1 reloads with the flags reversed from onResume, (false, true).
        if (reqCode == 2) {
            if (currentService != null) {
                boolean openBrower = "1".equals(currentService.getBrowserFlag());
                orderHelper.openUrl(currentService.getUrl(), currentService.getName(), "3", openBrower);
            }
        } else if (reqCode == 1 && dataLoader != null) {
            dataLoader.requestAll(false, true);
        }
    }

    private void handleResult(UserInfo userInfo) {
        // Acts only when both the user and pendingService are set. The "4G专区" entry opens with
        // sharing and type "4" and leaves pendingService set. Every other entry opens a share web
        // view and then clears pendingService.
        if (userInfo != null && pendingService != null) {
            if (pendingService.getName().equals("4G专区")) {
                WebViewLauncher.openWebViewWithShare(this, pendingService.getName(),
                        pendingService.getUrl(), "4");
            }
            else {
                WebViewLauncher.openShareWebView(this, pendingService.getName(),
                        pendingService.getUrl());
                pendingService = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops download updates from reaching the adapter and clears the image loader's memory
        // cache.
        DownloadManager.getInstance().removeListener(adapter);
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dataLoader != null) {
            dataLoader.requestAll(true, false);
        }
    }

    /**
     * Created with the instance, before onCreate, so it already exists when initData attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MoreServicesItemClickListener(
            this);

}
