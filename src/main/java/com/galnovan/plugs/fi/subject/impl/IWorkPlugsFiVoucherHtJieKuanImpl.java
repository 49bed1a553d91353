/*
 * Builds the entry rows of an accounting voucher for a contract loan form and returns them as a
 * list of maps. The first row is a debit for the loan amount. Its subject comes from the expense
 * category when exactly one subject matches, and otherwise from the form. The comma-separated
 * FYGSLX list decides which extra assignment fields that row gets. Each settlement method that is
 * ticked and has a positive amount then adds a credit row, in the order cash, remittance, cheque,
 * POS, draft. Every row's posting code comes from FicoAPI.getJZM, and one malformed settlement
 * amount aborts the whole build.
 */
package com.galnovan.plugs.fi.subject.impl;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.mq.util.MessageQueueUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.FormDataUtil;
import com.galnovan.plugs.fi.constant.IWorkFiConts;
import com.galnovan.plugs.fi.subject.IWorkPlugsFiVoucherAbst;
import com.galnovan.plugs.fi.tools.FicoAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合同借款分录处理
 * 
 */
public class IWorkPlugsFiVoucherHtJieKuanImpl extends IWorkPlugsFiVoucherAbst {
	public IWorkPlugsFiVoucherHtJieKuanImpl(UserContext uc,HashMap hash) {
		super(uc,hash);
	}

	@Override
	public List<HashMap> execute() {
		List<HashMap> voucherTable = new ArrayList<HashMap>();
		HashMap hash = this.getFormData();
		if(hash!=null){
			String fygslx = "";
			if(hash.get("FYGSLX")!=null){
				fygslx = FormDataUtil.getInstance().getFormData(hash.get("FYGSLX"));
				// Each item, e.g. from "CONTRACT,COSTCENTER", is matched exactly in the loop
				// below, so unknown items or items with surrounding spaces add nothing.
				String[] fygs = fygslx.split(",");
				StringBuffer memo = new StringBuffer();	//摘要
				HashMap jiefangMap = new HashMap();
				//增加借方信息
				String JKR = FormDataUtil.getInstance().getFormData(hash.get("JKR"));
				// The borrower field is resolved to a user id and then to that user's context. Its
				// user and department models supply the memo prefix, cost centre, customer and
				// person numbers.
				String userid = UserContextUtil.getInstance().getUserId(JKR);
				UserContext uc = UserContextUtil.getInstance().getUserContext(userid);
				// The memo starts as "name [department]". Contract numbers and the category name
				// are appended later, so the memo is complete only after the loop.
				memo.append(uc.get_userModel().getUsername()).append(" [").append(uc.get_deptModel().getDepartmentname()).append("]");
				jiefangMap.put("DOC_DATE", UtilDate.getNowdate());
				jiefangMap.put("DOC_TYPE", "借方");
				// The debit amount is stored as the raw form string, while credit amounts are
				// stored as BigDecimal.
				String jkje = FormDataUtil.getInstance().getFormData(hash.get("JKJE"));
				jiefangMap.put("AMT_DOCCUR", jkje);
				// DOC_DATE and GSDM are set on the debit row only; credit rows do not carry them.
				jiefangMap.put("GSDM", "3003");
				//根据费用类别获取科目；若不存在则取默认的
				String kmbh = "";
				String kmmc = "";
				String fylbbh = FormDataUtil.getInstance().getFormData(hash.get("FYLBBH"));
				List<HashMap> subjectList = FicoAPI.getInstance().getSubjectModel(fylbbh);
				// Exactly one subject must match the category. When none or several match, the
				// subject number and name typed on the form are used instead.
				if(subjectList!=null && subjectList.size()==1){
					HashMap subjectMap = subjectList.get(0);
					kmbh = subjectMap.get(FicoAPI.SUBJECT_ID_KEY).toString();
					kmmc = subjectMap.get(FicoAPI.SUBJECT_NAME_KEY).toString();
				}else{
					kmbh = FormDataUtil.getInstance().getFormData(hash.get("JKKM"));
					kmmc = FormDataUtil.getInstance().getFormData(hash.get("JKKMMS"));
				}
				jiefangMap.put("KMBH", kmbh);
				jiefangMap.put("KMMS", kmmc);
				// Gets the debit posting code, which is an empty string when the subject has no
				// row in the posting-code table.
				String jzm = FicoAPI.getInstance().getJZM(kmbh, FicoAPI.SUBJECT_TYPE_JF);
				jiefangMap.put("JZM", jzm);
				for(String item:fygs){
					if(item.equals("CONTRACT")){
						String htbh = FormDataUtil.getInstance().getFormData(hash.get("HTBH"));
						// Trace: user A in department B, contract HT1 and category Travel give the
						// memo "A [B]HT1#Travel".
						memo.append(htbh).append("#");
						jiefangMap.put("HTBH", htbh);
					}else if(item.equals("PRODUCT")){
						String wbs = FormDataUtil.getInstance().getFormData(hash.get("WBS"));
						jiefangMap.put("WBS_ELEMENT", wbs);
					}else if(item.equals("VANDER")){
						String no = FormDataUtil.getInstance().getFormData(hash.get("GYSBH"));
						jiefangMap.put("GYSBH", no);
					}else if(item.equals("COSTCENTER")){
						// The cost centre comes from the department's extend1 field, and the
						// customer number below comes from the user's extend1 field.
						String no = uc.get_deptModel().getExtend1();
						jiefangMap.put("CBZXBH", no);
					}else if(item.equals("CUSTOMER")){
						String no = uc.get_userModel().getExtend1();
						jiefangMap.put("KHBH", no);
					}else if(item.equals("ZJPRO")){
						String zjxm = FormDataUtil.getInstance().getFormData(hash.get("ZJXMBH"));
						jiefangMap.put("ZJXMBH", zjxm);
					}
				}
				//明细费用类型信息
				memo.append(FormDataUtil.getInstance().getFormData(hash.get("FYLBMC")));
				// The finished memo is copied into the debit row here and into every credit row,
				// so all rows share one text.
				jiefangMap.put("ZY", memo.toString());
				jiefangMap.put("RYBH", uc.get_userModel().getExtend3());
				// The debit row is always the first element of the result.
				voucherTable.add(jiefangMap);
				
				//现金
				String xj = FormDataUtil.getInstance().getFormData(hash.get("JSFSXJ"));
				// A settlement method counts only when its flag field is non-empty, and its amount
				// is read from the paired amount field. The same pattern repeats for the four
				// methods below.
				if(xj!=null  && !xj.equals("")){
					String tmp = FormDataUtil.getInstance().getFormData(hash.get("XJJE"));
					try {
						// A decimal such as "100.50" is read as it is; an empty amount or a
						// non-number throws, and the user is alerted and no voucher is given.
						BigDecimal xjje = new BigDecimal(tmp);
						// Zero and negative amounts add no row and raise no alert.
						if(xjje.signum()>0){
							HashMap daifang = new HashMap();
							daifang.put("DOC_TYPE", "贷方");
							String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_XJ_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
							daifang.put("JZM", dfjzm);
							daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_XJ_SUBJECT_NO);
							daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_XJ_SUBJECT_NAME);
							daifang.put("AMT_DOCCUR", xjje);
							daifang.put("XJLLM","");
							daifang.put("ZY", memo.toString());
							voucherTable.add(daifang);
						}
					} catch (Exception e) {
						// Returning null discards the debit row and any credit rows already built,
						// not just this one.
						MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
						return null;
					}
				}
				//汇款
				String hk = FormDataUtil.getInstance().getFormData(hash.get("JSFSHK"));
				if(hk!=null && !hk.equals("")){
					String tmp = FormDataUtil.getInstance().getFormData(hash.get("HKJE"));
					try {
						BigDecimal hkje = new BigDecimal(tmp);
						// Builds the remittance credit row, which takes its subject number, name
						// and posting code from the remittance constants.
						if(hkje.signum()>0){
							HashMap daifang = new HashMap();
							daifang.put("DOC_TYPE", "贷方");
							String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_HK_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
							daifang.put("JZM", dfjzm);
							daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_HK_SUBJECT_NO);
							daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_HK_SUBJECT_NAME);
							daifang.put("AMT_DOCCUR", hkje);
							daifang.put("ZY", memo.toString());
							daifang.put("XJLLM","");
							voucherTable.add(daifang);
						}
					} catch (Exception e) {
						MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
						return null;
					}
				}
				//支票
				String zp = FormDataUtil.getInstance().getFormData(hash.get("JSFSZP"));
				if(zp!=null  && !zp.equals("")){
					String tmp = FormDataUtil.getInstance().getFormData(hash.get("ZPJE"));
					try {
						BigDecimal zpje = new BigDecimal(tmp);
						if(zpje.signum()>0){
							HashMap daifang = new HashMap();
							daifang.put("DOC_TYPE", "贷方");
							// Credit rows look up their code with the credit type, so the DFJZM
							// column of the code table is used.
							String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_ZP_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
							daifang.put("JZM", dfjzm);
							daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_ZP_SUBJECT_NO);
							daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_ZP_SUBJECT_NAME);
							daifang.put("AMT_DOCCUR", zpje);
							daifang.put("ZY", memo.toString());
							daifang.put("XJLLM","");
							voucherTable.add(daifang);
						}
					} catch (Exception e) {
						MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
						return null;
					}
				}
				//POS
				String pos = FormDataUtil.getInstance().getFormData(hash.get("JSFSPOS"));
				if(pos!=null  && !pos.equals("")){
					String tmp = FormDataUtil.getInstance().getFormData(hash.get("POSJE"));
					try {
						BigDecimal posje = new BigDecimal(tmp);
						// Builds the POS credit row with the POS subject constants, following the
						// same rules as the cash row.
						if(posje.signum()>0){
							HashMap daifang = new HashMap();
							daifang.put("DOC_TYPE", "贷方");
							String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_POS_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
							daifang.put("JZM", dfjzm);
							daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_POS_SUBJECT_NO);
							daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_POS_SUBJECT_NAME);
							daifang.put("AMT_DOCCUR", posje);
							daifang.put("ZY", memo.toString());
							daifang.put("XJLLM","");
							voucherTable.add(daifang);
						}
					} catch (Exception e) {
						MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
						return null;
					}
				}
				//汇票
				String hp = FormDataUtil.getInstance().getFormData(hash.get("JSFSHP"));
				if(hp!=null  && !hp.equals("")){
					// The draft branch reads its amount from HPJE, as the default builder does.
					String tmp = FormDataUtil.getInstance().getFormData(hash.get("HPJE"));
					try {
						BigDecimal hpje = new BigDecimal(tmp);
						// Builds the draft credit row with the draft subject constants; as
						// elsewhere, only a positive amount adds it.
						if(hpje.signum()>0){
							HashMap daifang = new HashMap();
							daifang.put("DOC_TYPE", "贷方");
							String dfjzm = FicoAPI.getInstance().getJZM(IWorkFiConts.FI_DF_JSFS_HP_SUBJECT_NO, FicoAPI.SUBJECT_TYPE_DF);
							daifang.put("JZM", dfjzm);
							daifang.put("KMBH", IWorkFiConts.FI_DF_JSFS_HP_SUBJECT_NO);
							daifang.put("KMMS", IWorkFiConts.FI_DF_JSFS_HP_SUBJECT_NAME);
							daifang.put("AMT_DOCCUR", hpje);
							daifang.put("ZY", memo.toString());
							daifang.put("XJLLM","");
							voucherTable.add(daifang);
						}
					} catch (Exception e) {
						MessageQueueUtil.getInstance().putAlertMsg("结算金额格式错误,凭证生成错误");
						return null;
					}
				}
			}
		}
		// The list holds the debit row followed by zero to five credit rows.
		return voucherTable;
	}

}
