/*
 * Stand-in for the host platform's user context (not the real host): a user with their
 * department and company.
 */
package com.galnovan.core.organization.context;

import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;

public class UserContext {
	private OrgUser user;
	private OrgDepartment dept;
	private OrgCompany company;

	public UserContext(OrgUser user, OrgDepartment dept, OrgCompany company) {
		this.user = user;
		this.dept = dept;
		this.company = company;
	}

	public OrgUser get_userModel() {
		return user;
	}

	public OrgDepartment get_deptModel() {
		return dept;
	}

	public OrgCompany get_companyModel() {
		return company;
	}
}
