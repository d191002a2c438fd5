/*
 * Coordinates contact sync as a singleton: init creates one instance bound to a Context, and that
 * instance records the accessor's contact filters in preferences. startSync launches at most one
 * ContactManager$SyncThread. That thread reads and writes the package-private cancelled, syncing
 * and syncThread fields and calls fillSyncParams, putIdMaps, clearCache and log. onProgress,
 * onError, onResult and notifyListener forward to the running thread's listener and do nothing
 * when no thread is set. Static helpers build the version string, drop an account's mapping from
 * "token_setting" and send standalone JSON-RPC requests, and the small Thread subclasses run some
 * of these off the caller's thread.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.log.util.LogDatabaseManager;
import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: ContactManager.java
 * 联系人同步控制器.
 */
public class ContactManager {
    /**
     * Fallback version string, used when useLocalVersion is set or when the package version cannot
     * be read.
     */
    private static String version = "3.1.6";
    private static boolean logEnabled = true;
    static boolean useLocalVersion = false;
    /**
     * Filled lazily by getMessage on its first call.
     */
    private static HashMap messages = new HashMap();
    private static ContactManager instance;

    /**
     * Only the first call creates the instance, so later calls with another Context are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
            LogDatabaseManager.init(context);
        }
    }

    Context context;
    TelephonyManager telephonyManager;
    LogUtils log = new LogUtils("ContactManager");
    ContactManager$SyncThread syncThread = null;
    private boolean pending = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");
    private boolean logOpen = true;

    boolean cancelled;
    boolean syncing;
    private boolean finished = false;
    private PrintWriter logWriter = null;
    boolean httpBusy = false;
    ConnObservable connObservable = new ConnObservable();

    /**
     * Joins the accessor's filters with commas, so filters A and B are saved as "A,B", and stores
     * the result under "load_contact_filter".
     */
    public ContactManager(Context context) {
        this.context = context;

        telephonyManager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ContactAccessor.init(context);

        StringBuffer sb = new StringBuffer();
        int length = ContactAccessor.getFilters().length;
        for (int i = 0; i < length; ++i) {
            sb.append(ContactAccessor.getFilters()[i]);
            if (i != length - 1)
                sb.append(",");
        }
        saveContactFilter(this.context, sb.toString());

    }

    /**
     * Unknown codes return null. Putting key 4 twice leaves a single entry.
     */
    public static String getMessage(int paramInt) {
        if (messages.size() == 0) {
            messages.put(2, "");
            messages.put(3, "");
            messages.put(4, "");
            messages.put(5, "");
            messages.put(4, "");
            messages.put(23, "通讯录增量上传");
            messages.put(24, "通讯录增量下载");
            messages.put(25, "通讯录还原下载");
            messages.put(21, "");
        }
        return (String) messages.get(paramInt);
    }

    /**
     * Returns the raw server reply, or the literal text "JSONException" if the request could not
     * be built.
     */
    public static String sendAutoSyncSwitch(Context context, Auth auth,
                                            boolean enable) {
        String result = "";
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("session", auth.getPassword()).put("device_id",
                    AOEHelperUtils.getUUID(context));
            request.put("id", HttpUtils.generateRequestId(2)).put("jsonrpc", "2.0").put("params",
                    params).put("method",
                    enable ? "contact/auto/sync/set"
                            : "contact/auto/sync/unset");
            result = HttpUtils.post(context,
                    HttpUtils.getSyncUrl(), request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            result = "JSONException";
        }
        return result;
    }

    /**
     * Removes the sync-state rows for this user and sets the "token_setting" entry to "". The sync
     * thread's setup then reads the empty string back as its server URL, so no sync_token is sent.
     */
    public static void deleteMapping(Context context, String email) {
        context.getContentResolver().delete(
                SyncStateContract.SyncState.CONTENT_URI, "userid = ? ",
                new String[]{email});
        ContactManager instance = getInstance();
        if (instance != null) {
            instance.log("删除映射关系完成", 0);
        }
        SharedPreferences pref = context.getSharedPreferences(
                "token_setting", Context.MODE_PRIVATE);
        pref.edit().putString(email, "").commit();
    }

    /**
     * 供同步线程调用私有的请求头填充方法
     */
    static void fillRequestHeaderOf(ContactManager manager, JSONObject request, Auth auth)
            throws JSONException {
        manager.fillRequestHeader(request, auth);
    }

    /**
     * Opens the file in append mode on every call and closes it in finally. Write errors are
     * printed, not thrown.
     */
    private void appendToFile(File targetFile, String s) {
        PrintWriter output = null;
        try {
            output = new PrintWriter(new FileWriter(targetFile, true));
            output.write(s);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                output.flush();
                output.close();
            }
        }
    }

    private void fillRequestHeader(JSONObject request, Auth auth)
            throws JSONException {
        request.put("jsonrpc", "2.0");
        request.put("method", "contact/sync");
        request.put("id", HttpUtils.generateRequestId(2) + "");
    }

    /**
     * Each list's entries become key/value pairs taken from toKeyValueJson, and a later entry with
     * the same key overwrites an earlier one. A null list yields an empty object. The request must
     * already hold a "params" object, or getJSONObject throws JSONException.
     */
    public static void putIdMaps(JSONObject request, VCardProperty property)
            throws JSONException {
        JSONObject addIds = new JSONObject();
        JSONObject updateIds = new JSONObject();
        JSONObject deleteIds = new JSONObject();
        if (property.getAdded() != null) {
            ArrayList<RawContact> added = (ArrayList<RawContact>) property.getAdded();
            for (RawContact entry : added) {
                JSONObject entryJson = entry.toKeyValueJson();
                addIds.put(entryJson.getString("key"), entryJson.getString("value"));
            }
        }
        if (property.getReplaced() != null) {
            ArrayList<RawContact> replaced = (ArrayList<RawContact>) property.getReplaced();
            for (RawContact entry : replaced) {
                JSONObject entryJson = entry.toKeyValueJson();
                updateIds.put(entryJson.getString("key"),
                        entryJson.getString("value"));
            }
        }
        if (property.getDeleted() != null) {
            ArrayList<RawContact> deleted = (ArrayList<RawContact>) property.getDeleted();
            for (RawContact entry : deleted) {
                JSONObject entryJson = entry.toKeyValueJson();
                deleteIds.put(entryJson.getString("key"),
                        entryJson.getString("value"));
            }
        }
        JSONObject params = request.getJSONObject("params");
        params.put("add_ids", addIds);
        params.put("update_ids", updateIds);
        params.put("delete_ids", deleteIds);
    }

    /**
     * Fills the sync request fields and sorts contacts by their sync action. DEL and EQUAL
     * contacts go only into id maps. REP and all remaining contacts are also appended to cacheFile
     * as comma-separated "rawId":json fragments with no enclosing braces. For example, added
     * contacts 7 and 9 give "7":{...},"9":{...}.
     */
    final void fillSyncParams(JSONObject params, List contacts, Auth auth,
                              int syncAction, File cacheFile) throws JSONException {
        params.put("session", auth.getPassword());
        params.put("push_sn", auth.getUid());
        params.put("client_id", "4");
        params.put("contact_count",
                ContactAccessor.getInstance().getContactCount(context) + "");
        params.put("device_id", auth.getSessionKey());

        if (!TextUtils.isEmpty(auth.getRegion())) {
            params.put("sync_frequency", auth.getRegion());
        }
        // Actions not listed here leave sync_mode unset. Action 3 uses "qsync" only for auto-login
        // accounts.
        switch (syncAction) {
            case 2:
                params.put("sync_mode", "sync");
                break;
            case 3:
                if (auth.isAutoLogin())
                    params.put("sync_mode", "qsync");
                else
                    params.put("sync_mode", "sync");
                break;
            case 4:
                params.put("sync_mode", "upload");
                break;
            case 5:
                params.put("sync_mode", "download");
                break;
            case 23:
                params.put("sync_mode", "upload");
                break;
            case 24:
                params.put("sync_mode", "download");
                break;
            case 25:
                params.put("sync_mode", "download");
                break;
        }
        params.put("from", auth.getAvatarUrl());
        log("current channel:" + auth.getAvatarUrl(), 0);
        params.put("format", "json");
        if (!TextUtils.isEmpty(auth.getServerUrl())) {
            params.put("sync_token", auth.getServerUrl());
        }
        params.put("version",
                TextUtils.isEmpty(auth.getCookie()) ? getVersion(context) : auth.getCookie());
        JSONObject deleteIdMap = new JSONObject();
        JSONObject updateIdMap = new JSONObject();
        JSONObject equalIdMap = new JSONObject();
        JSONArray addIds = new JSONArray();

        log.info("start write file:");
        boolean isFirstLine = false;
        // A cancellation stops the loop part way, but the partial maps are still written into
        // params.
        for (int i = 0; i < contacts.size(); ++i) {
            if (cancelled)
                break;
            RawContact item = (RawContact) contacts.get(i);
            String rawId = Long.toString(item.getRawId());
            String contactId = Long.toString(item.getContactId());
            if (item.getSyncAction() == SyncAction.DEL) {
                deleteIdMap.put(rawId, contactId);
            } else if (item.getSyncAction() == SyncAction.REP) {
                updateIdMap.put(rawId, contactId);
                // isFirstLine only controls whether a leading comma is written, so the fragments
                // join into a valid JSON member list.
                if (!isFirstLine) {
                    appendToFile(cacheFile,
                            "\"" + rawId + "\":"
                                    + item.toJson().toString());
                    isFirstLine = true;
                } else {
                    appendToFile(cacheFile,
                            ",\"" + rawId + "\":"
                                    + item.toJson().toString());
                }
            } else if (item.getSyncAction() == SyncAction.EQUAL) {
                equalIdMap.put(rawId, contactId);
            } else {
                addIds.put(rawId);
                if (!isFirstLine) {
                    appendToFile(cacheFile,
                            "\"" + rawId + "\":"
                                    + item.toJson().toString());
                    isFirstLine = true;
                } else {
                    appendToFile(cacheFile,
                            ",\"" + rawId + "\":"
                                    + item.toJson().toString());
                }
            }
        }
        log.info("write file over:");
        params.put("add_ids", addIds);
        params.put("delete_id_map", deleteIdMap);
        params.put("update_id_map", updateIdMap);
        params.put("equal_id_map", equalIdMap);
    }

    public static void setLogEnabled(boolean b) {
        ContactManager.logEnabled = b;
    }

    /**
     * Returns the fixed string when useLocalVersion is set or when neither a context nor an
     * instance exists. Otherwise it uses the given context, or the instance's context, to read the
     * package versionName, and keeps the fixed string if the package lookup fails.
     */
    public static String getVersion(Context context) {
        String ret = version;
        if (useLocalVersion)
            ret = version;
        else if (context != null || getInstance() != null) {
            if (context == null) {
                if (getInstance() == null)
                    return ret;
                context = getInstance().context;
            }
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager
                        .getPackageInfo(context.getPackageName(), 0);
                ret = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private static boolean saveContactFilter(Context context, String filter) {
        context.getSharedPreferences("setting_contact_sync",
                Context.MODE_PRIVATE).edit()
                .putString("load_contact_filter", filter).commit();
        return true;
    }

    public static ContactManager getInstance() {
        return instance;
    }

    public static String getContactFilter(Context context) {
        return context.getSharedPreferences("setting_contact_sync",
                Context.MODE_PRIVATE).getString("load_contact_filter", null);
    }

    /**
     * Returns false when no instance exists, otherwise the manager's cancelled flag.
     */
    public static boolean isActive() {
        return getInstance() == null ? false : getInstance().isCancelled();
    }

    /**
     * Reuses an open writer. Otherwise it opens sync_contact.log for appending, first deleting and
     * recreating it when it exceeds 12582912 bytes (12 MiB). It returns null if no files directory
     * exists or the file cannot be opened.
     */
    private PrintWriter getLogWriter() {
        if (context != null && context.getFilesDir() != null) {
            if (this.logWriter != null) {
                return this.logWriter;
            } else {
                try {
                    String fileName = context.getFilesDir()
                            + "/sync_contact.log";
                    File file = new File(fileName);
                    if (file.length() > 12582912L) {
                        file.delete();
                        log.info("delete file size:" + fileName);
                        file.createNewFile();
                    }
                    this.logWriter = new PrintWriter(new FileWriter(file, true));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return this.logWriter;
            }
        } else {
            log.debug("log directory is not available. or other reason..");
            return null;
        }
    }

    /***
     * 获取联系人总数
     *
     * @param m_auth
     *            认证数据
     */
    public int getContactCount(Auth m_auth) {
        // Returns the server's count, such as 15 for {"result":{"count":"15"}}, or the error code
        // when the reply holds "error". It returns -1 when the field is empty, when neither key
        // exists, or when any exception occurs, including a non-numeric value.
        int count = -1;
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("session", m_auth.getPassword());
            params.put("from", m_auth.getAvatarUrl());
            params.put("version",
                    TextUtils.isEmpty(m_auth.getCookie()) ? getVersion(context) : m_auth
                            .getCookie());

            request.put("id", HttpUtils.generateRequestId(2)).put("jsonrpc", "2.0")
                    .put("params", params).put("method", "contact/count");

            SyncContactJsonProducer jsonProducer = new SyncContactJsonProducer(
                    m_auth, 22, false, request);
            log.debug("getContactListcount:" + request.optString("method"));
            byte[] results = HttpUtils.postForBytes(context,
                    HttpUtils.serverUrl + "", new ConnObservable(), jsonProducer,
                    false);
            String result = new String(results);
            log.debug("getContactListcount:" + result);
            JSONObject response = VCardParser.parseJson(result
                    .toString());
            if (response.has("result")) {
                response = response.getJSONObject("result");
                String retStr = response.optString("count");
                retStr = TextUtils.isEmpty(retStr) ? "-1" : retStr
                        .toString();
                return Integer.valueOf(retStr);
            } else if (response.has("error")) {
                response = response.getJSONObject("error");
                String retStr = response.optString("code");
                retStr = TextUtils.isEmpty(retStr) ? "-1" : retStr;
                return Integer.valueOf(retStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Logs the request and the reply both to the debug log when logEnabled is set and to the log
     * file, then returns the raw reply.
     */
    public String postContacts(Auth auth, String massiveUrl, String from,
                               String deviceId, String version,
                               List contacts) {
        String ret;
        JSONObject request = JSONObjectFactory.getInstance().buildLoginRequest(auth, massiveUrl,
                "", deviceId, version, contacts);

        if (ContactManager.logEnabled) {
            log.debug(HttpUtils.getPostUrl() + " " + request.toString());
        }
        log(request, 0);
        ret = HttpUtils.post(context,
                HttpUtils.getPostUrl(), request.toString());
        if (ContactManager.logEnabled) {
            log.debug(ret);
        }
        log(ret, 0);
        return ret;
    }

    public void onProgress(int current, int total, int action) {
        if (syncThread != null) {
            SyncListener listener = syncThread.getListener();
            listener.onAuthProgress(listener.getAuth(), current,
                    total, action);
        }
    }

    /**
     * While a sync runs, the new listener only gets onAuthStart. A new thread is created only when
     * none is running and syncThread is null, and its constructor sets syncing immediately.
     */
    public void startSync(SyncListener listener) {
        if (syncing) {
            listener.onAuthStart(listener.getAuth());
        } else if (syncThread == null) {
            syncThread = new ContactManager$SyncThread(this, context, listener);
            syncThread.start();
        }
    }

    public void onError(Exception e) {
        if (syncThread != null) {
            SyncListener listener = syncThread.getListener();
            listener.onAuthError(listener.getAuth(),
                    listener.getSyncAction(), e);
        }
    }

    /**
     * 日志记录
     */
    public void log(Object str, int mode) {
        if (logOpen)
            if (str == null) {
                if (logWriter != null) {
                    logWriter.close();
                    logWriter = null;
                }
            } else {
                try {
                    if (getLogWriter() != null) {
                        if (str instanceof Exception) {
                            Exception e = (Exception) str;
                            logWriter.write("\r\n"
                                    + dateFormat.format(new Date()) + " "
                                    + e.getMessage());
                            for (StackTraceElement element : e
                                    .getStackTrace()) {
                                logWriter.write(dateFormat
                                        .format(new Date())
                                        + " "
                                        + element.toString() + "\r\n");
                            }
                        } else if (str instanceof byte[]) {
                            logWriter.write(new String((byte[]) str));
                        } else {
                            logWriter.write("\r\n"
                                    + dateFormat.format(new Date()) + " "
                                    + str.toString());
                        }
                        logWriter.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (logWriter != null) {
                        logWriter.close();
                        logWriter = null;
                    }
                }
            }
    }

    /**
     * 尚未注册成功时进行注册
     */
    public void register(String url, String cookie) {
        boolean is_success = AOEHelperUtils.is_reg_success(getContext());
        if (!is_success) {
            AOEHelperUtils.doRegister(getContext(), url, cookie);
        } else {
            log.info("");
        }
    }

    public void onResult(List rawContacts) {
        if (syncThread != null) {
            syncThread.getListener().onContacts(rawContacts);
        }
    }

    public boolean hasContactListener() {
        return syncThread != null && syncThread.getListener() != null;
    }

    public boolean isFinished() {
        return finished;
    }

    public ConnObservable getConnObservable() {
        return connObservable;
    }

    public void notifyListener(String notifyType, String operation) {
        if (syncThread != null) {
            SyncListener listener = syncThread.getListener();
            listener.onNotify(notifyType, operation);
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache(boolean forceClear) {
        File file = new File(context.getCacheDir()
                + "/cache_data.txt");
        if (!forceClear && file.exists())
            file.delete();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public Context getContext() {
        return context;
    }

    /**
     * These callbacks are invoked from the sync thread, not from the thread that called startSync.
     */
    public interface SyncListener {
        public abstract void onAuth(Auth paramAuth);

        public abstract int getSyncAction();

        public abstract Auth getAuth();

        public abstract void onComplete(Auth auth, boolean paramBoolean);

        public abstract void onActionChanged(int paramInt);

        public abstract void onAuthStart(Auth auth);

        public abstract void onAuthEnd(Auth auth);

        public abstract void onAuthAction(Auth auth, int paramInt);

        public abstract void onAuthResult(Auth auth, int paramInt, boolean paramBoolean);

        public abstract void onAuthProgress(Auth auth, int paramInt1, int paramInt2, int paramInt3);

        public abstract void onAuthError(Auth auth, int paramInt, Exception paramException);

        public abstract void onServerResponse(Auth auth, String paramString);

        public abstract void onNotify(String paramString1, String paramString2);

        public abstract void onContacts(List paramList);

    }

    public interface SyncSwitchListener {
        public abstract void onSwitchStart();

        public abstract void onSwitchResult(String paramString, boolean paramBoolean);
    }

    /**
     * Marks the manager's httpBusy flag for the duration of the log upload. Callers set auth and
     * manager before start.
     */
    static class LogUploadThread extends Thread {
        Auth auth;
        ContactManager manager;

        @Override
        public void run() {
            manager.httpBusy = true;
            LogHttpManager.uploadLogs(manager.context, HttpUtils.getLogUrl(),
                    null, auth);
            manager.httpBusy = false;
        }
    }

    /**
     * Reports the start and the raw server result to switchListener, and both callbacks are
     * skipped when it is null.
     */
    static class SyncSwitchThread extends Thread {
        boolean enable;
        Context context;
        SyncSwitchListener switchListener;
        Auth auth;

        @Override
        public void run() {
            if (this.switchListener != null)
                this.switchListener.onSwitchStart();
            String result = ContactManager.sendAutoSyncSwitch(
                    this.context, this.auth, this.enable);
            if (this.switchListener != null)
                this.switchListener.onSwitchResult(result, enable);
        }
    }

    /**
     * Forwards key as the device id and value as the version to postContacts. callback is optional
     * and, when set, is notified before the post and then with its result.
     */
    static class PostContactsThread extends Thread {
        ContactManager manager;
        Auth auth;
        String token;
        String from;
        String key;
        String value;
        List contacts;
        AbAsyncTask callback;

        @Override
        public void run() {
            if (callback != null)
                callback.notifyStatus(callback.getTaskName());
            String result = manager.postContacts(auth,
                    token, from, key, value, contacts);
            if (callback != null)
                callback.notifyProgress(callback.getTaskName(), result);
        }
    }
}
