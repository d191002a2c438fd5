/*
 * Builds JSON-RPC 2.0 request objects for the contact sync service from values stored in an Auth.
 * buildBaseRequest makes the envelope with jsonrpc and id. buildParams fills the common fields
 * (session, from, version, client_id "4", device_id) and then appends the caller's key/value
 * pairs. buildRequest, buildLoginRequest and buildErrorCodeRequest join the envelope and params
 * with a method name, while buildSyncRequest assembles its own envelope for the check and ack
 * calls. buildParams, buildRequest and buildLoginRequest catch JSONException, print it and return
 * null, so callers have to check for null.
 */
package com.chinamobile.icloud.im.sync.model;

import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectFactory
{
    /**
     * Created on the first getInstance call; the factory keeps no other state, so every caller
     * shares one instance.
     */
    private static JSONObjectFactory instance = null;
    
    private JSONObjectFactory()
    {
        
    }
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JSONObjectFactory getInstance()
    {
        if (null == instance)
        {
            instance = new JSONObjectFactory();
        }
        return instance;
    }

    /**
     * Thin wrapper over JSONObject.put, so a later put with the same field name replaces the
     * earlier value.
     */
    public static void putField(JSONObject o, String fieldName, Object fieldValue) throws JSONException
    {
        o.put(fieldName, fieldValue);
    }
    
    /**
     * Only op 2 (check) and op 3 (ack) add method and params, and both fill the same params and
     * differ only in the method. Any other op yields an envelope with jsonrpc and id but no method
     * or params.
     */
    public JSONObject buildSyncRequest(Auth auth, int op) throws JSONException
    {
        JSONObject req = new JSONObject();
        req.put("jsonrpc", "2.0");
        JSONObject params = new JSONObject();
        params.put("device_id", auth.getSessionKey());
        params.put("from", auth.getAvatarUrl());
        // A null or empty cookie falls back to ContactManager.getVersion(null); otherwise the
        // cookie string itself is sent as the version.
        params.put("version", TextUtils.isEmpty(auth.getCookie()) ? ContactManager.getVersion(null) : auth.getCookie());
        switch (op)
        {
            case 2:
                req.put("method", "contact/sync/check");
                params.put("session", auth.getPassword());
                params.put("sync_token", auth.getServerUrl());
                params.put("client_id", "4");
                req.put("params", params);
                break;
            case 3:
                req.put("method", "contact/sync/ack");
                params.put("session", auth.getPassword());
                params.put("sync_token", auth.getServerUrl());
                params.put("client_id", "4");
                req.put("params", params);
                break;
        }
        // The id is added after the switch, so both ops and any other op value get one.
        req.put("id", HttpUtils.generateRequestId(2));
        return req;
    }
    
    /**
     * Passes auth.getCookie() as the version as is, without the empty-cookie fallback of
     * buildSyncRequest, and sends token, token_type and sourceid as pairs. Returns null when a
     * JSONException is thrown.
     */
    public JSONObject buildLoginRequest(Auth auth,String sessionKey, String token_type,String source_id,String imsi,List extraKeys)
    {
        JSONObject req = null;
        try
        {
            req = buildBaseRequest();
            JSONObject params = null;
            // imsi is added as a fourth pair only when it is non-null, so a null imsi leaves the
            // key out instead of sending it.
            if (imsi != null)
            {
                params = buildParams(auth, auth.getCookie(), "token", sessionKey, "token_type", token_type, "sourceid",source_id,"imsi",imsi);
            }
            else
            {
                params = buildParams(auth, auth.getCookie(), "token", sessionKey, "token_type", token_type,"sourceid",source_id);
            }
            
            // extra_keys is sent as a JSON array only for a non-empty list; a null or empty list
            // omits the key.
            if(extraKeys != null && extraKeys.size() > 0){
                putField(params, "extra_keys", new JSONArray(extraKeys));
            }
            
            putField(req, "method", "auth/token/login");
            putField(req, "params", params);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            req = null;
        }
        
        return req;
    }

    /**
     * The varargs go to buildParams unchanged as key/value pairs. For example, buildRequest(auth,
     * "1", "m", "k", 7) yields method m and params holding session (if set), from, version "1",
     * client_id "4", device_id and k=7.
     */
    public JSONObject buildRequest(Auth auth, String version, String method, Object ...params)
    {
        JSONObject req = null;
        try
        {
            req = buildBaseRequest();
            JSONObject p = buildParams(auth, version, params);
            putField(req, "method", method);
            putField(req, "params", p);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            req = null;
        }
        return req;
    }
    
    public JSONObject buildErrorCodeRequest(Auth auth, String version, Object ...params)
    {
        // params is an Object[] here, so it is passed through as the same varargs array rather
        // than being wrapped as a single element.
        JSONObject req = buildRequest(auth, version, "log/errorcode", params);
        return req;
    }
    
    /**
     * Envelope shared by buildLoginRequest and buildRequest, with its id taken from
     * HttpUtils.generateRequestId(2); callers add method and params afterwards.
     */
    public JSONObject buildBaseRequest() throws JSONException
    {
        JSONObject req = new JSONObject();
        req.put("jsonrpc", "2.0");
        req.put("id", HttpUtils.generateRequestId(2));
        return req;
    }
    
    /**
     * Builds the common params object; the varargs are alternating key/value pairs.
     */
    public JSONObject buildParams(Auth auth, String version, Object ...params)
    {
        JSONObject res = new JSONObject();
        
        try
        {
            // session is written only when a password is set, so requests without one carry no
            // session key.
            if (auth.getPassword() != null)
            {
                res.put("session", auth.getPassword());
            }
            res.put("from", auth.getAvatarUrl());
            res.put("version", version);
            res.put("client_id", "4");
            res.put("device_id", auth.getSessionKey());
            // Pairs are written after the fixed fields, so a pair whose key is session, from,
            // version, client_id or device_id replaces that fixed value.
            if (params != null)
            {
                Object key = null;
                for (int i = 0; i < params.length; i++)
                {
                    // Even indexes are keys, converted with toString, and the next odd index is
                    // the value. With an odd count the last key has no value and is dropped: ("a",
                    // 1, "b") writes only a=1.
                    if (i % 2 == 0)
                    {
                        key = params[i].toString();
                        continue;
                    }
                    res.put(key.toString(), params[i]);
                }
            }
        }
        catch (JSONException e)
        {
            // Any failure discards the partly built object and returns null, which buildRequest
            // and buildLoginRequest then use as their params.
            e.printStackTrace();
            res = null;
        }
        
        return res;
    }
}
