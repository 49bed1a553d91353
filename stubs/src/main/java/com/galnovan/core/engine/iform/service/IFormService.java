/*
 * Stand-in for the host platform's form service (not the real host): a subform's rows of one
 * instance, read from the subform's table.
 */
package com.galnovan.core.engine.iform.service;

import com.galnovan.core.db.DBUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IFormService {
	public List<HashMap> getGridData(Long subformId, Long instanceId) {
		List<HashMap> form = DBUtil.query("select TABLENAME from SYS_ENGINE_IFORM where ID = ?", subformId);
		if (form.isEmpty()) return new ArrayList<HashMap>();
		return DBUtil.query("select * from " + form.get(0).get("TABLENAME") + " where INSTANCEID = ? order by ID", instanceId);
	}
}
