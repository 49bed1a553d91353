/*
 * Shared fixture for the plug-in's database tests. sql runs one update with bound parameters.
 * reset empties the plug-in tables, then reloads a fixed baseline whose ids, codes and counts the
 * tests assert against. FiActionsTest, FicoAPITest, FicoJieKuanAPITest and CalculateUtilTest call
 * reset before each test.
 */
package com.galnovan.plugs.fi;

import com.galnovan.core.db.DBUtil;

/**
 * Sample rows for the tests: two groups, three categories, subjects with posting codes, a second
 * department with two users, and two businesses.
 */
public class FiTestData {

	public static void sql(String sql, Object... params) {
		DBUtil.executeUpdate(sql, params);
	}

	public static void reset() {
		String[] tables = { "BD_FI_BUSINESS", "BD_FI_FYLX_MAP", "BD_FI_CATEGORY_GROUP", "BD_FI_CATEGORY", "BD_FI_SUBJECT",
				"BD_FI_BUSINESS_DEF", "BD_FI_VOUCHER", "BD_FI_JKGL", "BD_FI_JKGL_LOG", "BD_FI_HTJKSQB", "BD_FI_HTJKBXPZ",
				"SYS_ENGINE_FORM_BIND", "ORGUSERMAP", "ZBPC_S01", "BD_YS_XHXMYDZJJHMXB" };
		for (String table : tables) {
			sql("delete from " + table);
		}
		// The admin user and department 1 survive the clear-out; FiActionsTest later finds admin
		// under department 1.
		sql("delete from ORGUSER where USERID <> 'admin'");
		sql("delete from ORGDEPARTMENT where ID <> 1");
		sql("insert into BD_FI_CATEGORY_GROUP(INSTANCEID, FZBH, FZMC, FJDID) values(1, 'G1', '差旅费', '999999'), (2, 'G2', '办公费', '999999')");
		// PZSCCL holds a voucher definition key: C3 uses htjk, the other two use default.
		sql("insert into BD_FI_CATEGORY(INSTANCEID, FZBH, FZMC, FYLBBH, FYLBMC, FYGSLX, PZSCCL) values"
				+ "(3, 'G1', '差旅费', 'C1', '市内交通', 'COSTCENTER,CONTRACT', 'default'),"
				+ "(4, 'G1', '差旅费', 'C2', '住宿费', 'PRODUCT', 'default'),"
				+ "(5, 'G2', '办公费', 'C3', '合同借款', 'CONTRACT', 'htjk')");
		sql("insert into BD_FI_SUBJECT(INSTANCEID, SUBJECT_ID, SUBJECT_NAME, JFJZM, DFJZM) values"
				+ "(6, '6601', '管理费用-差旅费', '40', '50'), (7, '1001010000', '库存现金-事业户', '40', '50'),"
				+ "(8, '1221', '其他应收款-借款', '09', '19')");
		sql("insert into ORGDEPARTMENT(ID, COMPANYID, PARENTDEPARTMENTID, DEPARTMENTNAME, DEPARTMENTNO, EXTEND1) values(2, '1', 0, '销售部', 'D002', 'CC002')");
		// u3 alone has USERSTATE 1, and FiActionsTest expects only u1 and u2 under department 2.
		sql("insert into ORGUSER(USERID, USERNAME, USERTYPE, DEPARTMENTID, USERSTATE) values('u1', '张三', 0, 2, 0), ('u2', '李四', 0, 2, 0), ('u3', '王五', 0, 2, 1)");
		// process_old is the one marked 关闭; the business list in FiActionsTest shows a single
		// entry.
		sql("insert into BD_FI_BUSINESS_DEF(INSTANCEID, YWDYID, YWDYMC, STATUS) values(9, 'process_bx', '费用报销', '开启'), (10, 'process_old', '旧流程', '关闭')");
	}
}
