/*
 * Switches push delivery for this device on the server and keeps the chosen state in the push_xml
 * preferences. togglePush shows a loading dialog, records the requested state and sends the
 * request. The reply goes through LoginResultHandler to PushSwitchHandler, which saves the state
 * on success or reports 6552 to callbackHandler on failure. Without a network or a push binding,
 * PushSwitchTimeoutTask reports the same failure one second later. progressDialog and pushEnabled
 * are shared with both helpers and hold values from the latest togglePush call only.
 */
package com.valvalio.ech.woxin.update;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.LoginResultHandler;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PushUtil;
import com.valvalio.ech.woxin.R;

public class PushSwitchManager
{

    public static final String TAG = PushSwitchManager.class.getSimpleName();

    Context context;

    private SharedPreferences prefs;

    Dialog progressDialog;

    Handler callbackHandler;

    /**
     * Uses the constructing thread's Looper; replies and the delayed failure task run there.
     */
    private Handler handler = new PushSwitchHandler(this);

    /**
     * Requested state from the last togglePush, not the saved one that isPushEnabled reads.
     */
    boolean pushEnabled;

    private LoginResultHandler pushCallback;

    public PushSwitchManager(Context context, Handler callbackHandler)
    {
        this.context = context;
        this.callbackHandler = callbackHandler;
        this.prefs = context.getSharedPreferences("push_xml", Context.MODE_PRIVATE);
        this.pushCallback = new LoginResultHandler(handler);
    }

    private void notifyPushFailure()
    {
        // Posted with a 1000 ms delay on handler, so the failure is reported after togglePush has
        // returned, on the handler's thread.
        handler.postDelayed(new PushSwitchTimeoutTask(this), 1000);
    }

    private void sendPushSwitch(boolean enabled)
    {
        BindInfo mBindInfo = PushUtil.getBindInfo(MainApplication.getInstance().getApplicationContext());
        if (mBindInfo != null)
        {
            // The state is inverted: enabled sends "0" and disabled sends "1". The device code is
            // channelId_userId from the push binding.
            String request = NetworkUtils.formatPlaceholders(
                    "jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"pushSwitch\", \"state\":\"@1\",\"deviceCode\": \"@2\"}, \"dynamicDataNodeName\": \"loginNode2\" } ] ",
                    enabled ? "0" : "1", (mBindInfo
                    .getChannelId() + "_" + mBindInfo.getUserId()));
            HttpRequestClient.requestJson(context, request, pushCallback);
        }
        else
        {
            // With no push binding there is no device code, so no request is sent and the failure
            // path runs.
            notifyPushFailure();
        }
    }

    /**
     * Returns null when context or key is null, when the package lookup throws, or when the
     * manifest has no meta-data or no String under key.
     */
    public String getMetaData(String key)
    {
        String metaData = null;
        if (context != null && key != null)
            try
            {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
                if (bundle != null)
                    metaData = bundle.getString(key);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        return metaData;
    }

    public void setPushEnabled(boolean pushEnabled)
    {
        if (context != null && prefs != null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("push_state", pushEnabled);
            // commit() writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public boolean isPushEnabled()
    {
        // Defaults to true when nothing was saved; returns false only when context or prefs is
        // null.
        if (context != null && prefs != null)
            return prefs.getBoolean("push_state", true);
        return false;
    }

    /**
     * 是否要接收推送
     * 
     * @param enabled true 接收 false 不接收
     */
    public void togglePush(boolean enabled)
    {
        // The dialog is shown before the network check. PushSwitchHandler dismisses it on a reply,
        // and PushSwitchTimeoutTask on the local failure paths.
        progressDialog = DialogUtils.showLoadingDialog(context, R.string.progress_setting);
        this.pushEnabled = enabled;
        if (NetworkUtils.isNetworkAvailable())
        {
            sendPushSwitch(enabled);
        }
        else
        {
            notifyPushFailure();
        }
    }

}
