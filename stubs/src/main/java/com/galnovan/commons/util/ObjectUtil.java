/*
 * Stand-in for the host platform's ObjectUtil (not the real host).
 */
package com.galnovan.commons.util;

public class ObjectUtil {
	public static String getString(Object o) {
		return o == null ? "" : o.toString();
	}
}
