/*
 * Turns scheme links into navigation on a SchemeHost. handleIntent takes the scheme, path and json
 * query value either from extras written by convertUriIntent or from the intent's own data. It
 * dispatches on the path to a tab switch, a jump described by the json, a message jump to the main
 * frame class, or a jump named by a string resource. Each jump becomes a JumpData that performJump
 * either runs as a listed method on the host context or builds into an Intent through buildIntent.
 * The context field is set only in handleIntent, so the other methods depend on it running first.
 */
package com.valvalio.ech.woxin.urlscheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlSchemeHandler {
	/** The methods of the host screen that a link may name. */
	private static final List<String> LINK_METHODS = Arrays.asList("goToLauncher");
	/**
	 * Read from host.getContext() for each handled link; null before the first one.
	 */
	private Context context;
	private SchemeHost host;
	
	public UrlSchemeHandler(SchemeHost host){
		this.host = host;
	}

	private Intent buildIntent(Context context, JumpData jumpInfo) {
		Intent intent = null;
		if (jumpInfo != null) {
			String className = jumpInfo.getClassName();
			// A null or empty class name leaves the returned intent null.
			if (className != null && !"".equals(className)) {
				Class cls = null;
				try {
					cls = Class.forName(className);
					intent = new Intent(context, cls);
					// A null flag counts as false, and the isNeedLogin extra is always written.
					boolean isneedlogin = jumpInfo.getNeedLogin() == null ? false : jumpInfo.getNeedLogin().booleanValue();
					intent.putExtra("isNeedLogin", isneedlogin);
					
					if(jumpInfo.getParams()!=null && !jumpInfo.getParams().isEmpty()){
						HashMap params = jumpInfo.getParams();
						Set<String> keys = params.keySet();
						String key,type;
						Object value;
						for(Iterator<String> it=keys.iterator();it.hasNext();){
							key = it.next();
							value = params.get(key);
							// Keys ending in _class are type markers, not values: params {id: "7",
							// id_class: "java.lang.Integer"} put the Integer 7 under id, and no
							// id_class extra is written.
							if(key!=null && !"".equals(key) && (!key.endsWith("_class"))){
								type = (String) params.get(key+"_class");
								try {
									putTypedExtra(intent, key, value, type);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		return intent;
	}

	/**
	 * Repacks a link whose scheme equals ynmcc, ignoring case, into a new intent whose extras hold
	 * the scheme, data string, path, query and json query value; handleIntent reads these when the
	 * scheme extra is set. Any other scheme gives null.
	 */
	public static Intent convertUriIntent(Intent intent){
		Intent trueIntent = null;
		if(intent!=null){
			String scheme = intent.getScheme();
			Uri tUri = intent.getData();
			if("ynmcc".equalsIgnoreCase(scheme)){
				trueIntent = new Intent();
				trueIntent.putExtra("scheme", scheme);
				trueIntent.putExtra("uri_dataString", intent.getDataString());
				if(tUri!=null){
					trueIntent.putExtra("uri_path", tUri.getPath());
					trueIntent.putExtra("uri_queryString", tUri.getQuery());
					trueIntent.putExtra("uri_json", tUri.getQueryParameter("json"));
				}
			}
			
		}
		return trueIntent;
	}
	
	// 首先根据键值获取JSON字符串，由于传过来的是键值，所以需要先从资源文件中获取出JSON字符
	private JumpData resolveJumpInfo(String resName, String param) {
		String json = null;
		JumpData jumpData = null;
		int id = context.getResources().getIdentifier(resName, "string",
				context.getPackageName());
		if (id > 0) {
			String target = context.getString(id);
			if(target!=null && !"".equals(target)){
				int index = target.indexOf("?");
				if(index>=0){
					String name = target.substring(0, index);
					json = target.substring(index+1);
					// Strips a leading json= prefix, so json={"a":1} becomes {"a":1}; text without
					// that prefix is kept as is.
					if(json!=null && json.startsWith("json") && json.length() > "json".length()+1){//json可能为 xxoo 不带json=
						json = json.substring("json".length()+1);
					}
					target = name;
				}
				
				// The chain stops at a name that is not a string resource, because getIdentifier
				// then returns 0 and this call returns null.
				jumpData = resolveJumpInfo(target, json);
				
				if(jumpData==null){
					jumpData = parseJumpInfo(json);
				}
				
				if(jumpData==null){
					jumpData = new JumpData();
					jumpData.setNeedLogin(false);
				}
				// A class from the json or a chained resource wins; the name before ? is used only
				// when none was set.
				if(jumpData.getClassName()==null){
					jumpData.setClassName(target);
				}
				
				JumpData paramData = parseJumpInfo(param);
				if(paramData!=null){
					if(paramData.getNeedLogin()!=null){
						jumpData.setNeedLogin(paramData.getNeedLogin());
					}
					HashMap paramParams = paramData.getParams();
					if(paramParams!=null && !paramParams.isEmpty()){
						HashMap params = jumpData.getParams();
						if(params==null){
							params = new HashMap();
						}
						// Entries from param overwrite same-named entries from the resource.
						params.putAll(paramParams);
						jumpData.setParams(params);
					}
				}
				
			}
		}
		return jumpData;
	}
	
	private HashMap parseParams(JSONObject jsonObj){
		HashMap param = null;
		if(jsonObj!=null){
			param = new HashMap();
			// Every non-empty key is copied, _class markers included, because buildIntent reads
			// them later as type hints.
			Iterator<String> it = jsonObj.keys();
			String key;
			while(it.hasNext()){
				key = it.next();
				if(key!=null && !"".equals(key)){
					param.put(key, JsonUtils.getObject(jsonObj, key));
				}
			}
		}
		
		LogUtils2.debug("==============URLScheme", "json params:"+param );
		return param;
	}
	
	/**
	 * With no type, the value goes in as its string form. With a type, a value already of that
	 * class is put unchanged and any other value is parsed from its text; for example "3" with
	 * java.lang.Long becomes 3L. An unlisted type name, a null value or a null intent adds
	 * nothing.
	 */
	private void putTypedExtra(Intent intent, String key, Object value, String type){
		if(intent!=null && value!=null){
			if(type==null || "".equals(type)){
				if(value instanceof String){
					intent.putExtra(key, (String)value);
				}else{
					intent.putExtra(key, value.toString());
				}
			}else{
				if("java.lang.Integer".equals(type)){
					if(value instanceof Integer){
						intent.putExtra(key, (Integer)value);
					}else{
						intent.putExtra(key, Integer.valueOf(value.toString()));
					}
				} else if("java.lang.Boolean".equals(type)){
					if(value instanceof Boolean){
						intent.putExtra(key, (Boolean)value);
					}else{
						intent.putExtra(key, Boolean.valueOf(value.toString()));
					}
				} else if("java.lang.String".equals(type)){
					if(value instanceof String){
						intent.putExtra(key, (String)value);
					}else{
						intent.putExtra(key, value.toString());
					}
				} else if("java.lang.Long".equals(type)){
					if(value instanceof Long){
						intent.putExtra(key, (Long)value);
					}else{
						intent.putExtra(key, Long.valueOf(value.toString()));
					}
				} else if("java.lang.Short".equals(type)){
					if(value instanceof Short){
						intent.putExtra(key, (Short)value);
					}else{
						intent.putExtra(key, Short.valueOf(value.toString()));
					}
				} else if("java.lang.Double".equals(type)){
					if(value instanceof Double){
						intent.putExtra(key, (Double)value);
					}else{
						intent.putExtra(key, Double.valueOf(value.toString()));
					}
				} else if("java.lang.Float".equals(type)){
					if(value instanceof Float){
						intent.putExtra(key, (Float)value);
					}else{
						intent.putExtra(key, Float.valueOf(value.toString()));
					}
				}
			}
		}
	}
	
	private void performJump(JumpData jumpinfo){
		if(host!=null){
			host.getFragment("TAB_MAIN");
		}
		if(jumpinfo!=null){
			if(host!=null){
				if(context!=null){
					String clsName = jumpinfo.getClassName();
					HashMap params = jumpinfo.getParams();
					// Only a jump naming the host context's own class, with a method param, goes
					// down this path. Once method is set, the return below skips starting an
					// activity whether or not the call ran. The call runs only for a no-argument
					// method declared by that class and named in LINK_METHODS.
					if(context.getClass().getName().equals(clsName) && params!=null && !params.isEmpty() ){//如果是本类跳转，考虑方法跳转
						String method = (String) params.get("method");
						if(method!=null){
							try {
								Method m = context.getClass().getDeclaredMethod(method);
								if(m!=null && LINK_METHODS.contains(method)){
									// Needed so a private method can be invoked.
									m.setAccessible(true);
									m.invoke(context);
								}
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
							return;
						}
					}
					if(host!=null){
						Intent intent = buildIntent(context, jumpinfo);
						// 启动
						host.startActivity2(intent);
					}

				}
				
			}
		}
	}
	
	/**
	 * The json carries the whole jump, jumpClass included; a true isLogin forces needLogin to
	 * true, while false keeps the json's own flag.
	 */
	private void jumpWithJson(boolean isLogin, String param){
		JumpData jumpinfo = parseJumpInfo(param);
		if(isLogin && jumpinfo!=null ){
			jumpinfo.setNeedLogin(isLogin);
		}
		
		performJump(jumpinfo);
	}
	
	private void jumpWithResource(boolean isLogin, String resName, String param){
		JumpData jumpinfo = resolveJumpInfo(resName, param);
		//isLogin为true,表示java端需要登录验证。
		if(isLogin && jumpinfo!=null ){
			jumpinfo.setNeedLogin(isLogin);
		}
		
		performJump(jumpinfo);
	}
	
	public static boolean isSchemeUrl(String url){
		// Case-sensitive prefix test on the raw string, while handleIntent compares the scheme
		// ignoring case.
		return url!=null && ( url.startsWith("ynmcc") || url.startsWith("ynapp"));
	}
	
	private void switchTab(String path){
		int index;
		
		// Drops only the first character; the rest must parse as an int, and an empty or
		// non-numeric rest falls back to getFragment(TAB_MAIN).
		String s_index = path.substring(1);
		if(s_index!=null && !"".equals(s_index)){
			try{
				index = Integer.parseInt(s_index);
				if(host!=null){
					host.selectTab(index);
				}
			}catch(Exception e){
				if(host!=null){
					host.getFragment("TAB_MAIN");
				}
			}
		}else{
			if(host!=null){
				host.getFragment("TAB_MAIN");
			}
		}
		
	}
	
	/**
	 * Parses the json as jumpWithJson does but replaces jumpClass with the frame_main_class
	 * string. When the host context is that class and a method param is present, performJump calls
	 * the method instead of starting an activity.
	 */
	private void jumpWithMessage(boolean isLogin, String param){//控制相关跳转
		JumpData jumpInfo = parseJumpInfo(param);
		if(jumpInfo!=null){
			if(context!=null){
				jumpInfo.setClassName(context.getString(R.string.frame_main_class));
			}
		}
		if(isLogin && jumpInfo!=null ){
			jumpInfo.setNeedLogin(isLogin);
		}
		
		performJump(jumpInfo);
	}
	
	/**
	 * Returns null for null, empty or malformed JSON. isNeedLogin may be a boolean or a string:
	 * "true", ignoring case, is true and any other string is false. Any other type, or no value at
	 * all, leaves it null.
	 */
	private JumpData parseJumpInfo(String param){
		LogUtils2.debug("==============URLScheme", "adapter json:"+param );
		JumpData jumpData = null;
		if(param!=null && !"".equals(param)){
			try {
				JSONObject jsonObj = new JSONObject(param);
				if(jsonObj!=null){
					String jumpClass = JsonUtils.getString(jsonObj, "jumpClass");
					Object ob = JsonUtils.getObject(jsonObj, "isNeedLogin");
					Boolean isNeedLogin = null;
					if(ob!=null){
						if(ob instanceof String){
							isNeedLogin = Boolean.parseBoolean((String) ob); 
						}else if(ob instanceof Boolean){
							isNeedLogin = (Boolean) ob;
						}
					}
					
					jsonObj = JsonUtils.getJSONObject(jsonObj, "params");
					
					HashMap params = parseParams(jsonObj);
					
					jumpData = new JumpData();
					jumpData.setClassName(jumpClass);
					jumpData.setNeedLogin(isNeedLogin);
					jumpData.setParams(params);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		return jumpData;
	}
	
	public void handleIntent(Intent intent) {
		if (intent != null) {
			String scheme = null;
			String path = null;
			String param = null;
			boolean mcc_scheme = false;
			// An intent from convertUriIntent is recognized by its scheme extra, and its own data
			// is then ignored.
			if("ynmcc".equalsIgnoreCase(intent.getStringExtra("scheme"))){
				mcc_scheme = true;
			}
			
			if(mcc_scheme){
				scheme = intent.getStringExtra("scheme");
				path = intent.getStringExtra("uri_path");
				param = intent.getStringExtra("uri_json");
			}else{
				scheme = intent.getScheme();
				Uri uri = intent.getData();
				path = uri == null ? null : uri.getPath();
				param = uri == null ? null : uri.getQueryParameter("json");
			}
			
			// ynapp links arrive only through the intent's own data, since only the ynmcc extra
			// path is read from extras.
			if(scheme != null && ("ynmcc".equalsIgnoreCase(scheme) || "ynapp".equalsIgnoreCase(scheme))){
				LogUtils2.debug("==============URLScheme", "scheme:"+scheme+"-path:"+path+"-json:"+param );
				// A missing path or a bare / falls back to the main tab.
				if (path != null && !"/".equals(path)) {
					if(path.startsWith("/")){
						path = path.substring(1);
					}
					if(host!=null){
						// Re-read for every link, so the helpers below use the current screen.
						context = host.getContext();
					}
					
					if(context!=null){
						String switchTab = context.getString(R.string.switch_tab);
						String action = context.getString(R.string.isv_switch_action);
						String messageAction = context.getString(R.string.isv_message_action);
						
						// The login flag comes from the incoming intent's extra, not from the link
						// itself.
						boolean isLogin = intent.getBooleanExtra("isNeedLogin", false);
						// Order matters: a prefix match on switch_tab is tried before exact,
						// case-insensitive matches on the two action names. Any other path is
						// taken as a string resource name, so /promo looks up the resource promo.
						if(path.startsWith(switchTab)){
							switchTab(path);
						}else if(action.equalsIgnoreCase(path)){
							jumpWithJson(isLogin, param);
						} else if(messageAction.equalsIgnoreCase(path)){
							jumpWithMessage(isLogin, param);
						}else{
							jumpWithResource(isLogin, path, param);
						}
					}
				}else{
					if(host!=null){
						host.getFragment("TAB_MAIN");
					}
				}
			}
		}
	}
	
}
