/*
 * Holds fixed configuration values for the FI plugin as public static constants with static
 * getters. Three parallel arrays describe eight tabs, and the same index in the title, URL and key
 * arrays names one tab. Separate constant pairs give a default settlement subject number and
 * display name for each payment method in three groups, FI, JG and GH. Only the FI pairs have
 * getters. Nothing changes at run time, and no call order is needed.
 */
package com.galnovan.plugs.fi.constant;

public class IWorkFiConts {
	/**
	 * Three 32-character hex identifier strings with no getters, so callers read these fields
	 * directly.
	 */
	public static final String category_DemUUID = "f7d5dfa70f024298b85d332fd0398323";
	public static final String demUUID = "199f590089504b338262f23ac8d9bd6d";
	public static final String BusinissDemUUID = "55daa96c98e74c96882775818b1c0688";
	
	/**
	 * Eight entries, aligned by index with FI_TAB_URL and FI_TAB_KEY; adding or reordering a tab
	 * means changing all three arrays together, or titles, URLs and keys will pair up wrongly.
	 */
	public static final String[] FI_TAB_TITLE = { "费用类别维护","费用类别/科目设置","费用类别/部门权限设置",  "费用类别/人员权限设置","业务授权设置","费用科目账套管理","法人公司授权设置","代理报销授权" };
	/**
	 * Index 0 here is iwork_fi_subject_group.action, which matches key group at index 0 of
	 * FI_TAB_KEY.
	 */
	public static final String[] FI_TAB_URL = { "iwork_fi_subject_group.action",
			"iwork_fi_subject_index.action", "iwork_fi_subject_org.action", "iwork_fi_subject_user.action" , "iwork_fi_subject_business.action","iwork_fi_zt_business.action","iwork_fi_subject_userToCompany.action","iwork_fi_subject_proxy.action"};
	public static final String[] FI_TAB_KEY = { "group",
			"subject", "org", "user" , "business" ,"zt", "userToCompany","proxy"};
	/**
	 * Three type keys, each returned unchanged by its own getter below.
	 */
	public static final String FI_TYPE_KEY_CATEGORY_SUBJECT = "CategorySubject";
	public static final String FI_TYPE_KEY_CATEGORY_USER = "CategoryUser";
	public static final String FI_TYPE_KEY_CATEGORY_ORG = "CategoryOrg";

	/**
	 * Seven keys, exposed only through getFiFzhsKey.
	 */
	public static final String[] FI_FZHS_KEY = {"COSTCENTER","PRODUCT","VANDER","CUSTOMER","CONTRACT","ZJPRO","ZICHOU"};

	/**
	 * Returns the array held by the field itself, not a copy, so a change to an element is seen by
	 * every later caller; the other array getters behave the same.
	 */
	public static String[] getFiTabTitle() {
		return FI_TAB_TITLE;
	}

	public static String[] getFiTabUrl() {
		return FI_TAB_URL;
	}

	public static String[] getFiTabKey() {
		return FI_TAB_KEY;
	}

	public static String getFiTypeKeyCategorySubject() {
		return FI_TYPE_KEY_CATEGORY_SUBJECT;
	}
	public static String getFiTypeKeyCategoryUser() {
		return FI_TYPE_KEY_CATEGORY_USER;
	}
	public static String getFiTypeKeyCategoryOrg() {
		return FI_TYPE_KEY_CATEGORY_ORG;
	}

	public static String[] getFiFzhsKey() {
		return FI_FZHS_KEY;
	}
	
	// Default settlement subjects per payment method (FI)
	public static final String FI_DF_JSFS_XJ_SUBJECT_NO = "1001010000";
	public static final String FI_DF_JSFS_XJ_SUBJECT_NAME = "库存现金-事业户";
	/**
	 * HK and ZP share subject number 1002020100 and the same name, so both methods default to one
	 * subject.
	 */
	public static final String FI_DF_JSFS_HK_SUBJECT_NO = "1002020100";
	public static final String FI_DF_JSFS_HK_SUBJECT_NAME = "银行存款-工商银行-基本户";
	public static final String FI_DF_JSFS_ZP_SUBJECT_NO = "1002020100";
	public static final String FI_DF_JSFS_ZP_SUBJECT_NAME = "银行存款-工商银行-基本户";
	public static final String FI_DF_JSFS_HP_SUBJECT_NO = "2301000000";
	public static final String FI_DF_JSFS_HP_SUBJECT_NAME = "应付票据";
	public static final String FI_DF_JSFS_GZ_SUBJECT_NO = "2302110000";
	public static final String FI_DF_JSFS_GZ_SUBJECT_NAME = "应付账款-事业户";
	/**
	 * Same number and name as the XJ pair above.
	 */
	public static final String FI_DF_JSFS_LYE_SUBJECT_NO = "1001010000";
	public static final String FI_DF_JSFS_LYE_SUBJECT_NAME = "库存现金-事业户";
	public static final String FI_DF_JSFS_POS_SUBJECT_NO = "1002020200";
	public static final String FI_DF_JSFS_POS_SUBJECT_NAME = "银行存款-工商银行-牡丹卡";
	
	// Default settlement subjects per payment method (JG)
	public static final String JG_DF_JSFS_XJ_SUBJECT_NO = "2330000000";
	public static final String JG_DF_JSFS_XJ_SUBJECT_NAME = "现金";
	/**
	 * JG has two LYE variants, told apart by the 0303 and 0901 suffixes, each with its own
	 * subject; JG has no plain LYE pair.
	 */
	public static final String JG_DF_JSFS_LYE_SUBJECT_NO_0303 = "2340100000";
	public static final String JG_DF_JSFS_LYE_SUBJECT_NAME_0303 = "零余额账户用款额度-项目支出(2060303)";
	public static final String JG_DF_JSFS_LYE_SUBJECT_NO_0901 = "2340200000";
	public static final String JG_DF_JSFS_LYE_SUBJECT_NAME_0901 = "零余额账户用款额度-项目支出(2060901)";
	public static final String JG_DF_JSFS_HK_SUBJECT_NO = "2320100000";
	public static final String JG_DF_JSFS_HK_SUBJECT_NAME = "银行存款-工行基建户";
	public static final String JG_DF_JSFS_ZP_SUBJECT_NO = "2320100000";
	public static final String JG_DF_JSFS_ZP_SUBJECT_NAME = "银行存款-工行基建户";
	/**
	 * GZ and GZ1 are two separate JG payable subjects, 3310000000 and 3320000000.
	 */
	public static final String JG_DF_JSFS_GZ_SUBJECT_NO = "3310000000";
	public static final String JG_DF_JSFS_GZ_SUBJECT_NAME = "应付器材款-技改合同挂账";
	public static final String JG_DF_JSFS_GZ1_SUBJECT_NO= "3320000000";
	public static final String JG_DF_JSFS_GZ1_SUBJECT_NAME = "应付工程款-基建科类合同挂账";
	
	// Default settlement subjects per payment method (GH)
	public static final String GH_DF_JSFS_XJ_SUBJECT_NO = "1010000099";
	public static final String GH_DF_JSFS_XJ_SUBJECT_NAME = "现金支付";
	/**
	 * GH HK and ZP resolve to the same subject 1020000099; GH defines only XJ, HK and ZP.
	 */
	public static final String GH_DF_JSFS_HK_SUBJECT_NO = "1020000099";
	public static final String GH_DF_JSFS_HK_SUBJECT_NAME = "银行存款";
	public static final String GH_DF_JSFS_ZP_SUBJECT_NO = "1020000099";
	public static final String GH_DF_JSFS_ZP_SUBJECT_NAME = "银行存款";
	
	/**
	 * Getters cover all seven FI method pairs, XJ, HK, ZP, POS, HP, GZ and LYE; the JG and GH
	 * values have none.
	 */
	public static String getFiDfJsfsXjSubjectNo() {
		return FI_DF_JSFS_XJ_SUBJECT_NO;
	}
	public static String getFiDfJsfsXjSubjectName() {
		return FI_DF_JSFS_XJ_SUBJECT_NAME;
	}
	public static String getFiDfJsfsHkSubjectNo() {
		return FI_DF_JSFS_HK_SUBJECT_NO;
	}
	public static String getFiDfJsfsHkSubjectName() {
		return FI_DF_JSFS_HK_SUBJECT_NAME;
	}
	public static String getFiDfJsfsZpSubjectNo() {
		return FI_DF_JSFS_ZP_SUBJECT_NO;
	}
	public static String getFiDfJsfsZpSubjectName() {
		return FI_DF_JSFS_ZP_SUBJECT_NAME;
	}
	public static String getFiDfJsfsPosSubjectNo() {
		return FI_DF_JSFS_POS_SUBJECT_NO;
	}
	public static String getFiDfJsfsPosSubjectName() {
		return FI_DF_JSFS_POS_SUBJECT_NAME;
	}
	public static String getFiDfJsfsHpSubjectNo() {
		return FI_DF_JSFS_HP_SUBJECT_NO;
	}
	public static String getFiDfJsfsHpSubjectName() {
		return FI_DF_JSFS_HP_SUBJECT_NAME;
	}
	public static String getFiDfJsfsGzSubjectNo() {
		return FI_DF_JSFS_GZ_SUBJECT_NO;
	}
	public static String getFiDfJsfsGzSubjectName() {
		return FI_DF_JSFS_GZ_SUBJECT_NAME;
	}
	public static String getFiDfJsfsLyeSubjectNo() {
		return FI_DF_JSFS_LYE_SUBJECT_NO;
	}
	public static String getFiDfJsfsLyeSubjectName() {
		return FI_DF_JSFS_LYE_SUBJECT_NAME;
	}
	
}
