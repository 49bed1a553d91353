/*
 * Keeps loans and their settlement in two dynamic form tables: a loan table with one row per loan
 * form number (total JKJE, remaining balance SQJE, owner, status, bound process instance) and a
 * log table of borrow and write-off entries. doBorrow writes a log row and then a loan row, and
 * saveJkInfo feeds it from a form's field map. doPayment walks a comma-separated list of loan
 * numbers in order, taking an amount off each balance, logging each step through doAddCxInfo and
 * updating the loan through doUpdateJkdInfo. doVoucherInfo runs the same walk without writing.
 * doLock and doUnLock switch loan status, and getJkdSettlement joins write-off log rows with
 * voucher numbers read from each loan's bound process.
 */
package com.galnovan.plugs.fi.tools;

import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.dem.model.SysDemEngine;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.plugs.fi.util.CalculateUtil;
import com.galnovan.sdk.DemAPI;
import com.galnovan.sdk.ProcessAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FicoJieKuanAPI {
	private static FicoJieKuanAPI instance;

	private  static final String DEM_ACCOUNT_LOG_UUID = "37eec743a09343d98bc1a2cb1e501532"; // 借款管理流水表
	private  static final String DEM_ACCOUNT_UUID = "d3c801cd055a439a86b0ac314033055b"; // 借款单管理表
	
	// 日志类型：借款、冲销、还款
	public  static final String ACCOUNT_LOG_TYPE_JK = "借款";  
	public  static final String ACCOUNT_LOG_TYPE_CX = "冲销";  
	public  static final String ACCOUNT_LOG_TYPE_HK = "还款";
	
	//借款状态 生效、已冲销、已冻结
	public  static final String ACCOUNT_MGR_STATUS_OK = "生效";  
	public  static final String ACCOUNT_MGR_STATUS_CANCEL = "已冲销";  
	public  static final String ACCOUNT_MGR_STATUS_LOCK = "已冻结";  
	
	private static Object lock = new Object();

	/**
	 * Builds the shared instance on first call; the second null check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static FicoJieKuanAPI getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new FicoJieKuanAPI();
				}
			}
		}
		return instance;
	}
	 /**
	  * 执行借款业务
	  * @param userid 借款人
	  * @param instanceId 流程实例Id
	  * @param formNo 单据编号
	  * @param amount 金额
	  * @return
	  */
	public boolean doBorrow(String userid,Long instanceId,String formNo,double amount){
		boolean flag = false;
		// The borrower id passes through the user context before it is stored as ZRR and OWNER.
		userid = UserContextUtil.getInstance().getUserId(userid);
		HashMap<String, Object> conditionMap = new HashMap<String, Object>();
		conditionMap.put("DJBH", formNo);
		List<HashMap> loglist = DemAPI.getInstance().getList(
				DEM_ACCOUNT_LOG_UUID, conditionMap, null);
		// Any log row with this form number means the form was already booked, so a repeated call
		// returns false and writes nothing.
		if(loglist !=null && loglist.size()>0){
			return flag;
		}
		HashMap dataLog = new HashMap();
		dataLog.put("DJBH", formNo);
		dataLog.put("ZRR", userid);
		dataLog.put("TYPE", FicoJieKuanAPI.ACCOUNT_LOG_TYPE_JK);
		dataLog.put("JKJE", amount);
		// SQJE starts equal to the loan amount and is the balance that later write-offs reduce.
		dataLog.put("SQJE", amount);
		SysDemEngine sde = DemAPI.getInstance().getDemModel(DEM_ACCOUNT_LOG_UUID);
		if(sde == null){
			return flag;
		}
		String createUser = UserContextUtil.getInstance().getCurrentUserId();
		// The new row is created by the current user, which may differ from the borrower recorded
		// in the row.
		Long logInstanceId = DemAPI.getInstance().newInstance(sde.getId(), createUser);
		flag = DemAPI.getInstance().saveFormData(DEM_ACCOUNT_LOG_UUID, logInstanceId, dataLog,false);
		if(flag){
			HashMap data = new HashMap();
			data.put("DJBH", formNo);
			data.put("JKJE", amount);
			data.put("SQJE", amount);
			data.put("OWNER", userid);
			data.put("JKRQ", UtilDate.getNowdate());
			// FORM_BIND keeps the process instance so getVoucherNoByDjbh can later find the
			// voucher number.
			data.put("FORM_BIND", instanceId);
			data.put("STATUS", FicoJieKuanAPI.ACCOUNT_MGR_STATUS_OK);
			SysDemEngine data_sde = DemAPI.getInstance().getDemModel(DEM_ACCOUNT_UUID);
			if(data_sde != null){
				Long dataInstanceId = DemAPI.getInstance().newInstance(data_sde.getId(), createUser);
				flag = DemAPI.getInstance().saveFormData(DEM_ACCOUNT_UUID, dataInstanceId, data,false);
			}else{
				flag = false;
			}
			// Deletes the log row when the loan row could not be saved, so a booked log entry
			// never stands without its loan.
			if(!flag){
				DemAPI.getInstance().removeFormData(logInstanceId);
			}
		}
		return flag;
	}
	
	/**
	 * Always returns an empty string; the only results are the log rows and loan updates it
	 * writes. The amount is taken from the loans in list order, so the first number listed is
	 * drawn down first.
	 */
	public String  doPayment(String fromFormNo,String borrowFormNo,double amount,String type,String userid){
		if(borrowFormNo != null){
			String[] jkdNo_arr =borrowFormNo.split(",");
			double amount_temp = amount;
			if(jkdNo_arr != null && jkdNo_arr.length>0){
				for (String temp : jkdNo_arr) {
					// Empty entries such as the middle of "A,,B" are skipped.
					if(!temp.equals("")){
						// An unknown loan number yields an empty map, so its total and balance
						// both read as 0.
						HashMap jkInfo = getJkInfo(temp);//获取借款单信息
						double jk_zje = cToDouble(jkInfo.get("JKJE"));//借款总金额
						double jk_ye = cToDouble(jkInfo.get("SQJE")); //借款余额
						// Positive remainder means this loan covers what is left of the amount;
						// for example a balance of 500 against 300 still owed leaves 200 on the
						// loan, and the loop ends here. The difference is taken in decimal, so
						// 0.2 owed against a 0.2 balance is exactly 0.
						double balanceLeft = BigDecimal.valueOf(jk_ye).subtract(BigDecimal.valueOf(amount_temp)).doubleValue();
						if(balanceLeft>0){

							HashMap cxMap = new HashMap();
							cxMap.put("DJBH", fromFormNo);//冲销单据编号
							cxMap.put("GLJKDBH", temp);//关联借款单编号
							cxMap.put("SQJE", balanceLeft);//剩余借款金额
							cxMap.put("TYPE", type);//类型
							cxMap.put("JKJE", jk_zje);//借款总金额
							cxMap.put("ZRR", userid);//责任人
							cxMap.put("CHKJE", amount_temp);//冲销金额
							doAddCxInfo(cxMap);
							doUpdateJkdInfo(temp,FicoJieKuanAPI.ACCOUNT_MGR_STATUS_OK,balanceLeft);
							
							return "";
						}else if(balanceLeft <0){
							
							HashMap cxMap = new HashMap();
							cxMap.put("DJBH", fromFormNo);//冲销单据编号
							cxMap.put("GLJKDBH", temp);//关联借款单编号
							cxMap.put("SQJE", 0.0);//剩余借款金额
							cxMap.put("TYPE", type);//类型
							cxMap.put("JKJE", jk_zje);//借款总金额
							cxMap.put("ZRR", userid);//责任人
							cxMap.put("CHKJE", jk_ye);//冲销金额
							doAddCxInfo(cxMap);
							doUpdateJkdInfo(temp,FicoJieKuanAPI.ACCOUNT_MGR_STATUS_CANCEL,0);

						}else if(balanceLeft ==0){
							
							HashMap cxMap = new HashMap();
							cxMap.put("DJBH", fromFormNo);//冲销单据编号
							cxMap.put("GLJKDBH", temp);//关联借款单编号
							cxMap.put("SQJE", balanceLeft);//剩余借款金额
							cxMap.put("TYPE", type);//类型
							cxMap.put("JKJE", jk_zje);//借款总金额
							cxMap.put("ZRR", userid);//责任人
							cxMap.put("CHKJE", amount_temp);//冲销金额
							doAddCxInfo(cxMap);
							doUpdateJkdInfo(temp,FicoJieKuanAPI.ACCOUNT_MGR_STATUS_CANCEL,balanceLeft);
							
							return "";
						}
						// Carries the shortfall forward: a balance of 200 against 500 owed gives
						// -300, so 300 is owed against the next loan.
						amount_temp = 0 - balanceLeft;
					}
				}
			}
		}
		// Any amount still owed after the last listed loan is not written anywhere.
		return "";
		
	}
	
	/**
	 * Runs the same walk as doPayment but only reads, returning a map from loan number to the
	 * amount still owed when that loan was reached; HashMap keeps no order.
	 */
	public HashMap doVoucherInfo(String borrowFormNo,double amount){
		HashMap jkVoucherInfo = new HashMap();
		if(borrowFormNo != null){
			String[] jkdNo_arr =borrowFormNo.split(",");
			double amount_temp = amount;
			if(jkdNo_arr != null && jkdNo_arr.length>0){
				for (String temp : jkdNo_arr) {
					if(!temp.equals("")){
						HashMap jkInfo = getJkInfo(temp);//获取借款单信息
						double jk_zje = cToDouble(jkInfo.get("JKJE"));//借款总金额
						double jk_ye = cToDouble(jkInfo.get("SQJE")); //借款余额
						double balanceLeft = BigDecimal.valueOf(jk_ye).subtract(BigDecimal.valueOf(amount_temp)).doubleValue();
						if(balanceLeft>0){

							// With loans A (balance 200) and B (balance 500) and an amount of 600,
							// A maps to 600, the carry becomes 400, and B maps to 400 here before
							// returning.
							jkVoucherInfo.put(temp, amount_temp);
							return jkVoucherInfo;
						}else if(balanceLeft <0){
							
							jkVoucherInfo.put(temp, amount_temp);
						}else if(balanceLeft ==0){
							
							jkVoucherInfo.put(temp, amount_temp);
							return jkVoucherInfo;
						}
						amount_temp = 0 - balanceLeft;
					}
				}
			}
		}
		return jkVoucherInfo;
	}
	

	/**
	 * Sets each listed loan to frozen; jdklist must not be null, and the userid is not read.
	 */
	public String doLock(String userid,String jdklist){
		String[] jkd = jdklist.split(",");
		for (String formno : jkd) {
			if(!formno.equals("")){
				HashMap<String, Object> conditionMap = new HashMap<String, Object>();
				conditionMap.put("DJBH", formno);
				SysDemEngine sde = DemAPI.getInstance().getDemModel(DEM_ACCOUNT_UUID);
				// Returns at once when the loan model is missing, so numbers earlier in the list
				// stay frozen.
				if(sde == null){
					return "error";
				}
				
				List<HashMap> list = DemAPI.getInstance().getList(
						DEM_ACCOUNT_UUID, conditionMap, null);
				if (list != null && list.size()>0) {
					// Only the first row matching the number is changed.
					HashMap hashMap = list.get(0);				
			        if (hashMap != null) {
			        	// ID and INSTANCEID fall back to 0 when the row lacks them.
			        	Long instanceId = new Long(0);
			        	Long dataid = new Long(0);
						if (hashMap.get("ID") != null) {
							dataid = cToLong(hashMap.get("ID"));
						}
						if (hashMap.get("INSTANCEID") != null) {
							instanceId = cToLong(hashMap.get("INSTANCEID"));
						}
						
						hashMap.put("STATUS", FicoJieKuanAPI.ACCOUNT_MGR_STATUS_LOCK);
						// Writes back the whole fetched row with only STATUS changed.
						DemAPI.getInstance().updateFormData(sde.getId(), instanceId, hashMap, dataid, false);		
					}
		        	
				}				
			}
		}
		
		return "";
	}
	
	/**
	 * Mirrors doLock but sets each listed loan back to effective.
	 */
	public String doUnLock(String userid,String jdklist){
		String[] jkd = jdklist.split(",");
		for (String formno : jkd) {
			if(!formno.equals("")){
				HashMap<String, Object> conditionMap = new HashMap<String, Object>();
				conditionMap.put("DJBH", formno);
				SysDemEngine sde = DemAPI.getInstance().getDemModel(DEM_ACCOUNT_UUID);
				if(sde == null){
					return "error";
				}
				
				List<HashMap> list = DemAPI.getInstance().getList(
						DEM_ACCOUNT_UUID, conditionMap, null);
				if (list != null && list.size()>0) {
					HashMap hashMap = list.get(0);				
			        if (hashMap != null) {
			        	Long instanceId = new Long(0);
			        	Long dataid = new Long(0);
						if (hashMap.get("ID") != null) {
							dataid = cToLong(hashMap.get("ID"));
						}
						if (hashMap.get("INSTANCEID") != null) {
							instanceId = cToLong(hashMap.get("INSTANCEID"));
						}
						
						hashMap.put("STATUS", FicoJieKuanAPI.ACCOUNT_MGR_STATUS_OK);
						DemAPI.getInstance().updateFormData(sde.getId(), instanceId, hashMap, dataid, false);		
					}
		        	
				}				
			}
		}
		
		return "";
	}
	
	
	
	/**
	 * Sets status and balance on every loan row matching the number and returns the result of the
	 * last update, or false when none match or the number is null.
	 */
	public boolean doUpdateJkdInfo(String fromFormNo,String status,double amount){
		boolean flag=false;
		if(fromFormNo != null){
			HashMap conMap = new HashMap();
			conMap.put("DJBH", fromFormNo);
			List<HashMap> jkList = DemAPI.getInstance().getList(DEM_ACCOUNT_UUID, conMap, null);
			if(jkList!=null && jkList.size()>0){
				for(HashMap temp :jkList){
					temp.put("STATUS", status);
					temp.put("SQJE", amount);
					flag = DemAPI.getInstance().updateFormData(DEM_ACCOUNT_UUID, cToLong(temp.get("INSTANCEID")), temp, cToLong(temp.get("ID")), true);
				}
				
				return flag;
			}
		}
		return flag;
	}
	
	/**
	 * A null map is replaced by an empty one, so an empty log row is still saved; false comes back
	 * only from a missing model or a failed save.
	 */
	public boolean doAddCxInfo(HashMap dataLog){
		boolean flag=false;
		if(dataLog == null){
			dataLog = new HashMap();
		}
		SysDemEngine sde = DemAPI.getInstance().getDemModel(DEM_ACCOUNT_LOG_UUID);
		String createUser = UserContextUtil.getInstance().getCurrentUserId();
		if(sde == null){
			flag = false;
		}else{
			Long dataInstanceId = DemAPI.getInstance().newInstance(sde.getId(), createUser);
			flag = DemAPI.getInstance().saveFormData(DEM_ACCOUNT_LOG_UUID, dataInstanceId, dataLog,false);
		}
		
		return flag;
	}
	
	/**
	 * When several rows share the number the last one in the list wins; null or no match gives an
	 * empty map, never null.
	 */
	public HashMap getJkInfo(String djbh){
		HashMap jkInfoMap = new HashMap();
		if(djbh != null){
			HashMap conMap = new HashMap();
			conMap.put("DJBH", djbh);
			List<HashMap> jkList = DemAPI.getInstance().getList(DEM_ACCOUNT_UUID, conMap, null);
			if(jkList!=null && jkList.size()>0){
				for(HashMap temp :jkList){
					jkInfoMap = temp;
					
				}
				
				return jkInfoMap;
			}
		}
		return jkInfoMap;
	}
	/**
	 * Matches log rows on both the source form number and the loan number; the last match wins,
	 * and no match gives an empty map.
	 */
	public HashMap getJkCXInfo(String sourceId,String djbh){
		HashMap jkInfoMap = new HashMap();
		if(djbh != null){
			HashMap conMap = new HashMap();
			conMap.put("DJBH", sourceId);
			conMap.put("GLJKDBH", djbh);
			List<HashMap> jkList = DemAPI.getInstance().getList(DEM_ACCOUNT_LOG_UUID, conMap, null);
			if(jkList!=null && jkList.size()>0){
				for(HashMap temp :jkList){
					jkInfoMap = temp;
					
				}
				
				return jkInfoMap;
			}
		}
		return jkInfoMap;
	}
	
	/**
	 * The borrower is read from "JKR", the field whose presence is checked.
	 */
	public boolean saveJkInfo(Long instanceid,HashMap hash){
		boolean flag= false;
		if(hash!=null){
			String djbh = "";
			String jkr = "";
			// Missing fields fall back to an empty number or borrower and an amount of 0.
			double amount = 0;
			if(hash.get("DJBH")!=null){
				djbh = ObjectUtil.getString(hash.get("DJBH"));
			}
			if(hash.get("JKR")!=null){
				jkr = ObjectUtil.getString(hash.get("JKR"));
			}
			if(hash.get("JKJE")!=null){
				amount = CalculateUtil.cToDouble(hash.get("JKJE"));
			}
			// djbh starts as an empty string and is never null, so doBorrow runs even when DJBH is
			// absent.
			if(djbh != null){
				flag= FicoJieKuanAPI.getInstance().doBorrow(jkr, instanceid, djbh, amount);
			}
		}
		return flag;
	}
	
	 /**
	  * getJkCXInfo never returns null, so each entry, including an empty one from "A,,B", adds a
	  * row carrying DOCNO even when no write-off log matches.
	  */
	 public List<HashMap> getJkdSettlement(String sourceId,String jkdstr){
		 List<HashMap> jkdInfoList = new ArrayList<HashMap>();
		 if(jkdstr==null||jkdstr.equals("")){
			 return jkdInfoList;
		 }
		 String[] jkd_str_arr = jkdstr.split(",");
		 for(String jkdNotemp :jkd_str_arr){
			 HashMap jkdCxMap = getJkCXInfo(sourceId,jkdNotemp);
			 String  docNo = getVoucherNoByDjbh(jkdNotemp);
			 if(jkdCxMap!=null){
				 jkdCxMap.put("DOCNO", docNo);
				 jkdInfoList.add(jkdCxMap);
			 }
		 }
		 
		 return jkdInfoList;
	 }
	/**
	 * Finds the loan's process instance (stored under "FORM_BIND") and reads "DOC_NO" from its
	 * form data; an empty string comes back when it is absent.
	 */
	public String getVoucherNoByDjbh(String djbh){
		 String VoucherNo= "";
		 HashMap jkdInfoMap = getJkInfo(djbh);
		 // An unknown loan or missing FORM_BIND yields 0 as the process instance id.
		 HashMap dataMap= ProcessAPI.getInstance().getFromData(cToLong(jkdInfoMap.get("FORM_BIND")), EngineConstants.SYS_INSTANCE_TYPE_PROCESS);
		 if(dataMap!=null&&dataMap.get("DOC_NO")!=null){
			 VoucherNo = String.valueOf(dataMap.get("DOC_NO"));
		 }
		 return VoucherNo;
	 }
	
	/**
	 * Null or unparsable input gives 0; "12.0" also gives 0 because parseLong rejects a decimal
	 * point.
	 */
	public   Long cToLong(Object str){
		Long _temp = 0L;
		if(str!=null){
			String _temp_str = String.valueOf(str);
			try {
				_temp = Long.parseLong(_temp_str);
			} catch (Exception e) {
			}
		}
		return _temp;
	}
	
	/**
	 * Null or unparsable input gives 0.0, which doPayment and doVoucherInfo then read as a zero
	 * balance.
	 */
	public  double cToDouble(Object str){
		double _temp = 0;
		if(str!=null){
			String _temp_str = String.valueOf(str);
			try {
				_temp = Double.parseDouble(_temp_str);
			} catch (Exception e) {
			}
		}
		return _temp;
	}

}
