/*
 * Stand-in for the host platform's field metadata (not the real host).
 */
package com.galnovan.core.engine.metadata.model;

public class SysEngineMetadataMap {
	private Long fieldnotnull;

	public Long getFieldnotnull() {
		return fieldnotnull;
	}

	public void setFieldnotnull(Long fieldnotnull) {
		this.fieldnotnull = fieldnotnull;
	}
}
