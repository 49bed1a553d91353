/*
 * A mutable bean for one definition read from configuration: key and title, the interface and
 * implementing class names, a description, and a reflected Constructor that callers store with
 * setCons and read back with getCons.
 */
package com.galnovan.plugs.fi.config;

import java.lang.reflect.Constructor;

/**
 * 转单/路由定义模型，对应iwork-plugs-fi.xml中的一个voucher-interface或route-interface
 */
public class ConfigModel {
	private String key;
	private String title;
	private String interfaceClass;
	private String implementsClass;
	private String desc;
	/**
	 * Raw Constructor type, so newInstance returns Object and callers must cast; it stays null
	 * until setCons runs.
	 */
	private Constructor cons;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setInterfaceClass(String interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getImplementsClass() {
		return implementsClass;
	}

	public void setImplementsClass(String implementsClass) {
		this.implementsClass = implementsClass;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Constructor getCons() {
		return cons;
	}

	public void setCons(Constructor cons) {
		this.cons = cons;
	}
}
