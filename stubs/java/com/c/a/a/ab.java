/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): ab is the file response
 * handler used for downloads that show their progress through a(int,int). Writing the file and
 * reporting progress are done by p and h.
 */
package com.c.a.a;

import java.io.File;

public class ab extends p {

	public ab(File file) {
		super(file);
	}
}
