package com.valvalio.ech.woxin.ui.fragments;

import com.valvalio.ech.woxin.ui.activity.ServerRule;

import org.json.JSONObject;

/** ServerRule under the names that the home tab tests call: the store of stubs/server/data, the home on its first tab. */
final class HomeServer extends ServerRule {

	JSONObject store;

	static HomeServer start() throws Exception {
		HomeServer s = new HomeServer();
		s.before();
		bundledDb("TAB_MAIN");
		s.store = s.store();
		return s;
	}

	/** A user who logged in a moment ago: the app holds the user and the server's session cookie. */
	void login() throws Exception {
		login(0);
		session();
	}

	void stop() {
		after();
	}
}
