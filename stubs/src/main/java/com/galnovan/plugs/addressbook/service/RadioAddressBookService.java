/*
 * Stand-in for the host platform's user address book (not the real host).
 */
package com.galnovan.plugs.addressbook.service;

import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.dao.OrgUserMapDAO;

public class RadioAddressBookService {
	private OrgUserDAO orgUserDAO = new OrgUserDAO();
	private OrgUserMapDAO orgUserMapDAO = new OrgUserMapDAO();

	public OrgUserDAO getOrgUserDAO() {
		return orgUserDAO;
	}

	public OrgUserMapDAO getOrgUserMapDAO() {
		return orgUserMapDAO;
	}
}
