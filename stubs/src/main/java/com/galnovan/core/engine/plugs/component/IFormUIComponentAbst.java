/*
 * Stand-in for the host platform's form field component base (not the real host): it holds the
 * field's metadata, its form settings and its stored value.
 */
package com.galnovan.core.engine.plugs.component;

import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;

public abstract class IFormUIComponentAbst {
	private SysEngineMetadataMap metadataMap;
	private SysEngineIformMap iformMap;
	private String value;

	public IFormUIComponentAbst(SysEngineMetadataMap metadataMap, SysEngineIformMap iformMap, String value) {
		this.metadataMap = metadataMap;
		this.iformMap = iformMap;
		this.value = value;
	}

	public SysEngineMetadataMap getMetadataMapModel() {
		return metadataMap;
	}

	public SysEngineIformMap getIformMapModel() {
		return iformMap;
	}

	public String getValue() {
		return value;
	}
}
