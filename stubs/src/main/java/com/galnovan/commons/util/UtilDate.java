/*
 * Stand-in for the host platform's UtilDate (not the real host).
 */
package com.galnovan.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilDate {
	public static String getNowdate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
