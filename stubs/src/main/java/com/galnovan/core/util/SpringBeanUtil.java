/*
 * Stand-in for the host platform's SpringBeanUtil (not the real host): declared as a bean in
 * applicationContext.xml, it keeps the running Spring context and hands out its beans by name.
 */
package com.galnovan.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringBeanUtil implements ApplicationContextAware {
	private static SpringBeanUtil instance = new SpringBeanUtil();
	private static ApplicationContext context;

	public static SpringBeanUtil getInstance() {
		return instance;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static Object getBean(String name) {
		return context == null ? null : context.getBean(name);
	}
}
