/*
 * Exercises FicoAPI's voucher building from an expense or loan form map, its posting-code, subject
 * and category lookups, and the loan write-off status steps. It runs against the FiTestData
 * baseline plus a category-to-subject link and two settlement subjects. A failure prints an alert
 * on System.err, which alertsOf captures, and buildVoucher then returns null.
 */
package com.galnovan.plugs.fi.tools;

import static com.galnovan.plugs.fi.FiTestData.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.core.db.DBUtil;
import com.galnovan.plugs.fi.FiTestData;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class FicoAPITest {
	private FicoAPI api = FicoAPI.getInstance();

	/**
	 * The Spring context is built once per class, before any test instance, and so before
	 * FicoAPI.getInstance runs.
	 */
	@BeforeClass
	public static void startHost() {
		new ClassPathXmlApplicationContext("applicationContext.xml");
	}

	@Before
	public void setUp() {
		FiTestData.reset();
		// C1 is linked to subject 6601. 1002020100 and 2301000000 serve the HK and HP settlements
		// below, with credit codes 31 and 29.
		sql("insert into BD_FI_FYLX_MAP(ID, FYKMID, GXLX, MAPKEY) values(1, 'C1', 'CategorySubject', '6601')");
		sql("insert into BD_FI_SUBJECT(SUBJECT_ID, SUBJECT_NAME, JFJZM, DFJZM) values('1002020100', '银行存款-工商银行-基本户', '40', '31'), ('2301000000', '应付票据', '40', '29')");
	}

	/**
	 * Name, value pairs into a raw HashMap; every value here is a string.
	 */
	private HashMap form(String... pairs) {
		HashMap form = new HashMap();
		for (int i = 0; i < pairs.length; i += 2) {
			form.put(pairs[i], pairs[i + 1]);
		}
		return form;
	}

	/**
	 * Captures System.err while call runs and restores it in finally.
	 */
	private String alertsOf(Runnable call) {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			call.run();
		} finally {
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	public void expenseClaimVoucherHasDebitLoanWriteOffAndPaidSettlements() {
		sql("insert into BD_FI_HTJKSQB(ID, DJBH, STATUS, DOC_NO) values(90, 'JK9', '已生效', 'DOC-9')");
		// Form 114 binds loan record 90 to instance 900, whose two voucher rows are read for the
		// write-off.
		sql("insert into SYS_ENGINE_FORM_BIND(FORMID, DATAID, INSTANCEID, ENGINE_TYPE) values(114, 90, 900, 1)");
		sql("insert into BD_FI_HTJKBXPZ(INSTANCEID, DOC_TYPE, KMBH, KMMS, AMT_DOCCUR) values(900, '贷方', '1001010000', '库存现金-事业户', '500'),"
				+ "(900, '借方', '1221', '其他应收款-借款', '500')");
		// K1 on u1 becomes the KHBH of the debit row.
		sql("update ORGUSER set EXTEND1 = 'K1' where USERID = 'u1'");
		// the claimant u1 of 销售部, not the current user admin, gives the cost center and customer
		List<HashMap> rows = api.buildVoucher("C1", form("FYGSLX", "COSTCENTER,CONTRACT,CUSTOMER", "SJBXJE", "300", "BXRZH", "u1<张三>",
				"FYLBBH", "C1", "FYLBMC", "市内交通", "HTBH", "HT1", "JKDBH", "JK9", "JSFSXJ", "1", "XJJE", "100",
				"JSFSHK", "1", "HKJE", "0", "JSFSHP", "1", "HPJE", "50.5"));
		// Four rows: the expense debit, the loan write-off, then cash and draft; HKJE 0 adds no
		// row.
		assertEquals(4, rows.size());
		HashMap debit = rows.get(0);
		assertEquals("借方", debit.get("DOC_TYPE"));
		assertEquals("6601", debit.get("KMBH"));
		// 40 is the JFJZM of 6601, and the amount stays the form's string 300.
		assertEquals("40", debit.get("JZM"));
		assertEquals("300", debit.get("AMT_DOCCUR"));
		assertEquals("CC002", debit.get("CBZXBH"));
		assertEquals("K1", debit.get("KHBH"));
		assertEquals("HT1", debit.get("HTBH"));
		assertFalse(debit.containsKey("WBS_ELEMENT"));
		// Summary layout: claimant name, department in brackets, contract number, #, then category
		// name.
		assertEquals("张三 [销售部]HT1#市内交通", debit.get("ZY"));
		// The loan voucher's 借方 1221 row reappears as a 贷方 row, with HXH taken from the loan's
		// DOC_NO, credit code 19 and no INSTANCEID.
		HashMap writeOff = rows.get(1);
		assertEquals("贷方", writeOff.get("DOC_TYPE"));
		assertEquals("1221", writeOff.get("KMBH"));
		assertEquals("500", writeOff.get("AMT_DOCCUR"));
		assertEquals("DOC-9", writeOff.get("HXH"));
		assertEquals("19", writeOff.get("JZM"));
		assertFalse(writeOff.containsKey("INSTANCEID"));
		HashMap cash = rows.get(2);
		assertEquals("1001010000", cash.get("KMBH"));
		// Settlement amounts come back as BigDecimal and take the subject's DFJZM, here 50.
		assertEquals(new BigDecimal("100"), cash.get("AMT_DOCCUR"));
		assertEquals("50", cash.get("JZM"));
		HashMap draft = rows.get(3);
		assertEquals(new BigDecimal("50.5"), draft.get("AMT_DOCCUR"));
		assertEquals("29", draft.get("JZM"));
	}

	@Test
	public void contractLoanVoucherFallsBackToTheFormsSubjectAndPaysTheDraftByHPJE() {
		// C3 has no CategorySubject link, so the debit uses the form's JKKM 1221 and its JFJZM 09.
		List<HashMap> rows = api.buildVoucher("C3", form("FYGSLX", "CONTRACT", "JKR", "admin<管理员>", "JKJE", "800", "FYLBBH", "C3",
				"FYLBMC", "合同借款", "HTBH", "HT3", "JKKM", "1221", "JKKMMS", "其他应收款-借款",
				"JSFSHK", "1", "HKJE", "500.5", "JSFSHP", "1", "HPJE", "300"));
		assertEquals(3, rows.size());
		assertEquals("1221", rows.get(0).get("KMBH"));
		assertEquals("09", rows.get(0).get("JZM"));
		assertEquals("800", rows.get(0).get("AMT_DOCCUR"));
		assertEquals("HT3", rows.get(0).get("HTBH"));
		// HK goes to 1002020100 with code 31, and HP goes to 2301000000, each with its own amount.
		assertEquals("1002020100", rows.get(1).get("KMBH"));
		assertEquals(new BigDecimal("500.5"), rows.get(1).get("AMT_DOCCUR"));
		assertEquals("31", rows.get(1).get("JZM"));
		assertEquals("2301000000", rows.get(2).get("KMBH"));
		assertEquals(new BigDecimal("300"), rows.get(2).get("AMT_DOCCUR"));
	}

	@Test
	public void unreadableSettlementAmountAlertsAndGivesNoVoucher() {
		final List[] rows = new List[2];
		String alerts = alertsOf(new Runnable() {
			public void run() {
				// abc as a POS amount in an expense form, and as a cash amount in a loan form,
				// each give null.
				rows[0] = api.buildVoucher("C1", form("FYGSLX", "CONTRACT", "SJBXJE", "300", "BXRZH", "admin<管理员>", "FYLBBH", "C1",
						"JSFSXJ", "1", "XJJE", "100", "JSFSPOS", "1", "POSJE", "abc"));
				rows[1] = api.buildVoucher("C3", form("FYGSLX", "CONTRACT", "JKR", "admin<管理员>", "JKJE", "800", "FYLBBH", "C3",
						"JSFSXJ", "1", "XJJE", "abc"));
			}
		});
		assertNull(rows[0]);
		assertNull(rows[1]);
		assertTrue(alerts.contains("结算金额格式错误"));
	}

	@Test
	public void noSingleSubjectAlertsAndGivesNoVoucher() {
		final List[] rows = new List[1];
		String alerts = alertsOf(new Runnable() {
			public void run() {
				// C2 has no linked subject and the form has no JKKM, so no debit subject is found.
				rows[0] = api.buildVoucher("C2", form("FYGSLX", "PRODUCT", "BXRZH", "admin<管理员>", "FYLBBH", "C2"));
			}
		});
		assertNull(rows[0]);
		assertTrue(alerts.contains("未找到当前费用类别对应的科目信息"));
	}

	@Test
	public void postingCodesSubjectsAndCategories() {
		assertEquals("40", api.getJZM("6601", FicoAPI.SUBJECT_TYPE_JF));
		assertEquals("50", api.getJZM("6601", FicoAPI.SUBJECT_TYPE_DF));
		// An unknown subject gives an empty code, not null.
		assertEquals("", api.getJZM("9999", FicoAPI.SUBJECT_TYPE_JF));
		List<HashMap> subjects = api.getSubjectModel("C1");
		assertEquals(1, subjects.size());
		assertEquals("管理费用-差旅费", subjects.get(0).get(FicoAPI.SUBJECT_NAME_KEY));
		assertEquals("htjk", api.getFylbModel("C3").get("PZSCCL"));
		// An unknown category gives an empty map.
		assertTrue(api.getFylbModel("C9").isEmpty());
	}

	@Test
	public void loanApplicationIsWrittenOffOnlyFromEffective() {
		sql("insert into BD_FI_HTJKSQB(DJBH, STATUS) values('JK5', '已生效')");
		// setChongXiaoJK moves 已生效 to 冲销中. doChongXiaoJK then refuses with a 冲销失败 alert until the
		// status is 已生效 again.
		assertTrue(api.setChongXiaoJK("JK5"));
		assertEquals("冲销中", DBUtil.getString("select STATUS from BD_FI_HTJKSQB where DJBH = 'JK5'", "STATUS"));
		assertTrue(alertsOf(new Runnable() {
			public void run() {
				assertFalse(api.doChongXiaoJK("JK5", "BX5"));
			}
		}).contains("冲销失败"));
		sql("update BD_FI_HTJKSQB set STATUS = '已生效'");
		assertTrue(api.doChongXiaoJK("JK5", "BX5"));
		// Success sets 已冲销 and records the claim number in CXDJBH.
		assertEquals("已冲销", DBUtil.getString("select STATUS from BD_FI_HTJKSQB where DJBH = 'JK5'", "STATUS"));
		assertEquals("BX5", DBUtil.getString("select CXDJBH from BD_FI_HTJKSQB where DJBH = 'JK5'", "CXDJBH"));
		// A form number with no row gives false.
		assertFalse(api.setChongXiaoJK("JK6"));
	}
}
