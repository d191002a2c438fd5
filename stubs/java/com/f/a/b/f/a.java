/*
 * Stand-in for the WeChat open SDK (obfuscated as com.f.a.b): f.a is its pay request, filled in by
 * the app: c app id, d partner id, e prepay id, f nonce, g time stamp, h package value, i sign.
 */
package com.f.a.b.f;

public class a {

	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
}
