/*
 * Stand-in for the host platform's subform record (not the real host): a row of SYS_ENGINE_SUBFORM.
 */
package com.galnovan.core.engine.iform.model;

public class SysEngineSubform {
	private Long subformid;

	public SysEngineSubform(Long subformid) {
		this.subformid = subformid;
	}

	public Long getSubformid() {
		return subformid;
	}
}
