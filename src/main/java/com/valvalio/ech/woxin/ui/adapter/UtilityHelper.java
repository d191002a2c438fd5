/*
 * Class with no members beyond a private constructor that blocks creating instances elsewhere.
 */
package com.valvalio.ech.woxin.ui.adapter;

class UtilityHelper {

	private UtilityHelper() {
	}

}
