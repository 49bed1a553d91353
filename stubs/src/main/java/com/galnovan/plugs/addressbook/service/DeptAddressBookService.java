/*
 * Stand-in for the host platform's department address book (not the real host).
 */
package com.galnovan.plugs.addressbook.service;

import com.galnovan.core.organization.dao.OrgDepartmentDAO;

public class DeptAddressBookService {
	private OrgDepartmentDAO orgDepartmentDAO = new OrgDepartmentDAO();

	public OrgDepartmentDAO getOrgDepartmentDAO() {
		return orgDepartmentDAO;
	}
}
