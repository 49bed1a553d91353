/*
 * Stores and reads finance mappings with plain JDBC: BD_FI_BUSINESS links a type id (FYLBID) to
 * activity definition ids, and BD_FI_FYLX_MAP links an FYKMID to MAPKEY values under a relation
 * type GXLX. Every value is passed through SQLParamsFillter.TransactSQLInjection and then
 * concatenated into the SQL text. Writers replace a whole set: they delete the existing rows for
 * the key, then insert one row per list element with an id from SequenceUtil. Readers open a
 * connection, collect one column into a list, print any SQLException and return what was gathered,
 * closing resources in finally.
 */
package com.galnovan.plugs.fi.subject.dao;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.util.SQLParamsFillter;
import com.galnovan.core.util.SequenceUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IWorkPlugsFiSubjectDAO {

	public void doSetTypeOfBusinessList(String typeid, List<String> list) {

		// Named sequence for this table's ids; each inserted row takes the next index, so three
		// actdefs use three sequence values.
		String sequenceKey = "setTypeOfBusiness";

		typeid = SQLParamsFillter.TransactSQLInjection(typeid);

		Connection conn = DBUtil.open();

		String delsql = new StringBuilder("delete from BD_FI_BUSINESS where fylbid = '").append(typeid).append("'").toString();

		// The delete runs first, so the list fully replaces the type's businesses; an empty list
		// leaves the type with none.
		DBUtil.executeUpdate(conn, delsql);

		for (String actDefid : list) {
			int id = SequenceUtil.getInstance().getSequenceIndex(sequenceKey);
			StringBuffer sql = new StringBuffer();
			sql.append("insert into BD_FI_BUSINESS(ID,FYLBID,ACTDEFID) values(").append(id)
					.append(",'").append(typeid).append("'").append(",'").append(SQLParamsFillter.TransactSQLInjection(actDefid)).append("'").append(")");
			DBUtil.executeUpdate(conn, sql.toString());
		}

		DBUtil.close(conn, null, null);
	}

	/**
	 * Returns the activity definition ids for the type, or an empty list when there are no rows or
	 * the query fails.
	 */
	public List<String> getTypeOfBusinessList(String typeid) {
		typeid = SQLParamsFillter.TransactSQLInjection(typeid);
		List<String> list = new ArrayList();
		String sql = new StringBuilder("select * from BD_FI_BUSINESS where fylbid = '").append(typeid).append("'").toString();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		conn = DBUtil.open();
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				String actdefid = rset.getString("ACTDEFID");
				list.add(actdefid);
			}
		} catch (SQLException e) {
			e.printStackTrace(System.err);

		} finally {
			DBUtil.close(conn, stmt, rset);
		}
		return list;
	}
	
	public List<String> getBusinessOfTypeList(String actdefid) {
		actdefid = SQLParamsFillter.TransactSQLInjection(actdefid);
		List<String> list = new ArrayList();
		// distinct, so a type linked to the same activity definition twice appears once.
		String sql = new StringBuilder("select  distinct FYLBID from BD_FI_BUSINESS where ACTDEFID = '")
				.append(actdefid).append("'").toString();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		conn = DBUtil.open();
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				String fylbid = rset.getString("FYLBID");
				list.add(fylbid);
			}
		} catch (SQLException e) {
			e.printStackTrace(System.err);

		} finally {
			DBUtil.close(conn, stmt, rset);
		}
		return list;
	}

	public void setCategorySubject(String categoryId, String type, List<String> subjectList) {
		String sequenceKey = "setCategorySubject";
		// Called with the raw values, since removeCategorySubject filters them itself; it uses the
		// one-argument executeUpdate rather than the connection opened below.
		removeCategorySubject(categoryId, type);
		type = SQLParamsFillter.TransactSQLInjection(type);
		categoryId = SQLParamsFillter.TransactSQLInjection(categoryId);
		Connection conn = DBUtil.open();
		for (String subjectId : subjectList) {
			int id = SequenceUtil.getInstance().getSequenceIndex(sequenceKey);
			StringBuffer sql = new StringBuffer();
			// Column order: categoryId goes to FYKMID, type to GXLX and each subjectId to MAPKEY.
			sql.append("insert into BD_FI_FYLX_MAP(ID,FYKMID,GXLX,MAPKEY) values(").append(id).append(",'").append(categoryId).append("'")
					.append(",'").append(type).append("'").append(",'").append(SQLParamsFillter.TransactSQLInjection(subjectId)).append("'").append(")");
			DBUtil.executeUpdate(conn, sql.toString());
		}
		DBUtil.close(conn, null, null);
	}

	private void removeCategorySubject(String categoryId, String type) {
		type = SQLParamsFillter.TransactSQLInjection(type);
		categoryId = SQLParamsFillter.TransactSQLInjection(categoryId);
		String sql = new StringBuilder("delete from BD_FI_FYLX_MAP where GXLX = '").append(type)
				.append("' AND FYKMID = '").append(categoryId).append("'").toString();
		DBUtil.executeUpdate(sql);
	}

	/**
	 * Reverse of getCategorySubject: given a MAPKEY and relation type, returns the distinct FYKMID
	 * values that map to it.
	 */
	public List<String> getCategoryList(String mapkey, String type) {
		type = SQLParamsFillter.TransactSQLInjection(type);
		mapkey = SQLParamsFillter.TransactSQLInjection(mapkey);
		List<String> list = new ArrayList();
		String sql = new StringBuilder("select distinct FYKMID from BD_FI_FYLX_MAP where MAPKEY = '")
				.append(mapkey).append("' and GXLX = '").append(type).append("'").toString();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		conn = DBUtil.open();
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				String fylbid = rset.getString("FYKMID");
				list.add(fylbid);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(conn, stmt, rset);
		}
		return list;
	}

	/**
	 * Given an FYKMID and relation type, returns its MAPKEY values without removing duplicates.
	 */
	public List<String> getCategorySubject(String categoryId, String type) {
		type = SQLParamsFillter.TransactSQLInjection(type);
		categoryId = SQLParamsFillter.TransactSQLInjection(categoryId);
		List<String> list = new ArrayList();
		String sql = new StringBuilder("select MAPKEY from BD_FI_FYLX_MAP where FYKMID = '").append(categoryId).append("' and GXLX = '")
				.append(type).append("'").toString();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		conn = DBUtil.open();
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				String fylbid = rset.getString("MAPKEY");
				list.add(fylbid);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(conn, stmt, rset);
		}
		return list;
	}

	/**
	 * 根据性质获取性质与科目对应关系
	 * 
	 * @Method loadSubjectList
	 * @param subjectTypeNo
	 */
	public List<HashMap> loadSubjectList(String subjectTypeNo) {
		subjectTypeNo = SQLParamsFillter.TransactSQLInjection(subjectTypeNo);
		List<HashMap> list = new ArrayList();
		// Joins MAPKEY to SUBJECT_ID for the fixed relation type CategorySubject; the group by
		// collapses repeated mappings so each subject appears once per FYKMID.
		String sql = new StringBuilder("select SUB.SUBJECT_ID,SUB.SUBJECT_NAME,FYKMID from BD_FI_FYLX_MAP MAP,BD_FI_SUBJECT SUB where ")
				.append("MAP.Mapkey = sub.subject_id and GXLX = 'CategorySubject' AND FYKMID='").append(subjectTypeNo)
				.append("'  group by  SUB.SUBJECT_ID,SUB.SUBJECT_NAME,FYKMID")
				.toString();
		Connection conn = DBUtil.open();

		Statement stmt = null;
		ResultSet rset = null;

		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				// FYKMID is selected but not copied, so each map holds only SUBJECT_ID and
				// SUBJECT_NAME.
				HashMap map = new HashMap();
				String subjectId = rset.getString("SUBJECT_ID");
				String subjectName = rset.getString("SUBJECT_NAME");
				map.put("SUBJECT_ID", subjectId);
				map.put("SUBJECT_NAME", subjectName);
				list.add(map);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DBUtil.close(conn, stmt, rset);
		}
		return list;
	}

}
