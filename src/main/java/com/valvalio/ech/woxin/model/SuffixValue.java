/*
 * Keeps a value string and a suffix that setSuffix trims to at most its last two characters.
 */
package com.valvalio.ech.woxin.model;

public class SuffixValue {
	private String suffix;
	private String value;

	/**
	 * Keeps the last two characters: "abcde" becomes "de", while "ab" or "a" is returned
	 * unchanged; a null argument throws NullPointerException on the length call.
	 */
	private String trimToSuffix(String paramString) {
		if (paramString.length() > 2)
			paramString = paramString.substring(paramString.length() - 2,
					paramString.length());
		return paramString;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public String getValue() {
		return this.value;
	}

	public void setSuffix(String paramString) {
		// The stored suffix is the trimmed form, not the argument as given.
		this.suffix = trimToSuffix(paramString);
	}

	public void setValue(String paramString) {
		this.value = paramString;
	}

}
