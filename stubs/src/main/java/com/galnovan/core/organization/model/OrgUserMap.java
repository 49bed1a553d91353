/*
 * Stand-in for the host platform's user-to-department link (not the real host): a row of ORGUSERMAP.
 */
package com.galnovan.core.organization.model;

public class OrgUserMap {
	private String userid;

	public OrgUserMap(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}
}
