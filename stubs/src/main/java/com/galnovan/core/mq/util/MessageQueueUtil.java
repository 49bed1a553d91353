/*
 * Stand-in for the host platform's MessageQueueUtil (not the real host): the host shows alerts to
 * the user; this one logs them.
 */
package com.galnovan.core.mq.util;

public class MessageQueueUtil {
	private static MessageQueueUtil instance = new MessageQueueUtil();

	public static MessageQueueUtil getInstance() {
		return instance;
	}

	public void putAlertMsg(String msg) {
		System.err.println("[alert] " + msg);
	}
}
