/*
 * Stand-in for the host platform's form field settings (not the real host).
 */
package com.galnovan.core.engine.iform.model;

public class SysEngineIformMap {
	private String fieldName;
	private String htmlInner;
	private Long fieldNotnull;
	private Long inputWidth;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getHtmlInner() {
		return htmlInner;
	}

	public void setHtmlInner(String htmlInner) {
		this.htmlInner = htmlInner;
	}

	public Long getFieldNotnull() {
		return fieldNotnull;
	}

	public void setFieldNotnull(Long fieldNotnull) {
		this.fieldNotnull = fieldNotnull;
	}

	public Long getInputWidth() {
		return inputWidth;
	}
}
