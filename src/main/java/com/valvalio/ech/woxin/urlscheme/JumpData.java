/*
 * Holds one jump target: an activity class name, a login flag and extra parameters. A null
 * needLogin means unset, so later sources may still fill or override it.
 */
package com.valvalio.ech.woxin.urlscheme;

import java.util.HashMap;

public class JumpData {
	private String className;

	private Boolean needLogin;

	private HashMap params;

	public String getClassName() {
		return className;
	}

	public void setNeedLogin(Boolean needLogin) {
		this.needLogin = needLogin;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}

	public Boolean getNeedLogin() {
		return needLogin;
	}

	public HashMap getParams() {
		return params;
	}
}
