/*
 * Struts action for a voucher list page. Both index and list resolve the data model keyed by
 * demUUID through DemAPI and expose its id and form id. list also asks DemAPI for one page of rows
 * and the total row count. The accessors let the framework bind the paging input and render the
 * results.
 */
package com.galnovan.plugs.fi.voucher.action;

import com.galnovan.core.engine.dem.model.SysDemEngine;
import com.galnovan.plugs.fi.voucher.service.IWorkPlugsFiVoucherService;
import com.galnovan.sdk.DemAPI;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.List;

public class IWorkPlugsFiVoucherAction extends ActionSupport {
    private IWorkPlugsFiVoucherService iworkPlugsFiVoucherService;
    private Long demId;
    private Long formId;
    /**
     * Fixed key of the data model that both actions load.
     */
    private String demUUID="9a0cfddc86644fdaafff5cfc9c411cc6";
    /**
     * pageSize and startRow are set through their setters before list runs and are passed
     * unchanged to getList.
     */
    private int pageSize;
    private int startRow;
    private int numSize;
    private List<HashMap> list;
    /**
     * 首页
     */
	public String index(){
		SysDemEngine sde = DemAPI.getInstance().getDemModel(demUUID);
		// If the model is not found, demId and formId keep their previous values, and SUCCESS is
		// still returned.
		if(sde!=null){
			demId = sde.getId();
			formId = sde.getFormid();
		}
		return SUCCESS; 
	}
	/**
	 * 主从表列表页
	 */
	@SuppressWarnings("unchecked")
	public String list(){
		// Passed empty to both the count query and the page query.
		HashMap conditionMap = new HashMap();
		SysDemEngine sde = DemAPI.getInstance().getDemModel(demUUID);
		if(sde!=null){
			demId = sde.getId();
			formId = sde.getFormid();
		}
		// numSize comes from getListSize and list from getList with the paging values, so the page
		// gets both the total and the current slice.
		numSize = DemAPI.getInstance().getListSize(demUUID, conditionMap, null);
		list =  DemAPI.getInstance().getList(demUUID, conditionMap, null, pageSize, startRow);
		return SUCCESS; 
	}
	public IWorkPlugsFiVoucherService getIworkPlugsFiVoucherService() {
		return iworkPlugsFiVoucherService;
	}
	public void setIworkPlugsFiVoucherService(
			IWorkPlugsFiVoucherService iworkPlugsFiVoucherService) {
		this.iworkPlugsFiVoucherService = iworkPlugsFiVoucherService;
	}
	public Long getDemId() {
		return demId;
	}
	public void setDemId(Long demId) {
		this.demId = demId;
	}
	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getStartRow() {
		return startRow;
	}
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
	public List getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	public int getNumSize() {
		return numSize;
	}
	public void setNumSize(int numSize) {
		this.numSize = numSize;
	}

}
