/*
 * Stand-in for the host platform's department model (not the real host): a row of ORGDEPARTMENT.
 */
package com.galnovan.core.organization.model;

import java.util.HashMap;

public class OrgDepartment {
	private HashMap row;

	public OrgDepartment(HashMap row) {
		this.row = row;
	}

	public Long getId() {
		return (Long) row.get("ID");
	}

	public String getCompanyid() {
		return (String) row.get("COMPANYID");
	}

	public String getDepartmentname() {
		return (String) row.get("DEPARTMENTNAME");
	}

	public String getDepartmentdesc() {
		return (String) row.get("DEPARTMENTDESC");
	}

	public String getDepartmentno() {
		return (String) row.get("DEPARTMENTNO");
	}

	public Long getLayer() {
		return (Long) row.get("LAYER");
	}

	public Long getOrderindex() {
		return (Long) row.get("ORDERINDEX");
	}

	public String getZoneno() {
		return (String) row.get("ZONENO");
	}

	public String getZonename() {
		return (String) row.get("ZONENAME");
	}

	public String getExtend1() {
		return (String) row.get("EXTEND1");
	}

	public String getExtend2() {
		return (String) row.get("EXTEND2");
	}

	public String getExtend3() {
		return (String) row.get("EXTEND3");
	}

	public String getExtend4() {
		return (String) row.get("EXTEND4");
	}

	public String getExtend5() {
		return (String) row.get("EXTEND5");
	}
}
