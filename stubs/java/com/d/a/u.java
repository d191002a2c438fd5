/*
 * Stand-in for the obfuscated value animator library (com.d.a): u is the listener told of each
 * new animated value of an animator (n).
 */
package com.d.a;

public interface u {

	void a(n animation);
}
