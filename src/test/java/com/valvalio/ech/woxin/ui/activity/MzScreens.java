package com.valvalio.ech.woxin.ui.activity;

/** ServerRule's steps under the names that the M-Z screen tests call: a user of an SMS-code login. */
final class MzScreens extends ServerRule {

	static void login() {
		login(0);
	}

	static void logout() {
		reset();
	}
}
