/*
 * Runs the FI subject, voucher and expense actions through the Struts container with the Spring
 * beans, as requests to their .action paths. run returns what an action wrote to the response.
 * page returns the action object after checking that it forwarded to the expected JSP. node picks
 * one entry out of a returned JSON array. Every test starts from the FiTestData baseline and adds
 * only the rows it needs.
 */
package com.galnovan.plugs.fi.subject.action;

import static com.galnovan.plugs.fi.FiTestData.sql;

import com.galnovan.core.db.DBUtil;
import com.galnovan.plugs.fi.FiTestData;
import com.galnovan.plugs.fi.expense.action.IWorkPlugsFiExpenseAction;
import com.galnovan.plugs.fi.subject.service.IWorkPlugsFiSubjectService;
import com.galnovan.plugs.fi.voucher.service.IWorkPlugsFiVoucherService;
import com.galnovan.plugs.fi.voucher.action.IWorkPlugsFiVoucherAction;
import java.util.List;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.util.ValueStackFactory;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.junit.StrutsSpringTestCase;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The FI actions through Struts as the web app maps them, with the host's and the plug-in's beans.
 */
public class FiActionsTest extends StrutsSpringTestCase {

	/**
	 * super.setUp builds the container and application context before reset touches the database.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		FiTestData.reset();
	}

	/**
	 * Arguments are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException when i +
	 * 1 runs past the end.
	 */
	private void prepare(String... params) {
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		// a fresh value stack, as each request of the web app has: the chain interceptor would
		// otherwise copy the previous action's fields
		request.setAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY, container.getInstance(ValueStackFactory.class).createValueStack());
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
	}

	/**
	 * executeAction returns the response body, which here is JSON text or a result string such as
	 * success or error.
	 */
	private String run(String action, String... params) throws Exception {
		prepare(params);
		return executeAction("/" + action + ".action");
	}

	/**
	 * Runs an action with a page and returns the action after its JSP was given the request.
	 */
	private <T> T page(String action, String jsp, String... params) throws Exception {
		prepare(params);
		// A proxy is used rather than executeAction because it keeps the action object, so its
		// getters can be read after execution.
		ActionProxy proxy = getActionProxy("/" + action + ".action");
		assertEquals("success", proxy.execute());
		assertEquals("/iwork_fi/" + jsp, response.getForwardedUrl());
		// Unchecked cast: the caller's declared type must match the action class mapped to the
		// path.
		return (T) proxy.getAction();
	}

	/**
	 * Linear scan that returns the first entry whose key equals value, or null. The value's type
	 * must match the JSON's, so department ids are passed as Integer and user ids as String.
	 */
	private JSONObject node(JSONArray nodes, String key, Object value) {
		for (int i = 0; i < nodes.size(); i++) {
			if (value.equals(nodes.getJSONObject(i).get(key))) {
				return nodes.getJSONObject(i);
			}
		}
		return null;
	}

	public void testSettingsScreensWithTabBar() throws Exception {
		IWorkPlugsFiSubjectAction action = page("iwork_fi_subject_group", "subject_group.jsp", "key", "group");
		// The group screen reports 101 for both category ids and 102 for its own dem and form ids.
		assertEquals(Long.valueOf(101), action.getCategoryDemId());
		assertEquals(Long.valueOf(101), action.getCategoryFormId());
		assertEquals(Long.valueOf(102), action.getDemId());
		assertEquals(Long.valueOf(102), action.getFormId());
		assertTrue(action.getButtonlist().contains("id=\"group\" target=\"_self\"  class=\"selected\""));
		// With no key, the index page falls back to the subject tab and the CategorySubject type.
		action = page("iwork_fi_subject_index", "subject_tab.jsp");
		assertTrue(action.getButtonlist().contains("id=\"subject\" target=\"_self\"  class=\"selected\""));
		assertEquals("CategorySubject", action.getTypekey());
		action = page("iwork_fi_subject_org", "subject_tab.jsp", "key", "org", "typeid", "C1");
		assertEquals("CategoryOrg", action.getTypekey());
		assertTrue(action.getMapjson().contains("费用科目列表"));
		action = page("iwork_fi_subject_user", "subject_tab.jsp", "key", "user", "typeid", "C1");
		assertEquals("CategoryUser", action.getTypekey());
		assertTrue(action.getButtonlist().contains("id=\"user\" target=\"_self\"  class=\"selected\""));
		action = page("iwork_fi_subject_business", "subject_tab.jsp", "key", "business");
		assertTrue(action.getButtonlist().contains("id=\"business\" target=\"_self\"  class=\"selected\""));
		// These two only have to reach their list page.
		page("iwork_fi_zt_business", "subject_list.jsp");
		page("iwork_fi_subject_subjectList", "subject_list.jsp");
	}

	public void testCategoryTreeFiltersByPermissionAndBusiness() throws Exception {
		String all = run("iwork_fi_subject_showJson");
		assertTrue(all.contains("C1") && all.contains("C2") && all.contains("C3"));
		// Grants: C1 to department 1, C3 to admin and C2 to u1. With ispurview, the current user
		// admin sees C1 and C3 but not C2.
		sql("insert into BD_FI_FYLX_MAP(ID, FYKMID, GXLX, MAPKEY) values(1, 'C1', 'CategoryOrg', '1'), (2, 'C3', 'CategoryUser', 'admin'), (3, 'C2', 'CategoryUser', 'u1')");
		String granted = run("iwork_fi_subject_showJson", "ispurview", "true");
		assertTrue(granted.contains("C1") && granted.contains("C3"));
		assertFalse(granted.contains("C2"));
		assertTrue(run("iwork_fi_subject_showJson").contains("C2"));
		// one service instance: a later unchecked call and a later user do not get the first user's permissions
		IWorkPlugsFiSubjectService service = (IWorkPlugsFiSubjectService) applicationContext.getBean("iWorkPlugsFiSubjectService");
		assertFalse(service.getTreeJson(true, null).contains("C2"));
		assertTrue(service.getTreeJson(false, null).contains("C2"));
		// The iwork.user property makes u1 the current user. u1's department is 2, so C1, granted
		// to department 1, drops out. The property is cleared in finally so admin is current again
		// afterwards.
		System.setProperty("iwork.user", "u1");
		try {
			String forU1 = service.getTreeJson(true, null);
			assertTrue(forU1.contains("C2") && !forU1.contains("C1"));
		} finally {
			System.clearProperty("iwork.user");
		}
		// Linking C2 to process_bx narrows businessid filtering to C2, leaving out C1 and group
		// G2.
		sql("insert into BD_FI_BUSINESS(ID, FYLBID, ACTDEFID) values(1, 'C2', 'process_bx')");
		String linked = run("iwork_fi_subject_showJson", "businessid", "process_bx");
		assertTrue(linked.contains("C2"));
		assertFalse(linked.contains("C1") || linked.contains("G2"));
		// groupid returns a flat array of that group's categories; without it the body is empty.
		String subtree = run("iwork_fi_subject_loadTreejson", "groupid", "G2");
		assertEquals(1, JSONArray.fromObject(subtree).size());
		assertEquals("C3", JSONArray.fromObject(subtree).getJSONObject(0).get("FYLBBH"));
		assertEquals("", run("iwork_fi_subject_loadTreejson"));
	}

	public void testCategoryTreeCarriesEachCategorysSubjects() throws Exception {
		// C1 is linked to subject 6601, and a category is added with no FYLBBH.
		sql("insert into BD_FI_FYLX_MAP(ID, FYKMID, GXLX, MAPKEY) values(1, 'C1', 'CategorySubject', '6601')");
		sql("insert into BD_FI_CATEGORY(FZBH, FZMC, FYLBMC) values('G1', '差旅费', '未编号')");
		// Tree shape: one root, groups under it, categories under each group, and subjects under
		// each category.
		JSONArray groups = JSONArray.fromObject(run("iwork_fi_subject_showToSubjectJson")).getJSONObject(0).getJSONArray("children");
		JSONArray categories = node(groups, "FZBH", "G1").getJSONArray("children");
		JSONArray subjects = node(categories, "FYLBBH", "C1").getJSONArray("children");
		assertEquals(1, subjects.size());
		// Subject nodes get the id sj_ followed by SUBJECT_ID.
		assertEquals("sj_6601", subjects.getJSONObject(0).get("id"));
		assertTrue(node(categories, "FYLBBH", "C2").getJSONArray("children").isEmpty());
		// A category with no number still gets an empty children array rather than none.
		assertTrue(node(categories, "FYLBMC", "未编号").getJSONArray("children").isEmpty());
	}

	public void testGroupAndCategoryLists() throws Exception {
		// With no groupid: both groups and no categories. Adding groupid lists that group's
		// categories. Adding categoryid narrows to one category and leaves the group list null.
		IWorkPlugsFiSubjectAction action = page("iwork_fi_subject_groupList", "group_list.jsp");
		assertEquals(2, action.getGroupList().size());
		assertTrue(action.getCategoryList().isEmpty());
		action = page("iwork_fi_subject_groupList", "group_list.jsp", "groupid", "G1");
		assertEquals(2, action.getCategoryList().size());
		action = page("iwork_fi_subject_groupList", "group_list.jsp", "groupid", "G1", "categoryid", "C2");
		assertNull(action.getGroupList());
		assertEquals(1, action.getCategoryList().size());
	}

	public void testCategorySubjectsAreSavedAndShownChecked() throws Exception {
		// subjectIds is comma-separated, and the trailing comma adds no entry.
		assertEquals("success", run("iwork_fi_subject_setCategorySubject", "typeid", "C1", "typekey", "CategorySubject", "subjectIds", "6601,1221,"));
		// All three subjects are listed; linked ones carry checked true, and the rest have no
		// checked key at all.
		JSONArray subjects = JSONArray.fromObject(run("iwork_fi_subject_listJson", "typeid", "C1", "typekey", "CategorySubject")).getJSONObject(0).getJSONArray("children");
		assertEquals(3, subjects.size());
		assertTrue(node(subjects, "SUBJECT_ID", "6601").getBoolean("checked"));
		assertTrue(node(subjects, "SUBJECT_ID", "1221").getBoolean("checked"));
		assertFalse(node(subjects, "SUBJECT_ID", "1001010000").has("checked"));
		assertEquals("[\"6601\",\"1221\"]", run("iwork_fi_subject_getSetList", "typeid", "C1", "typekey", "CategorySubject"));
		// Missing subjectIds, or missing typeid and typekey, both give error.
		assertEquals("error", run("iwork_fi_subject_setCategorySubject", "typeid", "C1", "typekey", "CategorySubject"));
		assertEquals("error", run("iwork_fi_subject_setCategorySubject", "subjectIds", "6601"));
		// Saving again replaces the whole set, so 1221 is no longer linked.
		assertEquals("success", run("iwork_fi_subject_setCategorySubject", "typeid", "C1", "typekey", "CategorySubject", "subjectIds", "6601"));
		assertEquals("[\"6601\"]", run("iwork_fi_subject_getSetList", "typeid", "C1", "typekey", "CategorySubject"));
	}

	public void testDepartmentTreeChecksLinkedDepartments() throws Exception {
		// For CategoryOrg the subjectIds are department ids.
		assertEquals("success", run("iwork_fi_subject_setCategorySubject", "typeid", "C1", "typekey", "CategoryOrg", "subjectIds", "2"));
		// Unlike the subject list, this is a flat array, and every department carries checked,
		// true or false.
		JSONArray depts = JSONArray.fromObject(run("iwork_fi_subject_listJsonOrg", "typeid", "C1", "typekey", "CategoryOrg"));
		assertEquals(2, depts.size());
		assertTrue(node(depts, "id", 2).getBoolean("checked"));
		assertFalse(node(depts, "id", 1).getBoolean("checked"));
	}

	public void testUsersPerDepartmentWithLinkedUsersChecked() throws Exception {
		// u2 also belongs to department 1 through ORGUSERMAP, with ISMASTER 0.
		sql("insert into ORGUSERMAP(USERID, DEPARTMENTID, ISMASTER) values('u2', 1, '0')");
		assertEquals("success", run("iwork_fi_subject_setCategorySubject", "typeid", "C1", "typekey", "CategoryUser", "subjectIds", "u1"));
		JSONArray depts = JSONArray.fromObject(run("iwork_fi_subject_listJsonUser", "typeid", "C1", "typekey", "CategoryUser"));
		JSONArray sales = node(depts, "id", 2).getJSONArray("children");
		// Department 2 lists u1 and u2 only; u3, with USERSTATE 1, is not among them.
		assertEquals(2, sales.size());
		assertTrue(node(sales, "id", "u1").getBoolean("checked"));
		assertFalse(node(sales, "id", "u2").has("checked"));
		// useraddress is the user id followed by the name in angle brackets.
		assertEquals("u1<张三>", node(sales, "id", "u1").get("useraddress"));
		JSONArray finance = node(depts, "id", 1).getJSONArray("children");
		assertNotNull(node(finance, "id", "admin"));
		assertNotNull(node(finance, "id", "u2"));
		// With deptId 2 given, the response is an empty array.
		assertEquals("[]", run("iwork_fi_subject_listJsonUser", "typeid", "C1", "typekey", "CategoryUser", "deptId", "2"));
		// u1 is linked to C1 alone.
		assertEquals("[\"C1\"]", run("iwork_fi_subject_getUserSubjectListJson", "userid", "u1"));
	}

	public void testBusinessAuthorisation() throws Exception {
		// Only one of the two business definitions is listed, and it starts unchecked.
		JSONArray businesses = JSONArray.fromObject(run("iwork_fi_subject_businessJson", "typeid", "C1")).getJSONObject(0).getJSONArray("children");
		assertEquals(1, businesses.size());
		assertFalse(businesses.getJSONObject(0).has("checked"));
		// actdefs is comma-separated like subjectIds; without it, businessDoSet gives error.
		assertEquals("success", run("iwork_fi_subject_businessDoSet", "typeid", "C1", "actdefs", "process_bx,"));
		businesses = JSONArray.fromObject(run("iwork_fi_subject_businessJson", "typeid", "C1")).getJSONObject(0).getJSONArray("children");
		assertEquals("费用报销", businesses.getJSONObject(0).get("name"));
		assertTrue(businesses.getJSONObject(0).getBoolean("checked"));
		assertEquals("error", run("iwork_fi_subject_businessDoSet", "typeid", "C1"));
		// The new link from C1 makes businessid filtering return C1 alone among the categories.
		String linked = run("iwork_fi_subject_showJson", "businessid", "process_bx");
		assertTrue(linked.contains("C1"));
		assertFalse(linked.contains("C2") || linked.contains("C3"));
	}

	public void testRemoveDeletesTheRecord() throws Exception {
		// instanceid 3 is the baseline row for C1; without an instanceid the action gives error.
		assertEquals("success", run("iwork_fi_subject_remove", "instanceid", "3"));
		assertEquals(0, DBUtil.getInt("select count(*) NUM from BD_FI_CATEGORY where FYLBBH = 'C1'", "NUM"));
		assertEquals(2, DBUtil.getInt("select count(*) NUM from BD_FI_CATEGORY", "NUM"));
		assertEquals("error", run("iwork_fi_subject_remove"));
	}

	public void testVoucherScreensAndService() throws Exception {
		// Three voucher rows, 11 to 13, for the paging check below.
		sql("insert into BD_FI_VOUCHER(INSTANCEID, DOC_TYPE, KMBH) values(11, '借方', '6601'), (12, '贷方', '1001010000'), (13, '贷方', '1221')");
		IWorkPlugsFiVoucherAction action = page("iwork_fi_voucher_index", "voucher_index.jsp");
		// The voucher index reports 106 as its dem id and 105 as its form id.
		assertEquals(Long.valueOf(106), action.getDemId());
		assertEquals(Long.valueOf(105), action.getFormId());
		sql("insert into BD_FI_FYLX_MAP(ID, FYKMID, GXLX, MAPKEY) values(1, 'C1', 'CategoryOrg', '1')");
		sql("insert into BD_FI_CATEGORY(FZBH, FZMC, FYLBMC) values('G2', '办公费', '未编号')");
		IWorkPlugsFiVoucherService service = action.getIworkPlugsFiVoucherService();
		// With only C1 granted to department 1, the permission-checked tree leaves out C3; the
		// unchecked tree includes it.
		assertFalse(service.getTreeJson(true, null).contains("C3"));
		assertTrue(service.getTreeJson(false, null).contains("C3"));
		// The subject tree also shows the category added without a number.
		assertTrue(service.getTreeJsonToSubject(false, null).contains("未编号"));
		assertTrue(action.getIworkPlugsFiVoucherService().getListJson("C1", "CategorySubject").contains("管理费用-差旅费"));
		// With pageSize 2 and startRow 1, the total is still 3 and two rows come back. The first
		// returned is row 12's, so startRow skipped one row here.
		action = page("iwork_fi_voucher_list", "voucher_list.jsp", "pageSize", "2", "startRow", "1");
		assertEquals(3, action.getNumSize());
		assertEquals(2, action.getList().size());
		assertEquals("1001010000", ((java.util.HashMap) action.getList().get(0)).get("KMBH"));
	}

	public void testExpenseDialog() throws Exception {
		// The dialog keeps the actDefId parameter for its page.
		IWorkPlugsFiExpenseAction action = page("iwork_fi_expense_createDlg", "expense_dlg.jsp", "actDefId", "process_bx");
		assertEquals("process_bx", action.getActDefId());
	}
}
