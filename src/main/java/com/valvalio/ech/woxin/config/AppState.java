package com.valvalio.ech.woxin.config;

/**
 * The login session of this run: the server token and session id, cleared on logout.
 */
public class AppState {
	public static String token;
	public static String sessionId;
}
