/*
 * Covers FicoJieKuanAPI's loan ledger. It checks saving a loan from a form, paying claims off
 * against a list of loans in order, and planning that split. It also reads back write-off and
 * settlement rows and freezes and unfreezes loans. loan reads a loan back through the API, and
 * ledgerRows counts BD_FI_JKGL_LOG rows for a form number.
 */
package com.galnovan.plugs.fi.tools;

import static com.galnovan.plugs.fi.FiTestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovan.core.db.DBUtil;
import com.galnovan.plugs.fi.FiTestData;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class FicoJieKuanAPITest {
	private FicoJieKuanAPI api = FicoJieKuanAPI.getInstance();

	@Before
	public void setUp() {
		FiTestData.reset();
	}

	private HashMap loan(String djbh) {
		return api.getJkInfo(djbh);
	}

	private int ledgerRows(String djbh) {
		return DBUtil.getInt("select count(*) NUM from BD_FI_JKGL_LOG where DJBH = '" + djbh + "'", "NUM");
	}

	/**
	 * JKJE is put as a Double and JKR as id<name>; the saved OWNER is the id part.
	 */
	private void borrow(String djbh, long processInstance, double amount) {
		HashMap form = new HashMap();
		form.put("DJBH", djbh);
		form.put("JKR", "admin<管理员>");
		form.put("JKJE", amount);
		assertTrue(api.saveJkInfo(processInstance, form));
	}

	@Test
	public void savedLoanIsRecordedOncePerFormNumber() {
		borrow("JK1", 700L, 500);
		HashMap jk = loan("JK1");
		assertEquals("生效", jk.get("STATUS"));
		// SQJE comes back as a Double, and FORM_BIND as the Long process instance.
		assertEquals(500.0, jk.get("SQJE"));
		assertEquals("admin", jk.get("OWNER"));
		assertEquals(700L, jk.get("FORM_BIND"));
		assertEquals(1, ledgerRows("JK1"));
		HashMap again = new HashMap();
		again.put("DJBH", "JK1");
		again.put("JKR", "admin<管理员>");
		// A second save of the same DJBH returns false and writes neither a ledger row nor a
		// second loan.
		assertFalse(api.saveJkInfo(701L, again));
		assertEquals(1, ledgerRows("JK1"));
		assertEquals(1, DBUtil.getInt("select count(*) NUM from BD_FI_JKGL", "NUM"));
	}

	@Test
	public void paymentWritesOffLoansInOrderAndSettlementCarriesVoucherNumbers() {
		sql("insert into BD_FI_HTJKSQB(ID, DJBH, DOC_NO) values(71, 'JK1', 'DOC-1'), (72, 'JK2', 'DOC-2')");
		sql("insert into SYS_ENGINE_FORM_BIND(FORMID, DATAID, INSTANCEID, ENGINE_TYPE) values(114, 71, 701, 1), (114, 72, 702, 1)");
		borrow("JK1", 701L, 500);
		borrow("JK2", 702L, 400);
		// 700 clears JK1's 500 first, then takes 200 of JK2's 400. An empty string means no error,
		// and BX1 gets one ledger row per loan touched.
		assertEquals("", api.doPayment("BX1", "JK1,JK2", 700, FicoJieKuanAPI.ACCOUNT_LOG_TYPE_CX, "admin"));
		assertEquals("已冲销", loan("JK1").get("STATUS"));
		assertEquals(0.0, loan("JK1").get("SQJE"));
		assertEquals("生效", loan("JK2").get("STATUS"));
		assertEquals(200.0, loan("JK2").get("SQJE"));
		assertEquals(2, ledgerRows("BX1"));
		assertEquals(500.0, api.getJkCXInfo("BX1", "JK1").get("CHKJE"));
		assertEquals(200.0, api.getJkCXInfo("BX1", "JK2").get("CHKJE"));
		// Settlement rows follow the order of the loan list, with DOCNO from the loan form bound
		// through form 114.
		List<HashMap> settlement = api.getJkdSettlement("BX1", "JK1,JK2");
		assertEquals("DOC-1", settlement.get(0).get("DOCNO"));
		assertEquals("冲销", settlement.get(0).get("TYPE"));
		assertEquals("DOC-2", settlement.get(1).get("DOCNO"));
		assertTrue(api.getJkdSettlement("BX1", "").isEmpty());
	}

	@Test
	public void paymentBranchesOnBalanceAgainstWhatIsOwed() {
		borrow("JK3", 703L, 300);
		borrow("JK4", 704L, 300);
		// 300 against two loans of 300 each plans JK3 alone.
		HashMap plan = api.doVoucherInfo("JK3,JK4", 300);
		assertEquals(1, plan.size());
		assertEquals(300.0, plan.get("JK3"));
		plan = api.doVoucherInfo("JK3,,JK4", 450);
		assertEquals(450.0, plan.get("JK3"));
		assertEquals(150.0, plan.get("JK4"));
		// Paying 300 clears JK3 and leaves JK4 untouched, with a single ledger row.
		api.doPayment("BX3", "JK3,JK4", 300, FicoJieKuanAPI.ACCOUNT_LOG_TYPE_HK, "admin");
		assertEquals("已冲销", loan("JK3").get("STATUS"));
		assertEquals("生效", loan("JK4").get("STATUS"));
		assertEquals(1, ledgerRows("BX3"));
		api.doPayment("BX4", "JK4", 100, FicoJieKuanAPI.ACCOUNT_LOG_TYPE_HK, "admin");
		assertEquals(200.0, loan("JK4").get("SQJE"));
		assertEquals(100.0, api.getJkCXInfo("BX4", "JK4").get("CHKJE"));
		// decimal amounts: what 0.1 leaves of 0.3 clears a 0.2 loan exactly
		borrow("JK7", 707L, 0.1);
		borrow("JK8", 708L, 0.2);
		assertEquals(0.2, api.doVoucherInfo("JK7,JK8", 0.3).get("JK8"));
		api.doPayment("BX7", "JK7,JK8", 0.3, FicoJieKuanAPI.ACCOUNT_LOG_TYPE_HK, "admin");
		assertEquals("已冲销", loan("JK8").get("STATUS"));
		assertEquals(0.0, loan("JK8").get("SQJE"));
	}

	@Test
	public void lockAndUnlockLoans() {
		borrow("JK5", 705L, 100);
		borrow("JK6", 706L, 100);
		// The empty entry in the list causes no error, and both named loans are frozen.
		assertEquals("", api.doLock("admin", "JK5,,JK6"));
		assertEquals("已冻结", loan("JK5").get("STATUS"));
		assertEquals("已冻结", loan("JK6").get("STATUS"));
		assertEquals("", api.doUnLock("admin", "JK6"));
		assertEquals("生效", loan("JK6").get("STATUS"));
		assertEquals("已冻结", loan("JK5").get("STATUS"));
		// Cancelling an existing loan succeeds; an unknown form number returns false.
		assertTrue(api.doUpdateJkdInfo("JK5", FicoJieKuanAPI.ACCOUNT_MGR_STATUS_CANCEL, 0));
		assertFalse(api.doUpdateJkdInfo("JK9", FicoJieKuanAPI.ACCOUNT_MGR_STATUS_CANCEL, 0));
	}
}
