package com.valvalio.ech.woxin.config;

/**
 * Set when a page was closed because the user is not fully logged in.
 */
public class ConfigFlags {
	public static boolean enabled = false;
}
