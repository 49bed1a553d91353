/*
 * Stand-in for the host platform's SequenceUtil (not the real host): the next number per key,
 * kept in SYS_SEQUENCE.
 */
package com.galnovan.core.util;

import com.galnovan.core.db.DBUtil;

public class SequenceUtil {
	private static SequenceUtil instance = new SequenceUtil();

	public static SequenceUtil getInstance() {
		return instance;
	}

	public synchronized int getSequenceIndex(String key) {
		if (DBUtil.executeUpdate("update SYS_SEQUENCE set SEQVAL = SEQVAL + 1 where SEQKEY = ?", key) == 0) {
			DBUtil.executeUpdate("insert into SYS_SEQUENCE(SEQKEY, SEQVAL) values(?, 1)", key);
		}
		return ((Number) DBUtil.query("select SEQVAL from SYS_SEQUENCE where SEQKEY = ?", key).get(0).get("SEQVAL")).intValue();
	}
}
