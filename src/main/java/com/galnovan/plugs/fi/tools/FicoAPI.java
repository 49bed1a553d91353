/*
 * Singleton helper for the finance module. It looks up posting codes by subject in a DemAPI form.
 * It maps an expense category to subjects through a DAO fetched lazily from Spring. It builds a
 * voucher by reading the category's PZSCCL key and running the builder that FiConfigFactory
 * returns for it. It also moves contract loan forms in BD_FI_HTJKSQB between statuses, using SQL
 * whose literals pass through escapeSql, and alerts through the message queue when no row changes.
 */
package com.galnovan.plugs.fi.tools;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.mq.util.MessageQueueUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.SpringBeanUtil;
import com.galnovan.plugs.fi.config.FiConfigFactory;
import com.galnovan.plugs.fi.constant.IWorkFiConts;
import com.galnovan.plugs.fi.subject.IWorkPlugsFiVoucherInterface;
import com.galnovan.plugs.fi.subject.dao.IWorkPlugsFiSubjectDAO;
import com.galnovan.sdk.DemAPI;

import java.util.HashMap;
import java.util.List;

/**
 * 财务FICO工具类
 * 
 *
 */
public class FicoAPI {
	/**
	 * Created on the first getInstance call and shared afterwards; all other fields are static, so
	 * the instance itself holds no state.
	 */
	private static FicoAPI instance;
	/**
	 * 科目编号关键字
	 */
	public static String SUBJECT_ID_KEY = "SUBJECT_ID";
	/**
	 * 科目名称关键字
	 */
	public static String SUBJECT_NAME_KEY = "SUBJECT_NAME";
	/**
	 * 借方
	 */
	public static Long SUBJECT_TYPE_JF = new Long(0);
	/**
	 * 贷方
	 */
	public static Long SUBJECT_TYPE_DF = new Long(1);
	/**
	 * Fetched from Spring on the first getSubjectModel call and reused by all later calls.
	 */
	private static IWorkPlugsFiSubjectDAO iWorkPlugsFiSubjectDAO;
	private static Object lock = new Object();
	/**
	 * The null check outside the lock skips locking once the instance exists. The second check
	 * inside stops a thread that waited on the lock from creating another instance.
	 */
	public static FicoAPI getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance==null){
					instance = new FicoAPI();
				}
			}
		}
		return instance;
	}
	/**
	 * 获得记账码
	 * @param subjectNo
	 * @param type
	 * @return
	 */
	public String getJZM(String subjectNo,Long type){
		// Stays empty when no row matches the subject or the type is neither debit nor credit.
		String jzm = "";
		//记账码定义表单
		//subject_id,subject_name,jfjzm,dfjzm
		String demUUID = "2976ffc7b47e4fb5929d9edda1f65d3a";
		HashMap conditionMap = new HashMap();
		conditionMap.put("SUBJECT_ID", subjectNo);
		HashMap subjectMap = null;
		List<HashMap> list = DemAPI.getInstance().getList(demUUID, conditionMap, null);
		if(list!=null && list.size()>0){
			// Only the first matching row is used if a subject appears more than once.
			subjectMap = list.get(0);
		}
		if(subjectMap!=null){
			// equals compares the Long values, so any Long 0 picks JFJZM and any Long 1 picks
			// DFJZM.
			if(type.equals(SUBJECT_TYPE_JF)){
				jzm = subjectMap.get("JFJZM").toString();
			}else if(type.equals(SUBJECT_TYPE_DF)){
				jzm = subjectMap.get("DFJZM").toString();
			}
		}
		return jzm;
	}
	/**
	 * 执行合同借款单冲销
	 * @param pageno
	 * @return
	 */
	public boolean doChongXiaoJK(String pageno,String sourceNo){
		boolean flag = false;
		// Only forms in the effective status are counted. escapeSql doubles quotes, e.g. a'b
		// becomes a''b inside the literal.
		String sql = "select count(*) num from BD_FI_HTJKSQB where djbh = '"+escapeSql(pageno)+"' and status = '已生效'";
		int num = DBUtil.getInt(sql,"num");
		if(num>0){
			// The update checks the status again, so a form written off meanwhile is not written twice.
			String sql2 = "update BD_FI_HTJKSQB set status = '已冲销',CXDJBH = '"+escapeSql(sourceNo)+"' where djbh='"+escapeSql(pageno)+"' and status = '已生效'";
			int id = DBUtil.executeUpdate(sql2);
			// Zero updated rows means the form left the effective status after the count, and the
			// same alert as for a missing form is sent.
			if(id>0){
				flag = true;
			}else{
				MessageQueueUtil.getInstance().putAlertMsg("冲销失败，未发现借款单据编号");
			}
		}else{
			MessageQueueUtil.getInstance().putAlertMsg("冲销失败，未发现借款单据编号");
		}
		return flag;
	}
	/**
	 * 将借款单的状态修改为冲销中的状态
	 * @param sourceNo
	 * @return
	 */
	public boolean setChongXiaoJK(String sourceNo){
		boolean flag = false;
		// There is no status condition here, so a form with this number is set to in-progress
		// whatever its current status.
		String sql2 = "update BD_FI_HTJKSQB set status = '冲销中'  where djbh='"+escapeSql(sourceNo)+"'";
		int id = DBUtil.executeUpdate(sql2);
		if(id>0){
			flag = true;
		}else{
			MessageQueueUtil.getInstance().putAlertMsg("冲销失败，未发现借款单据编号");
		}
		return flag;
	}
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value){
		// A null value passes through, and string concatenation then writes it as the text null
		// inside the quotes.
		return value==null ? null : value.replace("'", "''");
	}
	/**
	 * 根据费用类型主键获得科目模型
	 * @param fylbid
	 * @return
	 */
	public List<HashMap> getSubjectModel(String fylbid){
		if(iWorkPlugsFiSubjectDAO==null){
			iWorkPlugsFiSubjectDAO = (IWorkPlugsFiSubjectDAO)SpringBeanUtil.getInstance().getBean("iWorkPlugsFiSubjectDAO");
		}
		// The list is returned unchanged; the contract loan builder uses it only when it holds
		// exactly one subject.
		List<HashMap> list = iWorkPlugsFiSubjectDAO.loadSubjectList(fylbid);
		return list;
	}
	/**
	 * 自动生成凭证分录，此方法不保存凭证
	 * @param fylbid
	 * @param formData
	 * @return
	 */
	public List<HashMap> buildVoucher(String fylbid,HashMap formData){
		HashMap conditionMap = new HashMap();
		conditionMap.put("FYLBBH", fylbid);
		List<HashMap> list = DemAPI.getInstance().getList(IWorkFiConts.demUUID, conditionMap, null);
		HashMap fylbMap = null;
		if(list!=null && list.size()>0){
			fylbMap = list.get(0);
		}
		String voucherKey = "default";
		if(fylbMap!=null){
			// Without a category row the default key is used; otherwise the category's PZSCCL
			// value picks the builder.
			voucherKey = fylbMap.get("PZSCCL").toString();
		}
		// Builders receive the current user's context, not the borrower's.
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		IWorkPlugsFiVoucherInterface interfaceImpl = FiConfigFactory.getFiVoucherInstance(uc, voucherKey, formData);
		// The builder's result is returned unchanged, so a null from a failed build reaches the
		// caller.
		List<HashMap> voucherlist = interfaceImpl.execute();
		return voucherlist;
	}
	/**
	 * 根据费用类别编号获得费用类别对象
	 * @param fylbBh
	 * @return
	 */
	public HashMap getFylbModel(String fylbBh){
		// An empty map is returned when no category matches.
		HashMap fyMap = new HashMap();
		HashMap conditionMap = new HashMap();
		conditionMap.put("FYLBBH", fylbBh);
		List<HashMap> fyList = DemAPI.getInstance().getList(IWorkFiConts.demUUID, conditionMap, null);
		if(fyList!=null && fyList.size()>0){
			// The loop keeps the last row, so duplicate category numbers return the last match,
			// while buildVoucher uses the first.
			for(HashMap tempMap : fyList){
				fyMap = tempMap;
			}
			return fyMap;
		}
		return fyMap;
	}

}
