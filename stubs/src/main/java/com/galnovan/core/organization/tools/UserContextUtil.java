/*
 * Stand-in for the host platform's UserContextUtil (not the real host; it has no sign-in): the
 * current user is the setting iwork.user, default admin.
 */
package com.galnovan.core.organization.tools;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import java.util.HashMap;
import java.util.List;

public class UserContextUtil {
	private static UserContextUtil instance = new UserContextUtil();

	public static UserContextUtil getInstance() {
		return instance;
	}

	public String getCurrentUserId() {
		return System.getProperty("iwork.user", "admin");
	}

	public UserContext getCurrentUserContext() {
		return getUserContext(getCurrentUserId());
	}

	public UserContext getUserContext(String userid) {
		OrgUser user = new OrgUserDAO().getUserModel(userid);
		if (user == null) return null;
		List<HashMap> dept = DBUtil.query("select * from ORGDEPARTMENT where ID = ?", user.getDepartmentid());
		OrgDepartment department = dept.isEmpty() ? null : new OrgDepartment(dept.get(0));
		return new UserContext(user, department, new OrgCompany(department == null ? null : Long.valueOf(department.getCompanyid())));
	}

	/**
	 * userid&lt;name&gt; gives userid; text without &lt; is taken as the user id itself.
	 */
	public String getUserId(String address) {
		if (address == null) return null;
		int at = address.indexOf('<');
		return at == -1 ? address.trim() : address.substring(0, at).trim();
	}
}
