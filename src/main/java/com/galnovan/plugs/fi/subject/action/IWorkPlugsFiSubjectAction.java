/*
 * Struts action for the finance subject pages: request parameters reach the fields through
 * setters, then each handler calls the injected subject service. Handlers that return "success"
 * fill fields such as buttonlist, mapjson or the group and category lists for the view to read
 * through getters. The void handlers write JSON or a plain "success"/"error" marker straight to
 * the response with ResponseUtil. index, orgIndex and userIndex overwrite typekey with a fixed
 * constant, so the view sees that page's key whatever was posted.
 */
package com.galnovan.plugs.fi.subject.action;

import com.galnovan.core.engine.dem.model.SysDemEngine;
import com.galnovan.core.util.ResponseUtil;
import com.galnovan.plugs.fi.constant.IWorkFiConts;
import com.galnovan.plugs.fi.subject.service.IWorkPlugsFiSubjectService;
import com.galnovan.sdk.DemAPI;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import net.sf.json.JSONArray;

public class IWorkPlugsFiSubjectAction extends ActionSupport {

	private Long categoryFormId;
	private Long formId;
	private Long instanceid;
	private Long categoryDemId;
	private Long deptId;
	private Long demId;
	/**
	 * Set only through setiWorkPlugsFiSubjectService; most handlers dereference it, so a call
	 * before injection fails with a NullPointerException.
	 */
	private IWorkPlugsFiSubjectService iWorkPlugsFiSubjectService;
	private String buttonlist;
	private List categoryList;
	private List groupList;
	private List subjectList;
	private String subjectIds;
	private String businessid;
	private String actdefs;
	private String typeid;
	/**
	 * Primitive, so it reads false when the request does not bind it; passed to both tree JSON
	 * calls.
	 */
	private boolean ispurview;
	private String key;
	private String typekey;// 类型Key 组织 岗位 用户
	private String groupid;
	private String userid;
	private String categoryid;
	/**
	 * Filled by orgIndex and userIndex from getListJson for the view to read through getMapjson.
	 */
	private String mapjson;

	private String defaultField;

	public String subjectList() {

		return "success";
	}

	public void subjectListJson() {

	}

	/**
	 * Looks up two form models; when a lookup returns null the matching id and form id keep
	 * whatever the request bound, possibly null.
	 */
	public String groupIndex() {
		SysDemEngine category = DemAPI.getInstance().getDemModel(
				IWorkFiConts.category_DemUUID);
		if (category != null) {
			this.categoryDemId = category.getId();
			this.categoryFormId = category.getFormid();
		}

		// Fixed model identifier, also passed to loadTreejson, so both places must change
		// together.
		SysDemEngine dem = DemAPI.getInstance().getDemModel(
				"190ffd5c544b10beb693613458d61532");
		if (dem != null) {
			this.demId = dem.getId();
			this.formId = dem.getFormid();
		}
		buttonlist = iWorkPlugsFiSubjectService.getSelectButtonHtml(key);
		return "success";
	}

	public void remove() {
		// Writes success as soon as removeFormData returns; a missing instanceid gives error and
		// nothing is removed.
		if (this.instanceid != null) {
			DemAPI.getInstance().removeFormData(this.instanceid);
			ResponseUtil.write("success");
		} else {
			ResponseUtil.write("error");
		}
	}

	public String businessIndex() {
		buttonlist = iWorkPlugsFiSubjectService.getSelectButtonHtml(key);
		return "success";
	}

	public void businessJson() {
		// Without typeid nothing is written, so the client receives an empty body rather than an
		// error marker.
		if (this.typeid != null) {
			String json = iWorkPlugsFiSubjectService.getTreeJsonToBusiness(typeid);
			ResponseUtil.write(json);
		}

	}
	public void businessDoSet() {
		// Both typeid and actdefs must be bound; either one missing gives error and the service is
		// not called.
		if (this.typeid != null&&this.actdefs!=null) {
			iWorkPlugsFiSubjectService.setBusinessList(typeid,actdefs);
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}

	}
	public String bookIndex() {
		return "success";
	}

	public String groupList() {
		// The group list is loaded only when no category is chosen; the category list is always
		// loaded, with categoryid possibly null.
		if (this.categoryid == null) {
			groupList = iWorkPlugsFiSubjectService.getGroupList(groupid);
		}
		categoryList = iWorkPlugsFiSubjectService.getCategoryList(groupid,
				categoryid);
		return "success";
	}

	/**
	 * 获取ZTREE 客户端树JSON
	 */
	public void showJson() {
		String json = iWorkPlugsFiSubjectService.getTreeJson(ispurview,businessid);
		ResponseUtil.write(json);
	}

	public void showToSubjectJson() {
		
		String json = iWorkPlugsFiSubjectService.getTreeJsonToSubject(ispurview,businessid);
		ResponseUtil.write(json);
	}
	/**
	 * 根据类型与类型id 获取已设置科目ids
	 */
	public void listJson() {

		// Both values are required; if either is missing nothing is written and the response body
		// stays empty.
		if (this.typeid != null && this.typekey != null) {
			String json = iWorkPlugsFiSubjectService.getListJson(typeid,
					typekey);
			ResponseUtil.write(json);
		}

	}

	/**
	 * 根据组织获取科目与岗位用户
	 */
	public void listJsonOrg() {

		if (this.typeid != null && this.typekey != null) {
			String json = iWorkPlugsFiSubjectService.getlistJsonOrg(typeid,
					typekey);
			ResponseUtil.write(json);
		}

	}

	/**
	 * 获取明细科目
	 */
	public void getSetList() {
		// Unlike listJson there is no null check, so typeid and typekey go to the service even
		// when unbound.
		String json = iWorkPlugsFiSubjectService.getSetListJson(typeid, typekey);
		ResponseUtil.write(json);
	}

	/**
	 * 类型设置科目
	 */
	public void setCategorySubject() {
		// typekey is not checked here and may reach the service as null.
		if (this.typeid != null && this.subjectIds != null) {
			iWorkPlugsFiSubjectService.setCategorySubject(typeid, typekey,
					subjectIds);
			ResponseUtil.write("success");
		} else {
			ResponseUtil.write("error");
		}
	}

	public String index() {
		// Overrides any posted typekey so this page works on the category-subject mappings.
		typekey = IWorkFiConts.FI_TYPE_KEY_CATEGORY_SUBJECT;
		buttonlist = iWorkPlugsFiSubjectService.getSelectButtonHtml(key);
		return "success";
	}

	public void loadTreejson() {
		if (this.groupid != null) {
			// The fourth argument is always null here, and the tree is built only when groupid is
			// bound.
			String json = iWorkPlugsFiSubjectService.loadTreejson(
					IWorkFiConts.category_DemUUID,
					"190ffd5c544b10beb693613458d61532", groupid, null);
			ResponseUtil.write(json);
		}
	}

	public String orgIndex() {
		typekey = IWorkFiConts.FI_TYPE_KEY_CATEGORY_ORG;
		// typeid may be unbound here, in which case the service receives null together with the
		// organization key.
		mapjson = iWorkPlugsFiSubjectService.getListJson(typeid,
				typekey);
		buttonlist = iWorkPlugsFiSubjectService.getSelectButtonHtml(key);
		return "success";
	}

	public String userIndex() {
		typekey = IWorkFiConts.FI_TYPE_KEY_CATEGORY_USER;
		mapjson = iWorkPlugsFiSubjectService.getListJson(typeid,
				typekey);
		buttonlist = iWorkPlugsFiSubjectService.getSelectButtonHtml(key);
		return "success";
	}

	/**
	 * 获取 此组织 所过滤后的性质与科目
	 * 
	 * @Method listJsonUser
	 */
	public void listJsonUser() {
		// deptId is optional and is passed as is, possibly null.
		if (this.typeid != null && this.typekey != null) {
			String json = iWorkPlugsFiSubjectService.getlistJsonUser(typeid,
					typekey, this.deptId);
			ResponseUtil.write(json);
		}
	}

	/**
	 * 获取此用户科目明细
	 */
	public void getUserSubjectListJson() {
		if (this.userid != null) {
			// The service result is turned into a JSON array with JSONArray.fromObject before
			// writing.
			String json = JSONArray.fromObject(iWorkPlugsFiSubjectService.getUserForCategoryListJosn(userid)).toString();
			ResponseUtil.write(json);
		}
	}

	public void setiWorkPlugsFiSubjectService(
			IWorkPlugsFiSubjectService iWorkPlugsFiSubjectService) {
		this.iWorkPlugsFiSubjectService = iWorkPlugsFiSubjectService;
	}

	public Long getCategoryDemId() {
		return categoryDemId;
	}

	public Long getFormId() {
		return formId;
	}

	public Long getCategoryFormId() {
		return categoryFormId;
	}

	public void setCategoryFormId(Long categoryFormId) {
		this.categoryFormId = categoryFormId;
	}

	public Long getDemId() {
		return demId;
	}

	public void setDemId(Long demId) {
		this.demId = demId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public void setCategoryDemId(Long categoryDemId) {
		this.categoryDemId = categoryDemId;
	}

	public String getButtonlist() {
		return buttonlist;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List getSubjectList() {
		return subjectList;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getSubjectIds() {
		return subjectIds;
	}

	public void setSubjectIds(String subjectIds) {
		this.subjectIds = subjectIds;
	}

	public void setTypekey(String typekey) {
		this.typekey = typekey;
	}

	public String getTypekey() {
		return typekey;
	}

	public String getMapjson() {
		return mapjson;
	}

	public void setMapjson(String mapjson) {
		this.mapjson = mapjson;
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public List getCategoryList() {
		return categoryList;
	}

	public List getGroupList() {
		return groupList;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDefaultField() {
		return defaultField;
	}

	public void setDefaultField(String defaultField) {
		this.defaultField = defaultField;
	}

	public void setIspurview(boolean ispurview) {
		this.ispurview = ispurview;
	}

	public Long getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(Long instanceid) {
		this.instanceid = instanceid;
	}

	public String getActdefs() {
		return actdefs;
	}

	public void setActdefs(String actdefs) {
		this.actdefs = actdefs;
	}

	public String getBusinessid() {
		return businessid;
	}

	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}

	

}
