/*
 * Sums budget and asset amounts from the ZBPC_S01 table and reads mapping values through DBUtil,
 * from one shared instance that is created on first use. It also offers static converters that
 * turn null or unparsable input into 0. Every query is built by string concatenation, and each
 * caller-supplied value goes through escapeSql so it stays inside its quoted SQL literal. The
 * yearly queries filter ZTIME with a LIKE on the year from getCurYear. The date helpers give
 * today, the month start or the year start as yyyyMMdd for the contract-amount methods. Several
 * lookups currently return a fixed 0, empty string or empty map.
 */
package com.galnovan.plugs.fi.util;

import com.ibm.icu.math.BigDecimal;
import com.galnovan.core.db.DBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/*
 * 计算工具类
 * 用于获取某种类型的经费
 */
public class CalculateUtil {

	/**
	 * Created by the first call to getInstance and shared by every later caller.
	 */
	private static CalculateUtil instance;
	
	/**
	 * Monitor that guards creation, so concurrent first callers construct only one object.
	 */
	private static Object lock = new Object();
	
	public static CalculateUtil getInstance() {
	
		// Checked once without the lock to skip synchronization after creation, and checked again
		// inside it because another thread may have created the instance while this one waited.
		if(instance == null){
			synchronized(lock){
				if(instance == null){
					instance = new CalculateUtil();
				}
			}
		}
		
		return instance;
	}
	
	/*
	 * 获取其他类采购金额
	 * 其它-执行金额
	 * param 合同ID
	 * return 执行金额
	 */
	public double getOtYzxjeSum(String htid) {
		double money = 0.00;
		
		// No start date and today as the end date, so the window is everything up to today;
		// getQTHTFromSAP currently yields 0 for any window.
		money = getQTHTFromSAP(htid, null, getCurDay());
		
		return money;
		
	}

	/*
	 * 获取其他类采购金额(年度)
	 * 其它-年执行金额
	 * param 合同ID
	 * return 执行金额
	 */
	public double getOtYzxjeCurrYear(String htid) {
		double money = 0.00;
		
		// Starts on the first day of the current year with an open end, so only this year's
		// execution counts.
		money = getQTHTFromSAP(htid, getCurYearBeginDate(), null);
		
		return money;
		
	}

	/*
	 * 本月执行金额
	 * 其它类-本月执行金额
	 * param 合同ID
	 * return 执行金额
	 */
	public double getOtYzxjeCurrMonth(String htid) {
		double money = 0.00;
		
		// Starts on the first day of the current month with an open end.
		money = getQTHTFromSAP(htid, getCurMonthBeginDate(), null);
		
		return money;
		
	}

	/*
	 * 取年度资产折旧金额
	 * 软件开发   -  折旧金额
	 * param 任务号
	 * return 计提原值
	 */
	public double getProNdzczb(String taskid) {
		double money = 0.00;
		String typeno = "";
		// With a null task id no query is run and 0 is returned.
		if (taskid != null && typeno != null) {
			// SAP表中预算科目字段是 ZBPC_ACC 而不是 ZKMZBCQ
			String sql1 = "select  sum(zamou1) as zczb from zbpc_s01 t WHERE "
					+ "upper(T.ZPROJ) = upper('"
					+ escapeSql(taskid)
					+ "') and t.ZBPC_ACC='BUS_2003' and t.ZTIME like '%"+getCurYear()+"%'"
					+ "and t.ztype = 'TASK' ";
			
			// Sums zamou1 for account BUS_2003 rows whose ZTIME contains the current year,
			// matching the project through upper() on both sides so letter case is ignored; the
			// value is read from the zczb alias.
			money = DBUtil.getDouble(sql1, "zczb");
		}
		return money;
	}

	/*
	 * 获取任务的经费金额
	 * 软件开发   -  经费
	 * param 任务号
	 * return 经费
	 */
	public double getProTaskJf(String taskid) {
		// No lookup is done, so the result is always 0.
		double task_jf = 0f;
		return task_jf;
	}

	/**
	 * 软件购置 - 取当年取得固定计算机资产原值
	 */
	public double getProNdQdzbFromBPC(String taskid) {
		double money = 0.00;
		String typeno = "";
		if (taskid != null && typeno != null) {
			// Same query shape as getProNdzczb, but for account BUS_2007 and read through the
			// alias qdzb.
			String sql1 = "select  sum(zamou1) as qdzb from zbpc_s01 t WHERE "
					+ "upper(T.ZPROJ) = upper('"
					+ escapeSql(taskid)
					+ "') and t.ZBPC_ACC='BUS_2007' and t.ZTIME like '%"+getCurYear()+"%'"
					+ "and t.ztype = 'TASK' ";
			money = DBUtil.getDouble(sql1,"qdzb");
		}
		return money;
	}

	/**
	 * 新开软件-取当年原值
	 * param 项目ID
	 * return 当年计划取得固定计算机资产原值
	 */
	public double getXhrcNdzczb(String xmid) {
		double money = 0.00;
		// Builds the IN list ('BUS_100101','BUS_1001021',...,'BUS_1001072') of ten quoted account
		// codes; each append closes one quote and opens the next, and the last one closes the
		// parenthesis.
		StringBuffer stbu = new StringBuffer();
		stbu.append("('");
		stbu.append("BUS_100101").append("','");
		stbu.append("BUS_1001021").append("','");
		stbu.append("BUS_1001022").append("','");
		stbu.append("BUS_100104").append("','");
		stbu.append("BUS_1001051").append("','");
		stbu.append("BUS_1001052").append("','");
		stbu.append("BUS_1001061").append("','");
		stbu.append("BUS_1001062").append("','");
		stbu.append("BUS_1001071").append("','");
		stbu.append("BUS_1001072").append("')");

		if (xmid != null) {
			// Filters on zproj_id rather than the ZPROJ column used by the task queries, limited
			// to the current year and any of the ten accounts.
			String sql1 = "select sum(zamou1) as xhrc from ZBPC_S01 t where upper(t.zproj_id) = upper('"
					+ escapeSql(xmid)
					+ "') and "
					+"t.ztime like '%"+getCurYear()+"%' and "
					+ "t.ZBPC_ACC in "
					+ stbu.toString()
					+ " and t.ztype = 'TASK' ";
			money = DBUtil.getDouble(sql1, "xhrc");
		}
		return money;
	}

	/*
	 * 部门费用预算执行金额
	 * 当前不可用，固定返回0
	 * return 预算执行
	 */
	public double getBmfyNdzczb(String deptno, String typeno) {
		double money = 0.00;
		return money;
	}
	

	/**
	 * String -> Long
	 */
	public static long changeTypeToLong(String str) {
		// Null, or any text Long.parseLong rejects such as "12.5" or " 7", gives 0, so a real 0
		// and a bad value look the same to the caller.
		long _temp = 0;
		if (str != null) {
			try {
				_temp = Long.parseLong(str);
			} catch (Exception e) {
			}
		}
		return _temp;
	}

	/**
	 * Object -> Long
	 */
	public static long changeTypeToLong(Object str) {
		long _temp = 0;
		if (str != null) {
			// longValue on the ICU BigDecimal drops the fraction, so 12.9 becomes 12; a
			// java.math.BigDecimal is a different type and takes the string branch, where "12.9"
			// fails to parse and gives 0.
			if (str instanceof BigDecimal) {
				BigDecimal bd = (BigDecimal) str;
				_temp = bd.longValue();
			} else if (str instanceof Long) {
				_temp = (Long) str;
			} else {
				// Other types, such as Integer 5, are parsed from their string form, giving 5.
				String _temp_str = String.valueOf(str);
				try {
					_temp = Long.parseLong(_temp_str);
				} catch (Exception e) {
				}
			}
		}
		return _temp;
	}

	/**
	 * Object -> Double
	 */
	public static double changeTypeToDouble(Object str) {
		double _temp = 0;
		if (str != null) {
			// Parses the string form, so Integer 5 gives 5.0, and null or "abc" gives 0.
			String _temp_str = String.valueOf(str);
			try {
				_temp = Double.parseDouble(_temp_str);
			} catch (Exception e) {
			}
		}
		return _temp;
	}

	/**
	 * String -> int
	 */
	public static int changeTypeToInt(String str) {
		// Same lenient rule as the String overload of changeTypeToLong; text beyond the int range,
		// such as "3000000000", also gives 0.
		int _temp = 0;
		if (str != null) {
			try {
				_temp = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return _temp;
	}

	/**
	 * Object -> Double 浮点运算返回
	 */
	public static double cToDouble(Object str) {
		// Behaves the same as changeTypeToDouble.
		double _temp = 0;
		if (str != null) {
			String _temp_str = String.valueOf(str);
			try {
				_temp = Double.parseDouble(_temp_str);
			} catch (Exception e) {
			}
		}
		return _temp;
	}

	/**
	 * 月度预算管理状态，当前返回空集合
	 */
	public HashMap<String, Object> getYdysglStatus(String yskzbh) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		return map;
	}

	public long getNdzczbByProNo(String proNo, long ssnd) {
		// Neither proNo nor ssnd is read; the result is always 0.
		long zczb = 0;
		return zczb;
	}

	/**
	 * 其他类合同执行金额，当前固定返回0
	 * 
	 * @param htid 合同ID
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	private double getQTHTFromSAP(String htid, String startTime, String endTime) {
		double htjz = 0.0;
		return htjz;
	}

	/*
	 * 获取当年第一天
	 */
	public String getCurYearBeginDate() {
		String CurYear = null;
		SimpleDateFormat shortSdf = new SimpleDateFormat("yyyyMMdd"); // 得到的日期格式为：20100101
		Calendar c = Calendar.getInstance();
		try {
			// Calendar months are zero-based, so 0 is January; the time of day is kept, but the
			// pattern drops it.
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			CurYear = shortSdf.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CurYear;
	}

	/**
	 * 时间格式化为 yyyy-MM-dd
	 */
	public String changeDateFormat(java.util.Date dt) {
		// A null date gives an empty string rather than null.
		if (dt == null || "".equals(dt.toString())) {
			return "";
		}
		String dateStr = null;
		SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formats the epoch milliseconds from getTime(), which SimpleDateFormat accepts as a
			// Number.
			dateStr = shortSdf.format(dt.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/*
	 * 功能描述：获取当前日期的年份
	 */
	public int getCurYear() {
		int year = 0;
		// Uses the JVM's default time zone and locale, so the year can differ from UTC around New
		// Year.
		Calendar c = Calendar.getInstance();
		try {
			year = c.get(Calendar.YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return year;
	}

	/*
	 * 本月第一天
	 */
	public String getCurMonthBeginDate() {
		String CurMonth = null;
		SimpleDateFormat shortSdf = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		try {
			// Only the day is reset, so the year and month stay current.
			c.set(Calendar.DAY_OF_MONTH, 1);
			CurMonth = shortSdf.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CurMonth;
	}

	/*
	 * 当前日期
	 */
	public String getCurDay() {
		String CurDay = null;
		SimpleDateFormat shortSdf = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		try {
			CurDay = shortSdf.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CurDay;
	}

	/*
	 * 根据费用类型获取成本中心下的财务科目用于获取预算消耗明细中没有成本中心与科目
	 */
	private String getCWsubjetFromCostType(String costType) {
		String cWsub = null;
		// Reads the MAPKEY of the CategorySubject mapping for the given expense type.
		String sql = "select MAPKEY from BD_FI_FYLX_MAP where FYKMID='"
				+ escapeSql(costType) + "' and GXLX= 'CategorySubject'";
		cWsub = DBUtil.getString(sql, "MAPKEY");
		return cWsub;
	}

	/*
	 * 根据合同类型及成本中心获取财务科目
	 */
	private String getCWsubjetFromConTratType(String costType, String cbzxbh) {
		String cWsub = null;
		// Both the budget subject and the cost center are escaped before they are placed in
		// quotes.
		String sql = "select cwkmbh from BD_YS_BMYSCWKMGXB where YSKMBH='"
				+ escapeSql(costType) + "' and cbzxbh= '" + escapeSql(cbzxbh) + "'";
		cWsub = DBUtil.getString(sql, "cwkmbh");
		return cWsub;
	}

	/*
	 * 新开合同预算执行，当前固定返回0
	 */
	public double getXhhtYdysByXmHt(String xmid, String htid, int year, int month) {
		double money = 0.00;
		return money;
	}
	
	/*
	 * 新开人场预算执行，当前固定返回0
	 */
	public double getXhrcYdysByXmHt(String xmid, int year, int month) {
		double money = 0.00;

		return money;
	}

	/**
	 * 获取新开合同预算明细
	 */
	public HashMap getXhhtYsDataById(String id) {
		// Opens its own connection, which the finally block closes together with the statement and
		// result set, even when the query throws.
		Connection con = DBUtil.open();
		ResultSet rs = null;
        Statement stmt = null;
        HashMap dataMap = new HashMap();
		try {
			stmt = con.createStatement();
			String sql = "select * from BD_YS_XHXMYDZJJHMXB t "+
						 "\twhere id = '"+escapeSql(id)+"'";
			rs = stmt.executeQuery(sql);
			// Each row overwrites the same seven keys, so with several matches the map holds the
			// last row, and with no match it stays empty.
			while(rs.next()){
				dataMap.put("HTBH", rs.getString("HTBH"));
				dataMap.put("HTMC", rs.getString("HTMC"));
				dataMap.put("XMBH", rs.getString("XMBH"));
				dataMap.put("XMMC", rs.getString("XMMC"));
				dataMap.put("TASKNO", rs.getString("TASKNO"));
				dataMap.put("TASKNAME", rs.getString("TASKNAME"));
				dataMap.put("BYYS", rs.getString("BYYS"));
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally{
			DBUtil.close(con, stmt, rs);
		}
		return dataMap;
	}
	
	/**
	 * bxlb转bpc科目编号，当前固定返回空串
	 */
	public String changeBxlbToBpckm(String bxlb) {
		String bpckm = "";
		return bpckm;
	}

	/**
	 * 报销科目转预算科目
	 * 
	 * @param kzbh
	 * @return 非空时原样返回，否则返回空串
	 */
	public String changeKzbhToBxyf(String kzbh) {
		String bxyf = "";
		// Null and empty input both give an empty string.
		if (kzbh != null && !kzbh.equals("")) {
			bxyf = kzbh;
		}

		return bxyf;
	}

	/**
	 * 根据部门ID找到成本中心的ID
	 * @param deptNo
	 * @return
	 */
	public String getCbzxBydeptNo(String deptNo){
		String cbzxStr = "";
		// The department row keeps its cost center id in the extend1 column.
		String sql = "select t.extend1 from orgdepartment t where t.departmentno = '"+escapeSql(deptNo)+"'";	
		cbzxStr = DBUtil.getString(sql, "extend1");
		return cbzxStr;
	}

	/*
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its literal; for example, a'b becomes
		// a''b.
		return value == null ? null : value.replace("'", "''");
	}
}
