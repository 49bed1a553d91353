/*
 * Stand-in for the host platform's data model API (not the real host): a data model, found by
 * UUID or id in SYS_DEM_ENGINE, reads and writes the table of its form (SYS_ENGINE_IFORM).
 */
package com.galnovan.sdk;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.dem.model.SysDemEngine;
import com.galnovan.core.util.SequenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DemAPI {
	private static DemAPI instance = new DemAPI();

	public static DemAPI getInstance() {
		return instance;
	}

	/**
	 * null when no model has this UUID
	 */
	public SysDemEngine getDemModel(String uuid) {
		List<HashMap> rows = DBUtil.query("select ID, FORMID from SYS_DEM_ENGINE where UUID = ?", uuid);
		return rows.isEmpty() ? null : new SysDemEngine((Long) rows.get(0).get("ID"), (Long) rows.get(0).get("FORMID"));
	}

	private String getTableName(Object dem) {
		List<HashMap> rows = DBUtil.query("select f.TABLENAME from SYS_DEM_ENGINE d, SYS_ENGINE_IFORM f where f.ID = d.FORMID and (d.UUID = ? or CAST(d.ID AS VARCHAR) = ?)", String.valueOf(dem), String.valueOf(dem));
		return rows.isEmpty() ? null : (String) rows.get(0).get("TABLENAME");
	}

	/**
	 * The columns of the table, other than ID and INSTANCEID, that data has a key for
	 */
	private List<String> getColumns(String table, HashMap data) {
		List<String> columns = new ArrayList<String>();
		for (HashMap row : DBUtil.query("select COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = ?", table)) {
			String column = (String) row.get("COLUMN_NAME");
			if (!column.equals("ID") && !column.equals("INSTANCEID") && data.containsKey(column)) columns.add(column);
		}
		return columns;
	}

	public List<HashMap> getList(String uuid, HashMap conditions, String orderBy) {
		return getList(uuid, conditions, orderBy, 0, 0);
	}

	/**
	 * Rows whose columns equal each non-null condition; pageSize 0 gives all rows from startRow.
	 */
	public List<HashMap> getList(String uuid, HashMap conditions, String orderBy, int pageSize, int startRow) {
		String table = getTableName(uuid);
		if (table == null) return new ArrayList<HashMap>();
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("select * from ").append(table).append(where(conditions, params));
		if (orderBy != null) sql.append(" order by ").append(orderBy);
		if (pageSize > 0) sql.append(" limit ").append(pageSize);
		if (startRow > 0) sql.append(" offset ").append(startRow);
		return DBUtil.query(sql.toString(), params.toArray());
	}

	public int getListSize(String uuid, HashMap conditions, String orderBy) {
		String table = getTableName(uuid);
		if (table == null) return 0;
		List<Object> params = new ArrayList<Object>();
		List<HashMap> rows = DBUtil.query("select count(*) NUM from " + table + where(conditions, params), params.toArray());
		return ((Number) rows.get(0).get("NUM")).intValue();
	}

	private String where(HashMap conditions, List<Object> params) {
		StringBuilder sql = new StringBuilder(" where 1 = 1");
		if (conditions != null) {
			for (Iterator it = conditions.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() == null) continue;
				sql.append(" and ").append(entry.getKey()).append(" = ?");
				params.add(entry.getValue());
			}
		}
		return sql.toString();
	}

	public Long newInstance(Long demId, String userid) {
		return Long.valueOf(SequenceUtil.getInstance().getSequenceIndex("DEM_INSTANCE"));
	}

	/**
	 * Inserts one row of the instance with the keys of data that are columns of the model's table.
	 */
	public boolean saveFormData(String uuid, Long instanceId, HashMap data, boolean flag) {
		String table = getTableName(uuid);
		if (table == null) return false;
		StringBuilder names = new StringBuilder("INSTANCEID");
		StringBuilder marks = new StringBuilder("?");
		List<Object> params = new ArrayList<Object>();
		params.add(instanceId);
		for (String column : getColumns(table, data)) {
			names.append(", ").append(column);
			marks.append(", ?");
			params.add(data.get(column));
		}
		return DBUtil.executeUpdate("insert into " + table + "(" + names + ") values(" + marks + ")", params.toArray()) == 1;
	}

	/**
	 * Updates row ID = dataId of the model (its id or UUID) with the keys of data that are columns.
	 */
	public boolean updateFormData(Object dem, Long instanceId, HashMap data, Long dataId, boolean flag) {
		String table = getTableName(dem);
		if (table == null) return false;
		StringBuilder sql = new StringBuilder("update ").append(table).append(" set INSTANCEID = ?");
		List<Object> params = new ArrayList<Object>();
		params.add(instanceId);
		for (String column : getColumns(table, data)) {
			sql.append(", ").append(column).append(" = ?");
			params.add(data.get(column));
		}
		params.add(dataId);
		return DBUtil.executeUpdate(sql.append(" where ID = ?").toString(), params.toArray()) > 0;
	}

	/**
	 * Deletes the instance's rows from the tables of all data models.
	 */
	public boolean removeFormData(Long instanceId) {
		int count = 0;
		for (HashMap row : DBUtil.query("select distinct f.TABLENAME from SYS_DEM_ENGINE d, SYS_ENGINE_IFORM f where f.ID = d.FORMID")) {
			count += DBUtil.executeUpdate("delete from " + row.get("TABLENAME") + " where INSTANCEID = ?", instanceId);
		}
		return count > 0;
	}
}
