package com.valvalio.ech.woxin.model;

/**
 * An entry that opens a link: its name and link (URL or class name).
 */
public interface LinkItem {
	String getName();

	String getLink();
}
