/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): ad is its request parameter
 * set. The app only ever passes null for it, so it carries no parameters.
 */
package com.c.a.a;

public class ad {
}
