/*
 * Gets a prepay id off the main thread, then starts payment with it. onPreExecute shows a loading
 * dialog. doInBackground either reuses a given prepay id or posts a signed order body to the
 * unified order endpoint and parses the XML reply. onPostExecute broadcasts the prepay id and
 * order number, builds and signs the pay request and passes it to payCallback. If no prepay_id
 * comes back, the dialog is dismissed and nothing else happens.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.wxapi.util.WxHttpClient;
import com.f.a.b.g.a;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信充值异步任务
 * 基于微信客户端请求微信预支付以便能调起微信支付
 */
public class WxPrepayTask extends AsyncTask{
    /**
     * Used to create and show the dialog and to send both broadcasts.
     */
    private Context context;
    /**
     * 总金额
     */
    private String totalFee;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 产品主题
     */
    private String subject;
    /**
     * 通知服务器的URL
     */
    private String notifyUrl;
    /**
     * 应用的APPID
     */
    private String appId;
    /**
     * 商户号
     */
    private String mchId;
    /**
     * API认证加密的密匙
     */
    private String apiKey;
    /**
     * 用于注册应用并发起支付请求的微信接口
     */
    a payCallback;
    private String prepayId;
    /**
     * 商品描述
     */
    private String body;
    
    /**
     * Created on the first showLoading and reused afterwards; dismissLoading acts only on this
     * instance.
     */
    Dialog loadingDialog;
    /**
     * 微信支付流程的日志
     */
    StringBuffer log = new StringBuffer();
    /**
     * 微信预下单的结果
     */
    Map result;

    /**
     * 构造函数
     * @param context 上下文
     * @param totalFee 价格
     * @param orderNo 订单号
     * @param subject 名称
     * @param notifyUrl 通知服务器的URL
     * @param appId 微信appId
     * @param mchId 商家ID
     * @param apiKey apiKey
     * @param payCallback 微信接口
     * @param prepayId 预支付ID，不为空时不再请求预下单
     * @param body 描述
     */
    public WxPrepayTask(Context context,String totalFee,String orderNo,String subject,
            String notifyUrl,String appId,String mchId,String apiKey,a payCallback,String prepayId,String body){
        this.context = context;
        this.totalFee = totalFee;
        this.orderNo = orderNo;
        this.subject = subject;
        this.notifyUrl = notifyUrl;
        this.appId = appId;
        this.mchId = mchId;
        this.apiKey = apiKey;
        this.payCallback = payCallback;
        this.prepayId = prepayId;
        this.body = body;
    }
    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the dialog is up while the network
        // call runs.
        showLoading(context);
    }

    /**
     * 获取prepay_id
     */
    protected Map requestPrepayId(Void... params) {
        System.out.println();
        Map result = null;
        // A non-empty prepayId skips the network call and returns a one-entry map, e.g. "p1" gives
        // {prepay_id=p1}.
        if(this.prepayId != null && !"".equals(this.prepayId)){
            result = new HashMap();
            result.put("prepay_id", prepayId);
            return result;
        }
        String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
        // Blocking POST on the worker thread; the body comes from buildUnifiedOrderXml using the
        // stored order fields.
        byte[] buf = WxHttpClient.httpPost(url,WxPayUtils.buildUnifiedOrderXml(appId,mchId,this.notifyUrl,orderNo,totalFee,apiKey,this.body));
        // No response bytes means null, which handlePrepayResult treats as failure.
        if (buf == null) {
            return null;
        }
        // Decoded with the platform default charset before parsing.
        String content = new String(buf);
        // May be null after a parse error, or a map without prepay_id; handlePrepayResult handles
        // both as failure.
        result = WxPayUtils.parseXmlResponse(content);
        return result;
    }
    
    /**
     * Shows the dialog only if context is an Activity that is not finishing. For any other context
     * a dialog is created but never shown, and a dialog that is already showing is left as is.
     */
    public void showLoading(Context context) {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = DialogUtils.createLoadingDialog(context);
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    protected void handlePrepayResult(Map result) {
        // Failure path: only the dialog is dismissed, with no broadcast and no message.
        if (result == null || result.get("prepay_id") == null) {
            this.dismissLoading(this.context);
            return;
        }
        // Kept in the field because buildWxPayRequest reads this.result in the step below.
        this.result = result;
        System.out.println("result=" + prepayId+","+orderNo);
        // 给首页发送广播
        Intent inOc = new Intent("com.alik.ech.woxin.WXORDER_home");
        inOc.putExtra("type", 3);
        inOc.putExtra("prepayId", (String)result.get("prepay_id"));
        inOc.putExtra("orderNum",orderNo);
        context.sendBroadcast(inOc);

        // 发送订单广播
        Intent innerlog = new Intent("com.alik.ech.woxin.WXORDER");
        innerlog.putExtra("type", 3);
        innerlog.putExtra("orderNum",orderNo);
        innerlog.putExtra("prepayId", (String)result.get("prepay_id"));
        context.sendBroadcast(innerlog);
        // Also appends the signed string and the sign to the task's log.
        com.f.a.b.f.a request = WxPayUtils.buildWxPayRequest(log, this.appId, this.mchId, this.result, apiKey);
        // payCallback is called first with the app id, then with the signed request. An exception
        // from the second call is caught, so the dialog is still dismissed.
        payCallback.a(this.appId);
        try{
            payCallback.a(request);
        }catch(Exception e){
        }
        this.dismissLoading(this.context);
    }
    
    /**
     * The context argument is not used; only the dialog this task created is closed, and only if
     * it is showing.
     */
    public void dismissLoading(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    protected Object doInBackground(Object[] params) {
        // The params are ignored; requestPrepayId reads the fields set in the constructor.
        return requestPrepayId();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns only a Map or null, so this cast holds.
        handlePrepayResult((Map)result);
    }
    
    @Override
    protected void onCancelled() {
        // Only calls the base method; after cancellation AsyncTask skips onPostExecute, so
        // handlePrepayResult and its dismissLoading do not run.
        super.onCancelled();
    }
}
