/*
 * Holds one package name; toString labels it PkgBalanceEntity.
 */
package com.valvalio.ech.woxin.model;

public class PkgBalance {
	private String pkgName;

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	@Override
	public String toString() {
		return "PkgBalanceEntity [pkgName=" + pkgName + "]";
	}

}
