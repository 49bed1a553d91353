/*
 * Turns an expense reimbursement form into accounting voucher rows, each a HashMap from column
 * keys to values. execute reads the form data from the superclass and first builds one debit row
 * charged to the subject of the expense category. It then adds an optional credit row that writes
 * off a linked loan, followed by one credit row for each settlement method with a positive amount.
 * The loan row comes from getJFVoucherMap, which finds the loan's process instance by SQL and
 * reads its voucher subform through getSubFormDataList. That helper fetches two Spring beans on
 * first use and caches them in instance fields.
 */
package com.galnovan.plugs.fi.subject.impl;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.dao.SysEngineSubformDAO;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.mq.util.MessageQueueUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.FormDataUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.plugs.fi.constant.IWorkFiConts;
import com.galnovan.plugs.fi.subject.IWorkPlugsFiVoucherAbst;
import com.galnovan.plugs.fi.tools.FicoAPI;
import com.galnovan.sdk.ProcessAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 默认费用凭证生成插件
 */
public class IWorkPlugsFiVoucherDefaultImpl extends IWorkPlugsFiVoucherAbst {

	/**
	 * Fetched from the Spring context by getSubFormDataList and kept for later calls; it stays
	 * null until the first call.
	 */
	private SysEngineSubformDAO sysEngineSubformDAO;

	private IFormService iformService;
	
	/**
	 * Hands the user context and parameter map straight to the superclass, whose inherited
	 * getFormData supplies the form values read in execute.
	 */
	public IWorkPlugsFiVoucherDefaultImpl(UserContext uc,HashMap hash) { super(uc,hash); }

	/**
	 * 费用归属类型:CONTRACT,PRODUCT,VANDER,COSTCENTER,CUSTOMER,ZJPRO,ZICHOU
	 */
	@Override
	public List<HashMap> execute()
	{
		// Rows are added in a fixed order: debit, then loan write-off, then settlement credits.
		// The method returns an empty list when there is no form data or no FYGSLX value. It
		// returns null after an alert when the subject lookup or an amount parse fails.
		List<HashMap> voucherTable = new ArrayList<HashMap>();
		HashMap hash = this.getFormData();
		if( hash == null ){ return voucherTable; }

		StringBuffer memo = new StringBuffer();
		String fygslx = "";
		if( hash.get("FYGSLX") != null ){
			fygslx = FormDataUtil.getInstance().getFormData(hash.get("FYGSLX"));
		}else{ return voucherTable; }
		// FYGSLX holds comma-separated attribution codes such as "CONTRACT,PRODUCT". Each code is
		// matched exactly below, so unknown codes, and codes with surrounding spaces, add nothing
		// to the row.
		String[] fygs = fygslx.split(",");
		HashMap jiefangMap = new HashMap();
		jiefangMap.put("DOC_DATE", UtilDate.getNowdate());
		//借方
		jiefangMap.put("DOC_TYPE", "借方");
		// The debit amount is stored as the raw form string, while the credit rows further down
		// store parsed BigDecimal values.
		String je = FormDataUtil.getInstance().getFormData(hash.get("SJBXJE"));
		String BXR = FormDataUtil.getInstance().getFormData(hash.get("BXRZH"));
		// The claimant account from BXRZH is resolved to a user id and then a full user context.
		// Its user and department models feed the memo, the cost centre, customer and personnel
		// number fields.
		String userid = UserContextUtil.getInstance().getUserId(BXR);
		UserContext uc = UserContextUtil.getInstance().getUserContext(userid);
		// The memo grows across the method: name [department], then the contract number plus "#"
		// when CONTRACT applies, then the expense category name, e.g. "name [dept]HT01#Travel".
		// Every credit row copies its final text.
		memo.append(uc.get_userModel().getUsername()).append(" [").append(uc.get_deptModel().getDepartmentname()).append("]");
		jiefangMap.put("AMT_DOCCUR", je);
		//固定公司代码
		jiefangMap.put("GSDM", "3003");
		String kmbh = "";
		String kmmc = "";
		String fylbbh = FormDataUtil.getInstance().getFormData(hash.get("FYLBBH"));
		List<HashMap> subjectList = FicoAPI.getInstance().getSubjectModel(fylbbh);
		// Exactly one subject must map to the expense category; zero or several matches abort the
		// whole voucher instead of picking one.
		if(subjectList == null || subjectList.size() != 1){
			MessageQueueUtil.getInstance().putAlertMsg("未找到当前费用类别对应的科目信息,凭证生成错误");
			return null;
		}
		HashMap subjectMap = subjectList.get(0);
		kmbh = subjectMap.get(FicoAPI.SUBJECT_ID_KEY).toString();
		kmmc = subjectMap.get(FicoAPI.SUBJECT_NAME_KEY).toString();
		//科目编号
		jiefangMap.put("KMBH", kmbh);
		//科目名称
		jiefangMap.put("KMMS", kmmc);
		//记账码
		String jzm = FicoAPI.getInstance().getJZM(kmbh, FicoAPI.SUBJECT_TYPE_JF);
		jiefangMap.put("JZM", jzm);
		//提取不同的归属选项对应的凭证内容
		for(String item : fygs){
			if(item.equals("CONTRACT")){//合同编号
				//HTBH
				String htbh = FormDataUtil.getInstance().getFormData(hash.get("HTBH"));
				memo.append(htbh).append("#");
				jiefangMap.put("HTBH", htbh);
			}else if(item.equals("PRODUCT")){//产品编号
				String wbs = FormDataUtil.getInstance().getFormData(hash.get("WBS"));
				jiefangMap.put("WBS_ELEMENT", wbs);
			}else if(item.equals("VANDER")){//供应商编号
				//GYSBH
				String no = FormDataUtil.getInstance().getFormData(hash.get("GYSBH"));
				jiefangMap.put("GYSBH", no);
			}else if(item.equals("COSTCENTER")){//成本中心编号
				// Cost centre and customer codes come from extension fields of the claimant's
				// department and user models, not from the form itself.
				String no = uc.get_deptModel().getExtend1();
				jiefangMap.put("CBZXBH", no);
			}else if(item.equals("CUSTOMER")){//客户编号
				String no = uc.get_userModel().getExtend1();
				jiefangMap.put("KHBH", no);
			}else if(item.equals("ZJPRO")){//资金项目编号
				//ZJXMBH
				String zjxm = FormDataUtil.getInstance().getFormData(hash.get("ZJXMBH"));
				jiefangMap.put("ZJXMBH", zjxm);
			}else if(item.equals("ZICHOU")){//自筹项目编号
				//ZCXMBH
				String zcxm = FormDataUtil.getInstance().getFormData(hash.get("ZCXMBH"));
				jiefangMap.put("ZCXMBH", zcxm);
			}
		}

		memo.append(FormDataUtil.getInstance().getFormData(hash.get("FYLBMC")));
		jiefangMap.put("ZY", memo.toString());
		//人员编号
		jiefangMap.put("RYBH", uc.get_userModel().getExtend3());
		voucherTable.add(jiefangMap);


		//如果存在借款单:借款单冲销凭证
		String jkdho = FormDataUtil.getInstance().getFormData(hash.get("JKDBH"));
		// A linked loan number adds a credit row that mirrors the loan voucher's debit row,
		// clearing the earlier advance against the same subject.
		if(jkdho != null && !"".equals(jkdho)){
			HashMap data = this.getJFVoucherMap(jkdho);
			if(data != null){
				Iterator iterator = data.entrySet().iterator();
				HashMap jkddf = new HashMap();
				while (iterator.hasNext()){
					Map.Entry<String, String> entry = (Map.Entry) iterator.next();
					String key = entry.getKey();
					// Identity columns of the source subform row are dropped, so the copy does not
					// carry the loan record's id, instance or form links.
					if(key.equals("ID") || key.equals("INSTANCEID") || key.equals("FORMID")){continue;}
					jkddf.put(key, entry.getValue());
				}
				// HXH receives the loan voucher's document number. The posting key is looked up
				// again for the credit side of the same subject, replacing the copied debit key.
				if(data.get("DOC_NO") != null){jkddf.put("HXH", data.get("DOC_NO").toString());}
				if(data.get("KMBH") != null){
					String subjectNo = data.get("KMBH").toString();
					String dfjzm = FicoAPI.getInstance().getJZM(subjectNo, FicoAPI.SUBJECT_TYPE_DF);
					jkddf.put("JZM", dfjzm);
				}
				jkddf.put("DOC_TYPE", "贷方");
				voucherTable.add(jkddf);
			}
		}

		/**
		 * 贷方按结算方式生成
		 * 1.现金报销：1001010000
		 * 2.汇款报销：1002020100
		 * 3.支票报销：1002020100
		 * 4.POS机报销：1002020200
		 * 5.汇票报销：2301000000
		 */
		// 1.现金报销： 1001010000 库存现金-事业户
		String xj = FormDataUtil.getInstance().getFormData(hash.get("JSFSXJ"));
		// Each settlement method has its own flag field and its own amount field. A flagged method
		// with a missing or non-numeric amount makes new BigDecimal throw, which aborts with an
		// alert and null. Zero or negative amounts are skipped without adding a row.
		if(xj != null && !xj.equals("") ){
			String tmp = FormDataUtil.getInstance().getFormData(hash.get("XJJE"));
			try{
				BigDecimal xjje = new BigDecimal(tmp);
				if(xjje.signum() > 0){
					HashMap daifang = new HashMap();
					daifang.put("DOC_TYPE", "贷方");
					String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_XJ_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
					daifang.put("JZM", dfjzm);
					daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_XJ_SUBJECT_NO);
					daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_XJ_SUBJECT_NAME);
					daifang.put("AMT_DOCCUR", xjje);
					daifang.put("ZY", memo.toString());
					// Cash rows carry an empty XJLLM, whereas the transfer, cheque, POS and draft
					// rows below all set "A21".
					daifang.put("XJLLM", "");
					voucherTable.add(daifang);
				}
			}catch(Exception e){
				MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
				return null;
			}
		}

		//2.汇款报销： 1002020100 银行存款-工商银行-基本户
		String hk = FormDataUtil.getInstance().getFormData(hash.get("JSFSHK"));
		// Same pattern as cash; several methods can be flagged at once, and each adds its own
		// credit row.
		if(hk != null && !hk.equals("")){
			String tmp = FormDataUtil.getInstance().getFormData(hash.get("HKJE"));
			try{
				BigDecimal hkje = new BigDecimal(tmp);
				if(hkje.signum() > 0){
					HashMap daifang = new HashMap();
					daifang.put("DOC_TYPE", "贷方");
					String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_HK_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
					daifang.put("JZM", dfjzm);
					daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_HK_SUBJECT_NO);
					daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_HK_SUBJECT_NAME);
					daifang.put("AMT_DOCCUR", hkje);
					daifang.put("ZY", memo.toString());
					daifang.put("XJLLM", "A21");
					voucherTable.add(daifang);
				}
			}catch(Exception e){
				MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
				return null;
			}
		}

		//3.支票报销： 1002020100 银行存款-工商银行-基本户
		String zp = FormDataUtil.getInstance().getFormData(hash.get("JSFSZP"));
		if(zp != null && !zp.equals("")){
			String tmp = FormDataUtil.getInstance().getFormData(hash.get("ZPJE"));
			try{
				BigDecimal zpje = new BigDecimal(tmp);
				if(zpje.signum() > 0){
					HashMap daifang = new HashMap();
					daifang.put("DOC_TYPE", "贷方");
					String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_ZP_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
					daifang.put("JZM", dfjzm);
					daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_ZP_SUBJECT_NO);
					daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_ZP_SUBJECT_NAME);
					daifang.put("AMT_DOCCUR", zpje);
					daifang.put("ZY", memo.toString());
					daifang.put("XJLLM", "A21");
					voucherTable.add(daifang);
				}
			}catch(Exception e){
				MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
				return null;
			}
		}

		//4.POS机报销:1002020200 银行存款-工商银行-牡丹卡
		String pos = FormDataUtil.getInstance().getFormData(hash.get("JSFSPOS"));
		if(pos != null && !pos.equals("")){
			String tmp = FormDataUtil.getInstance().getFormData(hash.get("POSJE"));
			try{
				BigDecimal posje = new BigDecimal(tmp);
				if(posje.signum() > 0){
					HashMap daifang = new HashMap();
					daifang.put("DOC_TYPE", "贷方");
					String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_POS_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
					daifang.put("JZM", dfjzm);
					daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_POS_SUBJECT_NO);
					daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_POS_SUBJECT_NAME);
					daifang.put("AMT_DOCCUR", posje);
					daifang.put("ZY", memo.toString());
					daifang.put("XJLLM", "A21");
					voucherTable.add(daifang);
				}
			}catch(Exception e){
				MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
				return null;
			}
		}

		//5.汇票:2301000000 应付票据
		String hp = FormDataUtil.getInstance().getFormData(hash.get("JSFSHP"));
		if(hp != null && !hp.equals("")){
			String tmp = FormDataUtil.getInstance().getFormData(hash.get("HPJE"));
			try{
				BigDecimal hpje = new BigDecimal(tmp);
				if(hpje.signum() > 0){
					HashMap daifang = new HashMap();
					daifang.put("DOC_TYPE", "贷方");
					String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_HP_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
					daifang.put("JZM", dfjzm);
					daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_HP_SUBJECT_NO);
					daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_HP_SUBJECT_NAME);
					daifang.put("AMT_DOCCUR", hpje);
					daifang.put("ZY", memo.toString());
					daifang.put("XJLLM", "A21");
					voucherTable.add(daifang);
					// Draft is the last method checked, so returning here yields the same list as
					// the final return.
					return voucherTable;
				}
			}catch(Exception e){
				MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
				return null;
			}
		}
		return voucherTable;
	}
	
	/**
	 * 按借款单号取借款凭证子表中的借方行，并附上主表的凭证号
	 */
	public HashMap getJFVoucherMap(String voucherno)
	{
		// The loan record may be bound to either of these two form ids. The query accepts both,
		// and the subform lookup tries the first, then the second.
		Long formId1 = new Long(114);
		Long formId2 = new Long(129);
		// Single quotes are doubled before the loan number is embedded inside the SQL string
		// literal.
		String safeVoucherno = voucherno == null ? null : voucherno.replace("'", "''");
		String sql = new StringBuilder("select * ").append(
				"from bd_fi_htjksqb h,sys_engine_form_bind b " ).append(
				"where b.engine_type = 1 and h.id = b.dataid and " ).append(
				"djbh = '").append(safeVoucherno).append("' and (" ).append(
				"formid = ").append(formId1).append(" or ").append(
				"formid = ").append(formId2).append(")").toString();
		// DBUtil.getLong reads the instanceid column from the joined form-binding row for this
		// loan number.
		Long instanceid = DBUtil.getLong(sql, "instanceid");
		String subformkey = "SUBFORM_HTJKBXPZ";

		List<HashMap> list = this.getSubFormDataList(formId1,instanceid,subformkey);
		if(list == null || list.size() == 0){
			list = this.getSubFormDataList(formId2,instanceid, subformkey);
		}
		// Only the first row whose DOC_TYPE is the debit marker is returned, enriched with DOC_NO
		// from the loan process's main form data. If no row is a debit, the result is null and
		// execute adds no write-off row.
		for(HashMap hash : list)
		{
			String docType = hash.get("DOC_TYPE").toString();
			if(docType.equals("借方")){
				HashMap mainData = ProcessAPI.getInstance().getFromData(instanceid, EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
				if(mainData != null && mainData.get("DOC_NO") != null){
					String doc_no = mainData.get("DOC_NO").toString();
					hash.put("DOC_NO", doc_no);
				}
				return hash;
			}
		}
		return null;
	}


	/**
	 * Returns the grid rows of the first subform registered under subformkey for formId, read for
	 * the given instance. It returns null when either bean is unavailable or no such subform is
	 * configured.
	 */
	public List<HashMap> getSubFormDataList(Long formId,Long instanceid,String subformkey){
		List<HashMap> list = null;
		// Bean lookups run only while the cached field is still null, so repeated calls reuse the
		// same instances.
		if(sysEngineSubformDAO == null){
			sysEngineSubformDAO = (SysEngineSubformDAO)SpringBeanUtil.getInstance().getBean("sysEngineSubformDAO");
		}
		if (iformService == null) {
			iformService = (IFormService) SpringBeanUtil.getInstance().getBean("iformService");
		}
		if (iformService != null && sysEngineSubformDAO != null) {
			List<SysEngineSubform> temp = sysEngineSubformDAO.getSubFormListforFormKey(formId, subformkey);
			if (temp != null && temp.size() > 0) {
				SysEngineSubform model = temp.get(0);
				if (model != null) {
					//获取子表数据
					Long subFormId = model.getSubformid();
					list = iformService.getGridData( subFormId, instanceid);
				}
			}
		}
		return list;
	}
}
