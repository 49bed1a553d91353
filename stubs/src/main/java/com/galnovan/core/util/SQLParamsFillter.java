/*
 * Stand-in for the host platform's SQLParamsFillter (not the real host): doubles single quotes.
 */
package com.galnovan.core.util;

public class SQLParamsFillter {
	public static String TransactSQLInjection(String s) {
		return s == null ? null : s.replace("'", "''");
	}
}
