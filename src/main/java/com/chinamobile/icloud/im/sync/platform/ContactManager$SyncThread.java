/*
 * Runs one contact sync pass for a ContactManager on a background thread and reports each stage to
 * a SyncListener. run first calls checkSyncEnable, which posts a status request and sets the
 * account type. Only when that type becomes 1 does it do the rest in this order: snapshot the
 * local groups that have members, upload local contacts with commitUserData, parse and apply the
 * reply in fetchProperty, acknowledge it in uploadProperty, and delete groups that became empty.
 * The thread shares the manager's cancelled and syncing flags, its cache file and its log file. On
 * exit it resets those flags and clears the manager's syncThread reference, so startSync can
 * launch another pass.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class ContactManager$SyncThread extends Thread {
    private Context context;
    private ContactManager.SyncListener listener;
    private int syncAction;
    private Auth auth;
    private Pattern authPattern;
    private ContentResolver resolver;
    /**
     * Passed to VCardParser.parseResponse. commitUserData sets it to 2 for auto-login loads, 1 for
     * actions 21 and 3, and 0 otherwise, so commitUserData must run before fetchProperty.
     */
    private int groupMode;
    /**
     * Owning manager whose context, log, connection observable and cancel/syncing flags this
     * thread reads and writes.
     */
    final ContactManager outer;

    /**
     * Returns null for any action other than 21 or 3. buildGroupTable turns that null into an
     * empty table, so deleteGroups then does nothing.
     */
    private GroupList getGroupList(int action) {
        GroupList list = null;
        if ((action == 21) || (action == 3))
            list = ContactAccessor.getInstance().getGroupList(
                    context.getContentResolver(), false);
        return list;
    }

    /**
     * Parses the upload reply and, if the pass was not cancelled and parsing produced a property,
     * writes its changes into local contacts. A null property while not cancelled is reported as a
     * failed auth result. The property is returned even when cancelled, but then it is not
     * applied.
     */
    private VCardProperty fetchProperty(String json) {
        VCardProperty property = VCardParser.parseResponse(
                outer.context, json, auth, groupMode);
        if ((!outer.cancelled) && (property != null)) {
            // For actions 3 and 21, the server URL the auth holds after parsing is saved under the
            // account email in "token_setting", the same key setup reads back on the next pass.
            if ((syncAction == 3)
                    || (syncAction == 21)) {
                SharedPreferences setting = outer.context
                        .getSharedPreferences("token_setting",
                                Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = setting.edit();

                editor.putString(auth.getEmail(), auth
                        .getServerUrl());
                editor.commit();
            }
            ContactAccessor.getInstance().writeContactChanges(
                    outer.context, property);
        } else if (!outer.cancelled) {
            listener.onAuthResult(auth, listener
                    .getSyncAction(), false);
        }
        return property;
    }

    /**
     * Keys only groups with at least one member by their group id. For example, groups with ids 5
     * (3 members) and 6 (0 members) yield a table holding only 5. A null list yields an empty
     * table.
     */
    private Hashtable buildGroupTable(GroupList hashtable) {
        Hashtable table = new Hashtable();
        if (hashtable != null) {
            outer.log
                    .debug("auto sync. lookup group list convert to hash.");
            for (int i = 0; i < hashtable.size(); i++)
                if (((GroupKind) hashtable.get(i)).getMemberCount() > 0)
                    table.put(((GroupKind) hashtable.get(i))
                            .getGroupId(), hashtable.get(i));
        }
        return table;
    }

    /**
     * Calls setup at construction, so the manager is marked as syncing before start is called.
     */
    public ContactManager$SyncThread(ContactManager manager, Context context, ContactManager.SyncListener listener) {
        outer = manager;
        this.groupMode = 0;
        setup(context, listener);
    }

    /**
     * this.auth is the listener's own Auth object, so every setter below changes the object the
     * listener sees. The changes that take effect are the cookie fallback, the stored server URL
     * and the device address.
     */
    private void setup(Context context, ContactManager.SyncListener listener) {
        outer.syncing = true;
        this.context = context;
        this.listener = listener;
        this.resolver = this.context.getContentResolver();
        outer.cancelled = false;
        // When the auth is verified, ContactManager.getVersion returns its fixed version string
        // instead of the package versionName.
        ContactManager.useLocalVersion = listener.getAuth()
                .isVerified();
        this.auth = listener.getAuth();
        this.auth.setEmail(listener.getAuth().getEmail());
        // An empty or missing cookie falls back to the app version. fillSyncParams later sends
        // this value as "version".
        this.auth
                .setCookie(listener.getAuth() != null ? (TextUtils
                        .isEmpty(listener.getAuth().getCookie()) ? ContactManager.getVersion(outer.context)
                        : listener.getAuth().getCookie()) : ContactManager.getVersion(outer.context));

        SharedPreferences setting = outer.context
                .getSharedPreferences("token_setting",
                        Context.MODE_PRIVATE);
        // Restores the server URL saved for this email. It is null if nothing was stored, or ""
        // after deleteMapping.
        this.auth.setServerUrl(setting.getString(
                this.auth.getEmail(), null));

        this.auth
                .setAddress(outer.telephonyManager
                        .getDeviceId());
        this.syncAction = listener.getSyncAction();
        this.auth.setAvatarUrl(listener.getAuth().getAvatarUrl());
        this.auth.setVerified(listener.getAuth().isVerified());
        this.auth.setPassword(listener.getAuth().getPassword());
        this.auth.setSessionKey(listener.getAuth().getSessionKey());
        this.authPattern = Pattern
                .compile("(?ms)BEGIN:AUTH\n(.*?)\nEND:AUTH\n(BEGIN:INFO\nuuid=(.*?)\nenable_sync=(.*?)\n(token=(.*?)\n)?END:INFO)?");
    }

    /**
     * Does nothing but delete the cache file when cancelled or when the property is null, and in
     * that case it leaves the property uncleared. For action 3 it applies the server changes,
     * sends an acknowledgement carrying the id maps, and reports success only if the reply's
     * "result" is "1". Every other action is reported as a success without any request.
     */
    private void uploadProperty(VCardProperty property) throws OperationApplicationException,
            RemoteException, InterruptedException, JSONException {
        if ((outer.cancelled) || (property == null)) {
            outer.clearCache(false);
            return;
        }
        if (syncAction == 3) {
            ContactAccessor.getInstance().applySyncChanges(resolver, property, auth);
            JSONObject params = JSONObjectFactory.getInstance().buildSyncRequest(auth, 3);
            ContactManager.putIdMaps(params, property);
            outer.log(params, 0);
            outer.log.info("ACK Request:");
            listener.onAuthEnd(auth);
            String response = null;
            int count = 3;
            // Makes up to three attempts, stopping at the first non-empty reply. It sleeps 2 s
            // after each empty one, so a third empty reply still waits 2 s before the loop ends
            // and response stays empty.
            for (int i = 0; i < count; i++) {
                response = HttpUtils.postWithProducer(
                        outer.context,
                        HttpUtils.getSyncUrl(),
                        outer.connObservable,
                        new SyncContactJsonProducer(auth,
                                syncAction, false, params), false);
                listener.onActionChanged(21);
                if (!TextUtils.isEmpty(response)) {
                    break;
                }
                sleep(2000);
            }
            outer.log(response, 0);
            listener.onServerResponse(auth, response);
            if (response != null) {
                // Replies of 10240 characters or more are logged only by their length.
                if (response.length() < 10240)
                    outer.log.debug("" + response);
                else
                    outer.log.debug("" + response.length()
                            + "");
                JSONObject store = new JSONObject(response);
                String result = VCardParser.optString
                        ("result", store);
                if ((result != null) && (result.equals("1"))) {
                    listener.onAuthResult(auth, listener
                            .getSyncAction(), true);
                } else
                    listener.onAuthResult(auth, listener
                            .getSyncAction(), false);
            } else {
                listener.onAuthResult(auth, listener
                        .getSyncAction(), false);
            }
        } else {
            listener.onAuthResult(auth, listener
                    .getSyncAction(), true);
        }
        property.clearAll();
        outer.clearCache(false);
    }

    /**
     * Compares the current groups with the snapshot from buildGroupTable. A group that had members
     * before the pass but now has 0 is deleted. For example, a group with 4 members in the
     * snapshot and 0 now is collected. An empty snapshot skips the query entirely.
     */
    private void deleteGroups(Hashtable hashtable) {
        if (hashtable.size() > 0) {
            GroupList groupLists = ContactAccessor.getInstance().getGroupList(
                    context.getContentResolver(), false);
            if ((groupLists != null) && (groupLists.size() > 0)) {
                List groupIds = new ArrayList();
                for (int i = 0; i < groupLists.size(); i++) {
                    GroupKind cur = (GroupKind) groupLists.get(i);
                    if (cur.getMemberCount() == 0) {
                        GroupKind tmp = (GroupKind) hashtable.get(cur
                                .getGroupId());
                        if ((tmp != null) && (tmp.getMemberCount() > 0)) {
                            outer.log.debug("add del group id:"
                                    + tmp.getGroupId());
                            groupIds.add(Long
                                    .valueOf(tmp.getGroupId()));
                        }
                    }
                }
                outer.log.debug("start to delete group.");

                ContactAccessor.getInstance().deleteGroups(this.context,
                        this.context.getContentResolver(), groupIds);
                hashtable.clear();
                groupLists.clear();
                groupIds.clear();
            }
        }
    }

    /**
     * An enabled, remembered action-3 account with no pending local sync actions gets account type
     * 0, so run skips the upload. Otherwise it posts a status request. Cancellation sets retry
     * count -3, a null reply sets -100 with a timeout tip, and a server "error" object copies its
     * code and message into the auth. Only a "result" object sets account type 1.
     */
    private void checkSyncEnable() throws JSONException {
        if ((syncAction == 3) && (auth.isEnabled()) && auth.isRemember()
                && ContactAccessor.getInstance().collectSyncActions(this.resolver, auth).size() == 0) {
            auth.setAccountType(0);
        } else {
            listener.onAuth(auth);
            JSONObject params = JSONObjectFactory.getInstance().buildSyncRequest(auth, 2);
            outer.log(params, 0);
            String response = HttpUtils.postWithProducer(
                    outer.context, HttpUtils.getSyncUrl(),
                    outer.connObservable,
                    new SyncContactJsonProducer(auth, syncAction, false,
                            params), false);

            outer.log.debug(response);
            if ((outer.cancelled) || (response == null)) {
                if (outer.cancelled) {
                    auth.setRetryCount(-3);
                    listener.onComplete(auth, false);
                } else {
                    auth.setAccountType(0);
                    auth.setErrorTip("网络链接超时，请稍后重试!");
                    auth.setRetryCount(-100);
                    listener.onComplete(auth, true);
                }
            } else {
                JSONObject store = new JSONObject(response);
                outer.log(store, 0);

                if (VCardParser.optJSONObject("result", store) != null) {
                    auth.setAccountType(1);
                    if ((syncAction == 21) || (syncAction == 3)) {
                        // onComplete fires before enable_sync is read. A missing "enable_sync"
                        // throws JSONException, which run maps to retry count -101.
                        listener.onComplete(auth, true);

                        boolean enable = store.getJSONObject("result").getString("enable_sync")
                                .equals("1");
                        auth.setAutoLogin(enable);
                        // Action 21 is promoted to 3 when sync is enabled. When it is disabled,
                        // the pass is forced to 3 and the stored mapping and token are dropped, so
                        // the upload carries no sync_token.
                        if (enable) {
                            if (listener.getSyncAction() == 21)
                                syncAction = 3;
                            if (syncAction == 3)
                                outer.clearCache(false);
                        } else {
                            syncAction = 3;

                            outer.clearCache(false);
                            ContactManager.deleteMapping(
                                    outer.context,
                                    auth.getEmail());
                        }
                    } else {
                        auth.setAccountType(1);
                    }
                } else {
                    JSONObject error = VCardParser.optJSONObject("error",
                            store);
                    if (error != null) {
                        try {
                            // A non-numeric code throws here and is only printed. In that case
                            // account type is still set to 0 and onComplete reports false.
                            auth.setRetryCount(Integer
                                    .parseInt(error
                                            .getString("code")));
                            auth.setErrorTip(error.getString("message"));
                            outer.register(auth.getAvatarUrl(),
                                    auth.getCookie());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    auth.setAccountType(0);

                    listener.onComplete(auth, false);
                }
            }
        }
    }

    /**
     * Returns null when cancelled or when the account type is not 1. Otherwise it loads local
     * contacts, writes them into the request and the cache file through fillSyncParams, and
     * uploads them. The raw reply is returned for fetchProperty to parse.
     */
    private String commitUserData() throws IOException,
            UnsupportedEncodingException, JSONException {
        String response = null;
        if (outer.cancelled) {
            return response;
        }

        if (auth.getAccountType() == 1) {
            outer.log.debug("action:" + syncAction + ":"
                    + ContactManager.getMessage(syncAction));
            File cacheFile = new File(
                    outer.context.getCacheDir()
                            + "/cache_data.txt");
            // fillSyncParams appends to cache_data.txt, so the file is deleted first to keep stale
            // entries out of the new upload.
            if (auth.isAutoLogin())
                outer.clearCache(false);
            // For these actions the sync-state mapping and server URL are cleared. With an empty
            // server URL, fillSyncParams omits sync_token from the request.
            if ((syncAction == 5) || (syncAction == 4)
                    || (syncAction == 2) || (syncAction == 23)
                    || (syncAction == 24) || (syncAction == 25)) {
                outer.log.debug("");
                outer.log("", 0);
                synchronized (this) {
                    ContactManager.deleteMapping(outer.context, auth
                            .getEmail());
                    auth.setServerUrl("");
                    outer.clearCache(false);
                }
            }

            JSONObject params = new JSONObject();
            outer.log.debug("cache file not exists! create ag!");
            List list = null;
            if (auth.isAutoLogin()) {
                list = ContactAccessor.getInstance().loadContactsByMode(resolver,
                        syncAction, auth);
                this.groupMode = 2;
            } else {
                list = ContactAccessor.getInstance().loadContactDetailsByIds(resolver, (long[]) null);
                if ((syncAction != 21) && (syncAction != 3))
                    this.groupMode = 0;
                else
                    this.groupMode = 1;
            }
            ContactManager.fillRequestHeaderOf(outer, params, auth);

            JSONObject request = new JSONObject();
            outer.fillSyncParams(request, list, auth,
                    syncAction, cacheFile);

            list.clear();
            params.put("params", request);
            if (!outer.cancelled) {
                // Stepping i by 2 with i < 3 gives exactly two attempts, i = 0 and i = 2. A
                // failure on the first attempt is retried, and a failure on the second is rethrown
                // to run.
                for (int i = 0; (i < 3) && (!outer.cancelled); i += 2) {
                    listener.onAuthAction(auth,
                            listener.getSyncAction());
                    try {
                        outer.log.info("commitUserData Submit:");
                        response = HttpUtils.upload(
                                outer.context,
                                HttpUtils.getSyncUrl(),
                                outer.connObservable,
                                new SyncContactJsonProducer(
                                        auth, syncAction, true,
                                        params, cacheFile)
                                        .setManager(outer));
                        outer.log(response, 0);

                        // A null reply throws here and is handled in the catch like a failed
                        // upload.
                        if (response.length() < 10240)
                            outer.log
                                    .debug("commitUserData Resp:"
                                            + response);
                        else
                            outer.log
                                    .debug("commitUserData Resp:"
                                            + response.length() + "");
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        if (i != 2)
                            continue;
                        throw localException;
                    }
                    if (!TextUtils.isEmpty(response)) {
                        break;
                    }
                }
            } else {
                outer.clearCache(false);
            }
        }
        return response;
    }

    public ContactManager.SyncListener getListener()
    {
        return this.listener;
    }

    /**
     * Error handling maps the exception type to a retry count. IOException gives -102 and is
     * reported only when not cancelled, IllegalStateException gives -22000, JSONException gives
     * -101, and any other exception leaves the retry count unchanged. Every exception is passed to
     * outer.onError.
     */
    @Override
    public void run() {
        outer.syncing = true;
        try {
            this.listener.getAuth().setRetryCount(0);
            checkSyncEnable();
            if (auth.getAccountType() == 1) {
                Hashtable table = buildGroupTable(getGroupList(syncAction));

                String contactList = commitUserData();

                VCardProperty property = fetchProperty(contactList);

                uploadProperty(property);
                // Clears the property again because uploadProperty returns early without clearing
                // it when the pass was cancelled.
                if (property != null)
                    property.clearAll();
                deleteGroups(table);
            }
        } catch (IOException e) {
            e.printStackTrace();
            outer.log(e, 0);
            if (!outer.cancelled) {
                this.listener.getAuth().setRetryCount(-102);
                this.listener.getAuth().setErrorTip("");
                outer.onError(e);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            outer.log(e, 0);
            this.listener.getAuth()
                    .setErrorTip("联系人同步失败，请稍候重试！");
            this.listener.getAuth().setRetryCount(-22000);
            outer.onError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            outer.log(e, 0);
            this.listener.getAuth().setErrorTip("");
            this.listener.getAuth().setRetryCount(-101);
            outer.onError(e);
        } catch (Exception e) {
            e.printStackTrace();
            outer.log(e, 0);
            this.listener.getAuth().setErrorTip("");
            outer.onError(e);
        } finally {
            // The finally block runs on every path, so the manager never stays marked as syncing
            // after this thread ends.
            outer.cancelled = false;
            outer.syncing = false;
            outer.syncThread = null;
            System.gc();
        }
        // Sent after the finally block, so listeners receive action 21 even after a caught
        // exception.
        this.listener.onActionChanged(21);
    }
}
