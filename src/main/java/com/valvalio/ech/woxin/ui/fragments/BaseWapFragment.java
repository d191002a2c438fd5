package com.valvalio.ech.woxin.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.sync.ActivityResultListener;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.RefreshCallback;
import com.valvalio.ech.woxin.ui.activity.alipay.WxPayUtils;
import com.valvalio.ech.woxin.ui.activity.alipay.WxPrepayTask;
import com.valvalio.ech.woxin.ui.activity.alipay.util.FieldCodec;
import com.valvalio.ech.woxin.ui.activity.alipay.util.RsaSigner;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ContactUtils;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.DeviceIdUtils;
import com.valvalio.ech.woxin.utils.DisplayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWapFragment extends BaseFragment implements ActivityResultListener,TitleButtonListener {
	
	TitleWidget titleWidget;
	
	
	WebSettings webSettings;
	
	
	
	String currentUrl;
	
	private View rootView;
	protected WebView webView;
	com.f.a.b.g.a imageLoader;
	ProgressBar progressBar;
	RefreshCallback refreshCallback;
	Handler handler=new WapMessageHandler(this);
	
	
	
	
	/**
	 * 将联系人获取结果回传给网页
	 * @param resultCode 256 表示获取成功，其它表示失败
	 * @param contacts 联系人列表
	 */
	void sendContactsToWeb(int resultCode, Object contacts) {
		
		
		JSONObject obj=new JSONObject();
		
		switch(resultCode) {
			case 256:
				try {
					obj.accumulate("resultCode", 1);
					obj.accumulate("deviceId", DeviceIdUtils.getDeviceId());
		
					List contactList = (List)contacts;
					obj.accumulate("contactSize", contactList.size());
					obj.put("myContacts", ContactUtils.toJson(contactList));
		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 257:
			
				try {
					obj.accumulate("resultCode", 0);
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				break;
			default:
				try {
					obj.accumulate("resultCode", 0);
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				break;
		}
		
		// 转义反斜杠和单引号，使数据在 JS 单引号字符串中保持原样
		String json=obj.toString().replace("\\", "\\\\").replace("'", "\\'");
		webView.loadUrl("javascript:getContact('"+json+"')");
		
	}
	
	private void initTitleWidget(TitleWidget titleWidget)
	{
		setTitleText(titleWidget, getTitleText());
		titleWidget.setBackIconVisable(View.GONE);
		titleWidget.setMenuIconVisable(View.GONE);
		titleWidget.setRefreshIconVisable(View.GONE);
		titleWidget.setTitleButtonEvents(this);
	}
	

	 

	 
	 
	 final void payWithWeChat(String orderValue,String orderNo,String orderTitle,String notifyUrl,String appID,String partnerID,String private_key,com.f.a.b.g.a imageLoader,String bodyJson,String userId) {
		
		 
		 
		if(isWeChatInstalled()) {
			WxPrepayTask wxPrepayTask=new WxPrepayTask(getActivity(), orderValue, orderNo, orderTitle, notifyUrl, appID, partnerID, FieldCodec.decode(private_key),  imageLoader, bodyJson, userId);
			wxPrepayTask.execute();
		}else
		{
			showToast("微信支付需要安装微信客户端，请安装最新的微信客户端！");
		}
	 }
	 
	 
	 /**
	     * 支付宝支付
	     */
	 final void payWithAlipay(String orderValue,String orderNo,String orderTitle,String notifyUrl,String alipaySellerId,String partnerId,String rasPrivate_key,
			 String alipayPrepay_URL,String bodyJson) {
		
			String orderInfo = WxPayUtils.buildAlipayOrderInfo(partnerId, alipaySellerId,
					orderNo, "示例商城充值", orderValue, notifyUrl, rasPrivate_key,bodyJson);
			String sign = RsaSigner.sign(orderInfo, rasPrivate_key);
			try {
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			final String payInfo = orderInfo + "&sign=\"" + sign
					+ "\"&" + WxPayUtils.getSignType();

			AlipayPayRunnable alipayPayRunnable=new AlipayPayRunnable(this, payInfo);
			
			Thread payThread = new Thread(alipayPayRunnable);
			payThread.start();
			
	}
	 
	 /**
	     * 同步cookie
	     * 
	     * @param loadUrl
	     */

	    public static void syncCookies(String loadUrl)
	    {
	        try
	        {
	            String cookiestr = HttpRequestClient.buildCookies("http://www.mobile-shop.example/appsrv/actionDispatcher.do");  
	            if (cookiestr != null)
	            {
	                CookieManager.getInstance().setAcceptCookie(true);

	                HashMap cookies = CookieUtils.parseCookies(cookiestr);
	                if (cookies != null)
	                {
	                    for (String cookie : (Set<String>) cookies.keySet())
	                    {
	                        String val = (String) cookies.get(cookie);
	                        if (cookie != null && !cookie.equalsIgnoreCase("JSESSIONID"))
	                        {
	                            CookieManager.getInstance()
	                                    .setCookie(loadUrl, cookie + "=" + val);
	                        }
	                    }
	                }
	            }
	        }
	        catch (Exception e)
	        {

	        }
	    }
	 
	 
	 
	    private void loadUrlWithAgent(String loadUrl) {
	        appendUserAgent();
	        webView.loadUrl(loadUrl);
	    }

	

	private void prepareCookiesAndLoad() {
		
		if (!MainApplication.getInstance().isLoggedIn()) {
			CookieSyncManager.createInstance(getActivity())
					.startSync();
			CookieManager.getInstance()
					.removeAllCookie();

		}

		syncCookies(getUrl());
	}
	 
	private void initViews()
	{
		
		webView=(WebView)rootView.findViewById(R.id.webv_wap);
		webView.addJavascriptInterface(new WapJavascriptBridge(this), "appObject");
		titleWidget=(TitleWidget)rootView.findViewById(R.id.widget_title);
		initTitleWidget(titleWidget);
		
		initWebSettings();
		
		imageLoader=com.f.a.b.g.c.a(getActivity(), null);
		
		
		progressBar=new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		
		progressBar.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dpToPx(2.5F)));
		
	
		Drawable progressDrawable=getResources().getDrawable(R.drawable.web_progress);
		
		
	    progressBar.setProgressDrawable(progressDrawable);
	    webView.addView(progressBar);
		
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebSettings()
	{

		webSettings=webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSaveFormData(true);
	    webSettings.setAllowFileAccess(true);//设置允许读取本地文件
	    webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
	    webSettings.setSupportZoom(true);//设置允许缩放
	    webSettings.setBuiltInZoomControls(true);//启用内置缩放控件
	    
	 
        if(MainApplication.getInstance().isLoggedIn()) {
        	WebViewAcitivty.syncCookies(getUrl());
        }
		
		
		loadUrlWithAgent(getUrl());
		
		
		webView.setDownloadListener(new WapDownloadListener(this));
		
		webView.setWebViewClient(new WapWebViewClient(this));


	      webView.setWebChromeClient(new WapChromeClient(this));
	      
	}
	
	


	private boolean isWeChatInstalled() {
        final List<ResolveInfo> pinfo = queryLauncherActivities();// 获取所有可启动程序的信息
        boolean result=false;
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                final ResolveInfo resolveInfo = pinfo.get(i);
                final String pn = resolveInfo.activityInfo.packageName;
                if (pn.equals("com.tencent.mm")) {
                    result=true;
                    break;
                }
            }
        }
        
      return result ;
    }
	
	 private void appendUserAgent() {
		 String originUserAgent=webSettings.getUserAgentString();
		 // 避免重复加载时多次追加标识
		 if (originUserAgent == null || !originUserAgent.endsWith(" xwapp_andriod")) {
			 webSettings.setUserAgentString(originUserAgent+" xwapp_andriod");
		 }
	    }
	
	
	protected void setTitleText(TitleWidget titleWidget ,String titleMenuText)
	{
		titleWidget.setTitle(titleMenuText);
	}
	

	

	
	public abstract String getTitleText();

	public abstract String getUrl() ;
	
	


	@Override
	public void onActivityResult(UserInfo userInfo, int requestCode,
			int resultCode, Intent data) {

		initWebSettings();
	}
	
	
	@JavascriptInterface
	public void getPrepayId2(String prepay_id ,String sign) {
		webView.loadUrl("javascript:getPrepayId('"+escapeJsString(prepay_id)+"','"+escapeJsString(sign)+"')");
	}

	private static String escapeJsString(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	@JavascriptInterface
	public void onPaySuccess() {
		webView.loadUrl("javascript:getPayReuslt('1')");
	}
	@JavascriptInterface
	public void onPayFailure() {
		webView.loadUrl("javascript:getPayReuslt('0')");
	}
	

	@Override
	public boolean onBackPressed() {
		boolean isHandledRequest=false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			isHandledRequest=true;
		} 

		return isHandledRequest;
	}
	
	@Override
	protected void forceSsoCookie() {
		super.forceSsoCookie();
		prepareCookiesAndLoad();
	}
	
	
	public  List queryLauncherActivities() {
        Intent intentToResolve = new Intent(Intent.ACTION_MAIN);
        intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
        return getActivity().getPackageManager().queryIntentActivities(intentToResolve, 0);
    }
	

	
	
	@Override
	public void onCreate(Bundle aSavedState) {
		super.onCreate(aSavedState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_base_wap, container,
							false);
		
		initViews();
		
		return rootView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		prepareCookiesAndLoad();
		
		if(null != webView)
			webView.reload();
	}




	@Override
	public void doTitleBtnEvent(View v) {
		switch(v.getId()) {
		
		case R.id.ibtn_back_forward:
			
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				
			} 
			
			break;
			default:break;
		}
	}
}
