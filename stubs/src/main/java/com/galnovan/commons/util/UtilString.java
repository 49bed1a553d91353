/*
 * Stand-in for the host platform's UtilString (not the real host): splits on a literal delimiter.
 */
package com.galnovan.commons.util;

import java.util.Vector;

public class UtilString {
	private String s;

	public UtilString(String s) {
		this.s = s;
	}

	public Vector split(String delim) {
		Vector v = new Vector();
		int from = 0;
		int at;
		while ((at = s.indexOf(delim, from)) != -1) {
			v.add(s.substring(from, at));
			from = at + delim.length();
		}
		v.add(s.substring(from));
		return v;
	}
}
