/*
 * Stand-in for the host platform's company model (not the real host): a row of ORGCOMPANY.
 */
package com.galnovan.core.organization.model;

public class OrgCompany {
	private Long id;

	public OrgCompany(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}
