/*
 * Stand-in for the host platform's subform DAO (not the real host): the subforms of a form by key.
 */
package com.galnovan.core.engine.iform.dao;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SysEngineSubformDAO {
	public List<SysEngineSubform> getSubFormListforFormKey(Long formId, String key) {
		List<SysEngineSubform> list = new ArrayList<SysEngineSubform>();
		for (HashMap row : DBUtil.query("select SUBFORMID from SYS_ENGINE_SUBFORM where FORMID = ? and SUBFORMKEY = ? order by ID", formId, key)) {
			list.add(new SysEngineSubform((Long) row.get("SUBFORMID")));
		}
		return list;
	}
}
