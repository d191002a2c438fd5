/*
 * Turns a password-login JSON response into a UserInfo and posts it to the supplied Handler.
 * Success is what 11115 with the filled UserInfo, failure is what 5557, and network errors are
 * what 88888. The raw response and the failure text are logged under the ssoLogin tag, and the b_
 * override also dismisses the inherited dialog.
 */
package com.valvalio.ech.woxin.ui.response;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.net.handler.BaseHttpResponseHandler;
import com.valvalio.ech.woxin.sso.LoginInfoStore;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.LogUtils2;

public class SsoLoginResolver extends BaseHttpResponseHandler {
	private static final String TAG = SsoLoginResolver.class.getSimpleName();

	public SsoLoginResolver(Handler handler) {
		super(handler);
	}

	@Override
	public void onFailure(int statusCode, String responseString, Throwable throwable) {
		if (!TextUtils.isEmpty(responseString)) {
			handler.sendMessage(handler.obtainMessage(88888, responseString));
		} else {
			handler.sendMessage(handler.obtainMessage(88888));
		}
		LogUtils2.debug("ssoLogin", "responseString =" + responseString);
	}

	@Override
	public void onSuccess(Object response) {
		parse((JSONObject) response);
	}

	public void parse(JSONObject jobj) {
		if (jobj != null) {
			LogUtils2.debug("ssoLogin", "jsonObject =" + jobj);
			// info collects errorMessage and errorCode before success is decided, so a failure
			// message can carry them.
			UserInfo info = new UserInfo();
			JSONObject pwdLoginNode = JsonUtils.getJsonObject(jobj, "pwdLogin_node");
			if (pwdLoginNode != null) {
				String errorMessage = JsonUtils.getString(pwdLoginNode,
						"errorMessage");
				if (!TextUtils.isEmpty(errorMessage)) {
					info.setErrorMessage(errorMessage);
				}
				String errorCode = JsonUtils
						.getString(pwdLoginNode, "errorCode");
				if (!TextUtils.isEmpty(errorCode)) {
					// A non-numeric errorCode such as "E1" is only logged and not stored. The test
					// below still treats it as failure because the string is non-empty.
					try {
						info.setErrorCode(Integer.parseInt(errorCode));
					} catch (NumberFormatException e) {
						LogUtils2
								.error(TAG, e.toString());
					}
				}
				String resultCode = JsonUtils.getString(pwdLoginNode,
						"resultCode");
				if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode)
						|| (errorCode != null && !"".equals(errorCode))) {
					if (!TextUtils.isEmpty(errorMessage)) {
						handler.sendMessage(handler.obtainMessage(5557,
								info));
					} else {
						handler.sendEmptyMessage(5557);
					}
				} else {
					// Only on this success path is info handed to LoginInfoStore.parseUserInfo
					// together with the node before it is posted.
					LoginInfoStore.parseUserInfo(info,
							pwdLoginNode);
					handler.sendMessage(handler.obtainMessage(11115,
							info));
				}
			} else {
				handler.sendEmptyMessage(5557);
			}
		} else {
			handler.sendEmptyMessage(5557);
		}
	}

	@Override
	public void b_() {
		super.b_();
		DialogUtils.dismiss(dialog);
	}
}
