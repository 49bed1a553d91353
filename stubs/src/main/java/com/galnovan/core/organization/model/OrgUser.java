/*
 * Stand-in for the host platform's user model (not the real host): a row of ORGUSER with its
 * department's name.
 */
package com.galnovan.core.organization.model;

import java.util.HashMap;

public class OrgUser {
	private HashMap row;

	public OrgUser(HashMap row) {
		this.row = row;
	}

	public String getUserid() {
		return (String) row.get("USERID");
	}

	public String getUsername() {
		return (String) row.get("USERNAME");
	}

	public String getUserno() {
		return (String) row.get("USERNO");
	}

	public Long getUsertype() {
		return (Long) row.get("USERTYPE");
	}

	public String getIsmanager() {
		return (String) row.get("ISMANAGER");
	}

	public Long getDepartmentid() {
		return (Long) row.get("DEPARTMENTID");
	}

	public String getDepartmentname() {
		return (String) row.get("DEPARTMENTNAME");
	}

	public Long getOrgroleid() {
		return (Long) row.get("ORGROLEID");
	}

	public Long getUserstate() {
		return (Long) row.get("USERSTATE");
	}

	public String getExtend1() {
		return (String) row.get("EXTEND1");
	}

	public String getExtend3() {
		return (String) row.get("EXTEND3");
	}
}
