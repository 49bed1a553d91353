/*
 * Stand-in for the host platform's department DAO (not the real host).
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.organization.model.OrgDepartment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgDepartmentDAO {
	public List<OrgDepartment> getTopDepartmentList(Long companyId) {
		return toList(DBUtil.query("select * from ORGDEPARTMENT where COMPANYID = ? and PARENTDEPARTMENTID = 0 order by ORDERINDEX, ID", String.valueOf(companyId)));
	}

	public List<OrgDepartment> getSubDepartmentList(Long deptId) {
		return toList(DBUtil.query("select * from ORGDEPARTMENT where PARENTDEPARTMENTID = ? order by ORDERINDEX, ID", deptId));
	}

	private List<OrgDepartment> toList(List<HashMap> rows) {
		List<OrgDepartment> list = new ArrayList<OrgDepartment>();
		for (HashMap row : rows) list.add(new OrgDepartment(row));
		return list;
	}
}
