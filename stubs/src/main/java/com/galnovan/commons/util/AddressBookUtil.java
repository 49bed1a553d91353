/*
 * Stand-in for the host platform's AddressBookUtil (not the real host): an address is userid<name>.
 */
package com.galnovan.commons.util;

public class AddressBookUtil {
	public static String generateUid(String userid, String name) {
		return userid + "<" + name + ">";
	}
}
