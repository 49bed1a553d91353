/*
 * Stand-in for the host platform's user DAO (not the real host). USERSTATE 0 is an active user.
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.organization.model.OrgUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgUserDAO {
	private static final String SELECT = "select u.*, d.DEPARTMENTNAME from ORGUSER u left join ORGDEPARTMENT d on d.ID = u.DEPARTMENTID ";

	public List<OrgUser> getActiveUserList(long companyId, Long deptId) {
		List<OrgUser> list = new ArrayList<OrgUser>();
		for (HashMap row : DBUtil.query(SELECT + "where d.COMPANYID = ? and u.DEPARTMENTID = ? and u.USERSTATE = 0 order by u.ID", String.valueOf(companyId), deptId)) {
			list.add(new OrgUser(row));
		}
		return list;
	}

	public OrgUser getUserModel(String userid) {
		List<HashMap> rows = DBUtil.query(SELECT + "where u.USERID = ?", userid);
		return rows.isEmpty() ? null : new OrgUser(rows.get(0));
	}
}
