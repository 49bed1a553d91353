/*
 * Stand-in for the host platform's DBUtil (not the real host): JDBC over H2. The URL is the system
 * property iwork.db.url (default an in-memory database). On its first open in a JVM it runs the
 * host's script, then the plug-in's script.
 */
package com.galnovan.core.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBUtil {
	private static boolean scriptsRun = false;

	public static synchronized Connection open() {
		try {
			Connection conn = DriverManager.getConnection(System.getProperty("iwork.db.url", "jdbc:h2:mem:iwork;DB_CLOSE_DELAY=-1"), "sa", "");
			if (!scriptsRun) {
				scriptsRun = true;
				Statement stmt = conn.createStatement();
				stmt.execute("RUNSCRIPT FROM 'classpath:/iwork-host.sql' CHARSET 'UTF-8'");
				stmt.execute("RUNSCRIPT FROM 'classpath:/iwork-plugs-fi.sql' CHARSET 'UTF-8'");
				stmt.close();
			}
			return conn;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static void close(Connection conn, Statement stmt, ResultSet rs) {
		try {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Rows changed; the values, if any, fill the statement's parameters in order.
	 */
	public static int executeUpdate(Connection conn, String sql, Object... params) {
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) stmt.setObject(i + 1, params[i]);
			return stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
			return 0;
		} finally {
			close(null, stmt, null);
		}
	}

	/**
	 * The same on a connection of its own, closed afterwards.
	 */
	public static int executeUpdate(String sql, Object... params) {
		Connection conn = open();
		try {
			return executeUpdate(conn, sql, params);
		} finally {
			close(conn, null, null);
		}
	}

	/**
	 * Rows as HashMaps keyed by upper-case column labels; the values fill the parameters in order.
	 */
	public static List<HashMap> query(String sql, Object... params) {
		List<HashMap> list = new ArrayList<HashMap>();
		Connection conn = open();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) stmt.setObject(i + 1, params[i]);
			rs = stmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				HashMap row = new HashMap();
				for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
				list.add(row);
			}
		} catch (SQLException e) {
			e.printStackTrace(System.err);
		} finally {
			close(conn, stmt, rs);
		}
		return list;
	}

	private static Object first(String sql, String column) {
		List<HashMap> rows = query(sql);
		return rows.isEmpty() ? null : rows.get(0).get(column.toUpperCase());
	}

	public static int getInt(String sql, String column) {
		Object v = first(sql, column);
		return v == null ? 0 : ((Number) v).intValue();
	}

	public static long getLong(String sql, String column) {
		Object v = first(sql, column);
		return v == null ? 0 : ((Number) v).longValue();
	}

	public static double getDouble(String sql, String column) {
		Object v = first(sql, column);
		return v == null ? 0 : ((Number) v).doubleValue();
	}

	public static String getString(String sql, String column) {
		Object v = first(sql, column);
		return v == null ? "" : v.toString();
	}
}
