/*
 * Stand-in for the host platform's user-to-department link DAO (not the real host).
 */
package com.galnovan.core.organization.dao;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.organization.model.OrgUserMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgUserMapDAO {
	public List<OrgUserMap> getOrgUserMap_DeptId(int deptId, String ismaster) {
		List<OrgUserMap> list = new ArrayList<OrgUserMap>();
		for (HashMap row : DBUtil.query("select USERID from ORGUSERMAP where DEPARTMENTID = ? and ISMASTER = ?", deptId, ismaster)) {
			list.add(new OrgUserMap((String) row.get("USERID")));
		}
		return list;
	}
}
