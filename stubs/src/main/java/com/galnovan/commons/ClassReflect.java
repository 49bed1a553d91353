/*
 * Stand-in for the host platform's ClassReflect (not the real host).
 */
package com.galnovan.commons;

import java.lang.reflect.Constructor;

public class ClassReflect {
	public static Constructor getConstructor(String className, Class[] types) throws ClassNotFoundException, NoSuchMethodException {
		return Class.forName(className).getConstructor(types);
	}
}
