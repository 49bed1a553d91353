/*
 * Struts-style action whose createDlg ignores its actDefId property and its injected service and
 * returns the fixed result name success.
 */
package com.galnovan.plugs.fi.expense.action;

import com.galnovan.plugs.fi.expense.service.IWorkPlugsFiExpenseService;
import com.opensymphony.xwork2.ActionSupport;

public class IWorkPlugsFiExpenseAction  extends ActionSupport{
	private String actDefId;
	private IWorkPlugsFiExpenseService iWorkPlugsFiExpenseService;

	/**
	 * Always returns success; no input is read or checked.
	 */
	public String createDlg(){
		return "success";
	}
	public void setiWorkPlugsFiExpenseService(
			IWorkPlugsFiExpenseService iWorkPlugsFiExpenseService) {
		this.iWorkPlugsFiExpenseService = iWorkPlugsFiExpenseService;
	}
	public String getActDefId() {
		return actDefId;
	}
	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}
	
}
