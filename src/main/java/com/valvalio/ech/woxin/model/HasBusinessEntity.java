package com.valvalio.ech.woxin.model;

/**
 * Holds a business name and its effect time, exposed only through getters and toString.
 */
public class HasBusinessEntity {
	private String name;
	public String getName() {
		return name;
	}

	public String getEffectTime() {
		return effectTime;
	}

	private String effectTime;

	@Override
	public String toString() {
		return "HasBusinessEntity [name=" + name + ", effectTime=" + effectTime
				+ "]";
	}

}
