/*
 * Stand-in for the host platform's FormDataUtil (not the real host): a form value as text.
 */
package com.galnovan.core.util;

public class FormDataUtil {
	private static FormDataUtil instance = new FormDataUtil();

	public static FormDataUtil getInstance() {
		return instance;
	}

	public String getFormData(Object value) {
		return value == null ? "" : value.toString();
	}
}
