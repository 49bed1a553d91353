/*
 * Stand-in for the host platform's data model record (not the real host): a row of SYS_DEM_ENGINE.
 */
package com.galnovan.core.engine.dem.model;

public class SysDemEngine {
	private Long id;
	private Long formid;

	public SysDemEngine(Long id, Long formid) {
		this.id = id;
		this.formid = formid;
	}

	public Long getId() {
		return id;
	}

	public Long getFormid() {
		return formid;
	}
}
