/*
 * Stand-in for the host platform's process API (not the real host): the form row bound to a
 * process instance through SYS_ENGINE_FORM_BIND.
 */
package com.galnovan.sdk;

import com.galnovan.core.db.DBUtil;
import java.util.HashMap;
import java.util.List;

public class ProcessAPI {
	private static ProcessAPI instance = new ProcessAPI();

	public static ProcessAPI getInstance() {
		return instance;
	}

	/**
	 * null when the instance has no bound form row
	 */
	public HashMap getFromData(Long instanceId, int engineType) {
		List<HashMap> bind = DBUtil.query("select f.TABLENAME, b.DATAID from SYS_ENGINE_FORM_BIND b, SYS_ENGINE_IFORM f where f.ID = b.FORMID and b.INSTANCEID = ? and b.ENGINE_TYPE = ?", instanceId, engineType);
		if (bind.isEmpty()) return null;
		List<HashMap> rows = DBUtil.query("select * from " + bind.get(0).get("TABLENAME") + " where ID = ?", bind.get(0).get("DATAID"));
		return rows.isEmpty() ? null : rows.get(0);
	}
}
