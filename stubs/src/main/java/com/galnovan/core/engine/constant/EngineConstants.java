/*
 * Stand-in for the host platform's EngineConstants (not the real host).
 */
package com.galnovan.core.engine.constant;

public class EngineConstants {
	public static final int SYS_INSTANCE_TYPE_PROCESS = 1;
}
