/*
 * Checks CalculateUtil's yearly budget sums over ZBPC_S01, its lookups by id and by department
 * number, and its date and number conversions. year comes from the utility itself, so the tests
 * follow whatever year it reports.
 */
package com.galnovan.plugs.fi.util;

import static com.galnovan.plugs.fi.FiTestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnovan.plugs.fi.FiTestData;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;

public class CalculateUtilTest {
	private CalculateUtil util = CalculateUtil.getInstance();
	private int year = util.getCurYear();

	@Before
	public void setUp() {
		FiTestData.reset();
	}

	/**
	 * ZTIME is written as year-03, inside the given year.
	 */
	private void budget(String task, String project, String account, int rowYear, String type, double amount) {
		sql("insert into ZBPC_S01(ZPROJ, ZPROJ_ID, ZBPC_ACC, ZTIME, ZTYPE, ZAMOU1) values(?, ?, ?, ?, ?, ?)",
				task, project, account, rowYear + "-03", type, amount);
	}

	@Test
	public void budgetSumsTakeThisYearsTaskRowsOfTheirAccountOnly() {
		budget("T1", "P1", "BUS_2003", year, "TASK", 100);
		budget("t1", "P1", "BUS_2003", year, "TASK", 50);
		budget("T1", "P1", "BUS_2003", year - 1, "TASK", 1000);
		budget("T1", "P1", "BUS_2003", year, "PLAN", 2000);
		budget("T2", "P2", "BUS_2003", year, "TASK", 4000);
		budget("T1", "P1", "BUS_2007", year, "TASK", 7);
		budget("T1", "P1", "BUS_1001021", year, "TASK", 30);
		budget("T1", "P2", "BUS_1001072", year, "TASK", 300);
		// 150 = 100 + 50: the lower-case t1 row counts, while last year's row, the PLAN row, task
		// T2 and the other accounts do not.
		assertEquals(150, util.getProNdzczb("T1"), 0.001);
		// BUS_2007 feeds this sum, and BUS_1001021 feeds the project sum for P1; P2's BUS_1001072
		// row stays out.
		assertEquals(7, util.getProNdQdzbFromBPC("T1"), 0.001);
		assertEquals(30, util.getXhrcNdzczb("P1"), 0.001);
		assertEquals(0, util.getProNdzczb("T9"), 0.001);
		assertEquals(0, util.getProNdzczb(null), 0.001);
	}

	@Test
	public void contractBudgetRowAndCostCenterAreReadById() {
		sql("insert into BD_YS_XHXMYDZJJHMXB(ID, HTBH, HTMC, XMBH, XMMC, TASKNO, TASKNAME, BYYS) values('7', 'HT7', '合同', 'XM7', '项目', 'T7', '任务', '1200')");
		HashMap data = util.getXhhtYsDataById("7");
		assertEquals("HT7", data.get("HTBH"));
		assertEquals("1200", data.get("BYYS"));
		// An id containing a quote gives an empty map.
		assertTrue(util.getXhhtYsDataById("O'8").isEmpty());
		assertEquals("CC002", util.getCbzxBydeptNo("D002"));
		// The cost center is the department's EXTEND1; an unknown number gives an empty string.
		assertEquals("", util.getCbzxBydeptNo("D999"));
	}

	@Test
	public void dateHelpersAndConversions() {
		assertEquals(year + "0101", util.getCurYearBeginDate());
		assertTrue(util.getCurMonthBeginDate().endsWith("01"));
		assertEquals("", util.changeDateFormat(null));
		// An ICU BigDecimal of 12.9 truncates to 12, while the String 12.9 gives 0.
		assertEquals(12L, CalculateUtil.changeTypeToLong((Object) new com.ibm.icu.math.BigDecimal("12.9")));
		assertEquals(0L, CalculateUtil.changeTypeToLong("12.9"));
		assertEquals(2.5, CalculateUtil.cToDouble("2.5"), 0.001);
		assertEquals(0, CalculateUtil.changeTypeToInt("x"));
	}
}
