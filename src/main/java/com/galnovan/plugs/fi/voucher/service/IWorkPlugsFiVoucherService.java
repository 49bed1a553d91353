/*
 * Builds the JSON trees and the HTML tab bar behind a finance screen, reading rows from DemAPI
 * lists and stored associations from the subject DAO. Category trees are built top-down:
 * getTreeJson or getTreeJsonToSubject reads the top groups and calls a recursive loader that nests
 * subgroups by parent code (FJDID) and then adds item rows whose FZBH equals that code. The
 * purviewList field is the state these calls share: each tree entry point sets or clears it first,
 * and the loaders read it to drop items the user may not see, so a loader called on its own uses
 * whatever list the last entry point left. The other methods mark tree nodes as checked from lists
 * the DAO returns, or write comma-separated selections back through the DAO. The three setters
 * must run before any method that uses the DAO or the address book services.
 */
package com.galnovan.plugs.fi.voucher.service;

import com.galnovan.commons.util.AddressBookUtil;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.model.OrgUserMap;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.plugs.addressbook.service.DeptAddressBookService;
import com.galnovan.plugs.addressbook.service.RadioAddressBookService;
import com.galnovan.plugs.fi.constant.IWorkFiConts;
import com.galnovan.plugs.fi.subject.dao.IWorkPlugsFiSubjectDAO;
import com.galnovan.sdk.DemAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class IWorkPlugsFiVoucherService {
	private IWorkPlugsFiSubjectDAO iWorkPlugsFiSubjectDAO;//科目DAO
	private DeptAddressBookService deptAddressBookService;//部门服务类
	private RadioAddressBookService radioAddressBookService;//人员服务类
	/**
	 * Kept between calls on this instance, so its value outlives the tree build that set it; null
	 * means no permission filter.
	 */
	private List<String> purviewList;
	
	
	
	public String getSubjectListJson(String category_id){
		String jsonHtml="";
		return jsonHtml;
	}
	/**
	 * A null groupid queries for rows whose FJDID is "999999", the same value the category trees
	 * use for their synthetic root node, so it returns the top-level groups.
	 */
	public List<HashMap> getGroupList(String groupid){

		List<HashMap> list=null;
		HashMap hash = new HashMap();
		if(groupid==null){
			hash.put("FJDID", "999999");
		}else{
			hash.put("FJDID", groupid);
		}
		
		list = DemAPI.getInstance().getList(IWorkFiConts.category_DemUUID, hash,"ID" );
		return list;
	}
	/**
	 * With a null groupid only the FZBH filter "999999" is applied and categoryId is ignored; with
	 * a groupid both FZBH and FYLBBH must match.
	 */
	public List<HashMap> getCategoryList(String groupid,String categoryId){
		HashMap hash = new HashMap();
		if(groupid==null){
			hash.put("FZBH", "999999");
		}else{
			hash.put("FZBH", groupid);
			hash.put("FYLBBH", categoryId);
		}
		
		List<HashMap> list = DemAPI.getInstance().getList("190ffd5c544b10beb693613458d61532", hash,"ID" );
		return list;
	}
	/**
	 * Reads the first five entries of the three parallel tab arrays, so each must hold at least
	 * five entries. A null key selects "subject". For example, key "subject" gives that tab's
	 * anchor class "selected" and an href of its URL plus "?key=subject".
	 */
	public String getSelectButtonHtml(String key){
		StringBuffer html = new StringBuffer();
		if(key==null){
			key="subject";
		}
		html.append("<dl class=\"demos-nav\">").append("\n");
		for(int i=0;i<5;i++){
			String title = IWorkFiConts.FI_TAB_TITLE[i];
			String url = IWorkFiConts.FI_TAB_URL[i];
			String ikey = IWorkFiConts.FI_TAB_KEY[i];
			html.append("<dd><a id=\"").append(ikey).append("\" target=\"_self\" ");
			if(key.equals(ikey)){
				html.append(" class=\"selected\" ");
			}
			html.append(" href=\"").append(url).append("?key=").append(ikey).append("\"").append(">")
					.append(title)
					.append("</a>");
			html.append("</dd>");
			
		}
		html.append("</dl> ").append("\n");
		return html.toString();
	}
	
	/**
	 * 获取费用类型相关数据
	 * @param ispurview
	 * @param businessid
	 * @return
	 */
	public String getTreeJson(boolean ispurview,String businessid) {
		// Builds a single root node whose children are the top-level groups, each carrying its
		// subtree as the JSON string that loadTreejson returns. The business filter and the
		// permission filter both act inside loadTreejson; this method only drops groups that end
		// up empty.
		StringBuffer jsonHtml = new StringBuffer();
		HashMap hash = new HashMap();
		hash.put("FJDID", "999999");
		List<HashMap> list = DemAPI.getInstance().getList(IWorkFiConts.category_DemUUID, hash,"ID" );
		List<Map<String,Object>> root=new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		// The permission list is loaded for the current user on every permission-checked call and
		// cleared on every other call. While it is non-null, loadTreejson and loadToSubjectTreejson
		// show only items whose FYLBBH is in it. A null result from getUserForCategoryListJosn
		// leaves it null, so nothing is filtered.
		purviewList = null;
		if(ispurview){	
			String userid = UserContextUtil.getInstance().getCurrentUserId();
			purviewList = getUserForCategoryListJosn(userid);
		}
		// Null means no business filter. A non-null but empty list (the DAO found nothing) still
		// acts as a filter, so every item that has an FYLBBH value is then dropped.
		List<String> typelist=null;
		if(businessid!=null&&!"".equals(businessid)){
			//根据业务对应ID获取业务对应的费用类型数据
			typelist = this.iWorkPlugsFiSubjectDAO.getBusinessOfTypeList(businessid);
			if(typelist==null){
				typelist=new ArrayList<String>();
			}
		}
		JSONArray json=null;
		// Rows missing ID, FZBH or FZMC are skipped, because FZBH is the code passed to the loader
		// and FZMC is the label.
		for(HashMap map:list){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("FZBH")==null){
				continue;
			}
			if(map.get("FZMC")==null){
				continue;
			}
			String children = loadTreejson(IWorkFiConts.category_DemUUID,"190ffd5c544b10beb693613458d61532",map.get("FZBH").toString(),typelist);
			// A group is dropped only when businessid is non-null and its subtree is empty. An
			// empty-string businessid leaves typelist null yet still passes this test, so empty
			// groups are removed without any type filtering.
			if(children!=null&&children.equals("[]")&&businessid!=null){
				continue;
			}
			item.put("id", "category_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("FZMC"));		
			item.put("FZBH", map.get("FZBH"));	
			item.put("FZMC", map.get("FZMC"));
			item.put("INSTANCEID", map.get("INSTANCEID"));
			item.put("BZ", map.get("BZ"));
			item.put("FJDID", map.get("FJDID"));
			item.put("open", false);
			item.put("children", children);
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("icon", "iwork_img/package.png");
			item.put("type", "group");
			items.add(item);
		}
	
		// The root is not a stored row; its id and FZBH of 999999 match the parent value used to
		// find the top groups. JSONArray.fromObject wraps this one map into a one-element array.
		Map<String,Object > node=new HashMap<String,Object>();
		node.put("id", 999999);
		node.put("name", "费用类别");	
		node.put("iconOpen", "iwork_img/icon/dem.png");
		node.put("iconClose", "iwork_img/icon/dem.png");
		node.put("FZBH", 999999);
		node.put("open", true);
		node.put("children", items);
		node.put("master","");	
		node.put("type", "group");
		root.add(node);
		json = JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * 获取费用类型相关数据
	 * @param ispurview
	 * @param businessid
	 * @return
	 */
	public String getTreeJsonToSubject(boolean ispurview,String businessid) {
		// Works like getTreeJson, but groups start open and each subtree comes from
		// loadToSubjectTreejson, which also hangs subject leaves under the items at its own level.
		StringBuffer jsonHtml = new StringBuffer();
		HashMap hash = new HashMap();
		hash.put("FJDID", "999999");
		List<HashMap> list = DemAPI.getInstance().getList(IWorkFiConts.category_DemUUID, hash,"ID" );
		List<Map<String,Object>> root=new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		// Reset before every build so a permission list from an earlier call cannot leak into a
		// build that is not permission-checked.
		purviewList = null;
		if(ispurview){	
			String userid = UserContextUtil.getInstance().getCurrentUserId();
			purviewList = getUserForCategoryListJosn(userid);
		}
		List<String> typelist=null;
		if(businessid!=null&&!"".equals(businessid)){
			//根据业务对应ID获取业务对应的费用类型数据
			typelist = this.iWorkPlugsFiSubjectDAO.getBusinessOfTypeList(businessid);
			if(typelist==null){
				typelist=new ArrayList<String>();
			}
		}
		JSONArray json=null;
		for(HashMap map:list){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("FZBH")==null){
				continue;
			}
			if(map.get("FZMC")==null){
				continue;
			}
			String children = loadToSubjectTreejson(IWorkFiConts.category_DemUUID,"190ffd5c544b10beb693613458d61532",map.get("FZBH").toString(),typelist);
			// The loader always returns a string, so comparing it to "[]" is enough to spot an
			// empty subtree.
			if(children.equals("[]")&&businessid!=null){
				continue;
			}
			item.put("id", "category_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("FZMC"));		
			item.put("FZBH", map.get("FZBH"));	
			item.put("FZMC", map.get("FZMC"));
			item.put("INSTANCEID", map.get("INSTANCEID"));
			item.put("BZ", map.get("BZ"));
			item.put("FJDID", map.get("FJDID"));
			item.put("open", true);
			item.put("children", children);
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("icon", "iwork_img/package.png");
			item.put("type", "group");
			items.add(item);
		}
	
		Map<String,Object > node=new HashMap<String,Object>();
		node.put("id", 999999);
		node.put("name", "费用类别");	
		node.put("iconOpen", "iwork_img/icon/dem.png");
		node.put("iconClose", "iwork_img/icon/dem.png");
		node.put("FZBH", 999999);
		node.put("open", true);
		node.put("children", items);
		node.put("master","");	
		node.put("type", "group");
		root.add(node);
		json = JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	
	/**
	 * Builds a flat, one-level tree of the business definitions matched by the STATUS filter,
	 * checking each one whose YWDYID is among the businesses the DAO links to typeid.
	 */
	public String getTreeJsonToBusiness(String typeid){
		//获取业务定义分组目录数据
		StringBuffer jsonHtml = new StringBuffer();
		HashMap hash = new HashMap();		
		hash.put("STATUS", "开启");
		List<HashMap> list = DemAPI.getInstance().getList(IWorkFiConts.BusinissDemUUID, hash,"ID" );
		List<Map<String,Object>> root=new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		JSONArray json=null;
		List<String> selectList = iWorkPlugsFiSubjectDAO.getTypeOfBusinessList(typeid);
		for(HashMap map:list){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			// A row without YWDYID uses "", which can match only an empty id in the stored
			// selection.
			String ywdyid = "";
			if(map.get("YWDYID")!=null){
				ywdyid = map.get("YWDYID").toString();
			}
			item.put("id", "business_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("YWDYMC"));		
			item.put("YWDYID", map.get("YWDYID"));
			item.put("open", true);
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("icon", "iwork_img/package.png");
			item.put("type", "group");
			
			if(selectList!=null&&selectList.size()>0){
				for (String id:selectList) {
					if(ywdyid.equals(id)){
						item.put("checked", true);
						break;
					}
				}
			}
			items.add(item);
		}
	
		Map<String,Object > node=new HashMap<String,Object>();
		node.put("id", 999999);
		node.put("name", "业务类型");	
		node.put("iconOpen", "iwork_img/icon/dem.png");
		node.put("iconClose", "iwork_img/icon/dem.png");
		node.put("FZBH", 999999);
		node.put("open", true);
		node.put("children", items);
		node.put("master","");	
		node.put("type", "group");
		root.add(node);
		json = JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	
	/**
	 * 科目与任务关联
	 * @param categoryId
	 * @param type
	 * @param list
	 * @return
	 */
	public boolean setCategorySubject(String categoryId,String type,String list){
		// Splits on commas and drops blank entries. Kept entries are not trimmed: "a, b,," yields
		// "a" and " b". The DAO is called only if at least one id remains, and the return value
		// says whether it was called. Only categoryId is trimmed.
		boolean flag = false;
		String[] ids = list.split(",");
		List<String> keyList = new ArrayList<String>();
		for (String id : ids) {
			if(!id.trim().equals("")){
				keyList.add(id);
			}
		}
		if(keyList.size()>0){
			this.iWorkPlugsFiSubjectDAO.setCategorySubject(categoryId.trim(), type, keyList);
			flag=true;
		}
		return flag;
	}
	/**
	 * 设置费用类型与业务的关联
	 * @param typeid
	 * @param list
	 * @return
	 */
	public boolean setBusinessList(String typeid,String list){
		// Unlike setCategorySubject, this calls the DAO even when no ids remain, passing an empty
		// list, and it always returns true.
		boolean flag = false;
		String[] ids = list.split(",");
		List<String> keyList = new ArrayList<String>();
		for (String id : ids) {
			if(!id.trim().equals("")){
				keyList.add(id);
			}
		}
		this.iWorkPlugsFiSubjectDAO.doSetTypeOfBusinessList(typeid, keyList);
		flag=true;
		return flag;
	}
	/**
	 * 科目JSON
	 * @return
	 */
	public String getListJson(String category_id,String type) {
		// Lists every subject row, since the filter map is empty. It reads the stored selection
		// only when both arguments are non-null, and it marks a subject as checked when its
		// SUBJECT_ID equals one of the stored ids.
		StringBuffer jsonHtml = new StringBuffer();
		HashMap hash = new HashMap();
		List<HashMap> list = DemAPI.getInstance().getList("2976ffc7b47e4fb5929d9edda1f65d3a", hash,"ID" );
		List<Map<String,Object>> root=new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		List<String> selectList =null;
		if(category_id!=null&&type!=null){
			selectList = iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		}
		JSONArray json=null;
		for(HashMap map:list){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("SUBJECT_ID")==null){
				continue;
			}
			if(map.get("SUBJECT_NAME")==null){
				continue;
			}
			// Casting SUBJECT_ID to String requires the list to hold that value as a String.
			String subjectId=(String)map.get("SUBJECT_ID");
			item.put("id", "category_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("SUBJECT_NAME"));		
			item.put("SUBJECT_ID", subjectId);	
			item.put("SUBJECT_NAME", map.get("SUBJECT_NAME"));
			item.put("INSTANCEID", map.get("INSTANCEID"));
			if(selectList!=null&&selectList.size()>0){
				for (String id:selectList) {
					if(subjectId.equals(id)){
						item.put("checked", true);
						break;
					}
				}
			}
			item.put("icon", "iwork_img/fi_type.gif");
			item.put("type", "subject");
			items.add(item);
		}
	
		Map<String,Object > node=new HashMap<String,Object>();
		node.put("id", 999999);
		node.put("name", "费用科目列表");	
		node.put("iconOpen", "iwork_img/icon/dem.png");
		node.put("iconClose", "iwork_img/icon/dem.png");
		node.put("FZBH", 999999);
		node.put("open", true);
		node.put("children", items);
		node.put("master","");	
		node.put("type", "group");
		root.add(node);
		json = JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * Returns the stored selection for the category and type as a bare JSON array of ids.
	 * category_id must be non-null because it is trimmed.
	 */
	public String getSetListJson(String category_id,String type){
		StringBuffer jsonHtml = new StringBuffer();
		List<String> selectList = iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		JSONArray json=null;
		json = JSONArray.fromObject(selectList);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	/**
	 * 获取组织信息列表JSON
	 * @param category_id
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String getlistJsonOrg(String category_id,String type){
		// Starts from the top departments of the current user's company and builds each full
		// subtree with buildTreeDeptNode. A department is checked when its id, turned into a
		// string, is in the stored selection (id 12 matches "12").
		StringBuffer jsonHtml = new StringBuffer();
		List<String> selectList = iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		List<OrgDepartment> departmentList = deptAddressBookService.getOrgDepartmentDAO().getTopDepartmentList(uc.get_companyModel().getId());
		List childrenItems = new ArrayList();
		for(int j=0;j<departmentList.size();j++){
			boolean isCheck=false;
			OrgDepartment dept = departmentList.get(j);
			if(selectList.contains(dept.getId()+"")){
				isCheck=true;
			}
			// The child list fetched here decides leaf status and is also handed to
			// buildTreeDeptNode, so the children are not queried twice.
			List<OrgDepartment> templist = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(dept.getId());
			boolean isLeaf=true;
			if(templist!=null&&templist.size()>0){
				isLeaf=false;
			}
			Map map=buildTreeDeptNode(isCheck,dept, isLeaf,templist,selectList);
			if(map != null){
				childrenItems.add(map);
			}
		}
		JSONArray json=null;
		json = JSONArray.fromObject(childrenItems);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * 获取部门及人员信息列表JSON
	 * @param category_id
	 * @param type
	 * @param deptId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String getlistJsonUser(String category_id,String type,Long deptId){
		// Loads one level at a time: a null deptId returns the top departments, otherwise the
		// direct subdepartments of deptId. Each department node is not checkable, is flagged
		// isParent if it has subdepartments, and lists as its children only the users of that
		// department, not the users of its subdepartments.
		StringBuffer jsonHtml = new StringBuffer();
		List<String> selectList = iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();
		List<OrgDepartment> departmentList = null;
		if(deptId==null){
			departmentList = deptAddressBookService.getOrgDepartmentDAO().getTopDepartmentList(uc.get_companyModel().getId());
		}else{
			departmentList = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(deptId);
		}
		List childrenItems = new ArrayList();
		for(int j=0;j<departmentList.size();j++){
			OrgDepartment dept = departmentList.get(j);
			Map map=new HashMap();
			map.put("id",dept.getId());
			map.put("name",dept.getDepartmentname());
			map.put("type","dept");
			map.put("nocheck",true);
			List<OrgDepartment> subList = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(dept.getId());
			if(subList!=null&&subList.size()>0){
				map.put("isParent",true);
			}
			List submap = buildTreeUserNode(dept,selectList);
			map.put("children",submap);
			if(map != null){
				childrenItems.add(map);
			}
		}
		JSONArray json=null;
		json = JSONArray.fromObject(childrenItems);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * Returns the category numbers the user may see: those assigned to the user's department under
	 * the org key, followed by any assigned to the user directly under the user key that are not
	 * already present. For example, department [A,B] and user [B,C] give [A,B,C]. It returns null
	 * when userid is null or both lookups return null.
	 */
	public List<String> getUserForCategoryListJosn(String userid){
		List list = null;
		if(userid!=null){
			UserContext uc = UserContextUtil.getInstance().getUserContext(userid);
			Long  departmentId = uc.get_deptModel().getId();
			List<String> categoryList = iWorkPlugsFiSubjectDAO.getCategoryList(departmentId+"", IWorkFiConts.FI_TYPE_KEY_CATEGORY_ORG);
			List<String> categoryList2 = iWorkPlugsFiSubjectDAO.getCategoryList(userid, IWorkFiConts.FI_TYPE_KEY_CATEGORY_USER);
			if(categoryList!=null&&categoryList2!=null){
				for(String id:categoryList2){
					if(categoryList.contains(id)){
						continue;
					}else{
						// The user's entries are appended to the list the DAO returned for the
						// department.
						categoryList.add(id);
					}
				}
				list = categoryList;
			}else if(categoryList!=null&&categoryList2==null){
				list = categoryList;
			}else if(categoryList==null&&categoryList2!=null){
				list = categoryList2;
			}
		}
		return list;
	}
	
	
	/**
	 * 构建部门树节点
	 * @param isCheck
	 * @param dept
	 * @param isLeaf
	 * @param departmentList
	 * @param checkedLList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> buildTreeDeptNode(boolean isCheck, OrgDepartment dept,boolean isLeaf,List<OrgDepartment> departmentList,List<String> checkedLList) {
		Map<String, Object> childrenItem = new HashMap<String, Object>();
		List subItems = new ArrayList();
		childrenItem.put("id", dept.getId());
		childrenItem.put("name", dept.getDepartmentname());
		childrenItem.put("open", "true");
		childrenItem.put("nodeType", "dept");
		childrenItem.put("checked",isCheck);
		if (isLeaf) {
			childrenItem.put("icon", "iwork_img/organization.gif");
			childrenItem.put("isParent", false);
		} else {
			childrenItem.put("isParent", true);
		}
		childrenItem.put("nodeId", dept.getId());
		if(!isLeaf){
			for(int j=0;j<departmentList.size();j++){
				isCheck=false;
				OrgDepartment subdept = departmentList.get(j);
				if(checkedLList.contains(subdept.getId()+"")){
					isCheck=true;
				}
				List<OrgDepartment> templist = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(subdept.getId());
				isLeaf=true;
				if(templist!=null&&templist.size()>0){
					isLeaf=false;
				}
				Map map=buildTreeDeptNode(isCheck,subdept, isLeaf,templist,checkedLList);
				if(map != null){
					subItems.add(map);
				}
			}
		}
		if (subItems.size() > 0) {
			childrenItem.put("children", subItems);
		}
		childrenItem.put("companyid", dept.getCompanyid());
		childrenItem.put("departmentdesc", dept.getDepartmentdesc());
		childrenItem.put("departmentno", dept.getDepartmentno());
		childrenItem.put("layer", dept.getLayer());
		childrenItem.put("orderindex", dept.getOrderindex());
		childrenItem.put("zoneno", dept.getZoneno());
		childrenItem.put("zonename", dept.getZonename());
		childrenItem.put("extend1", dept.getExtend1());
		childrenItem.put("extend2", dept.getExtend2());
		childrenItem.put("extend3", dept.getExtend3());
		childrenItem.put("extend4", dept.getExtend4());
		childrenItem.put("extend5", dept.getExtend5());
		return childrenItem;
	}
	/**
	 * 构建部门下的人员节点
	 * @param dept
	 * @param checkedLList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String,Object>> buildTreeUserNode(OrgDepartment dept,List<String> checkedLList){
		// Collects users in two passes. The first takes the department's active users whose
		// usertype is 0; the company id is parsed from the department's string companyid. The
		// second takes the users mapped to the department through OrgUserMap, skipping null ids
		// and unknown users, and keeps those whose userstate is 0.
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		List<OrgUser> userList = radioAddressBookService.getOrgUserDAO().getActiveUserList(Long.parseLong(dept.getCompanyid()), dept.getId());
		for(OrgUser model:userList){
			if(model.getUsertype()!=null&&model.getUsertype().equals(new Long(0))){
				Map<String,Object> item=buildUserNode(model,checkedLList);
				if(item != null){
					list.add(item);
				}
			}
		}
		
		List<OrgUserMap> userMapList = radioAddressBookService.getOrgUserMapDAO().getOrgUserMap_DeptId(dept.getId().intValue(), "0");
		for (OrgUserMap oum : userMapList) {
			String userid = oum.getUserid();
			if(userid==null){
				continue;
			}
			OrgUser model =radioAddressBookService.getOrgUserDAO().getUserModel(userid);
			if(model==null){
				continue;
			}
			Long userstatus = model.getUserstate();
			// equals compares Long values, so any Long holding 0 passes; a null userstate would
			// throw here.
			if(userstatus.equals(new Long(0))){
				Map<String,Object> item=buildUserNode(model,checkedLList);
				if(item != null){
					list.add(item);
				}
			}
		}
		return list;
	}
	@SuppressWarnings("unchecked")
	private Map buildUserNode(OrgUser model,List<String> selectList){
		Map<String,Object> item=new HashMap<String,Object>();
			item.put("id", model.getUserid());
			item.put("name", model.getUsername());
			if(model.getIsmanager()!=null && !model.getIsmanager().equals("0")){
				item.put("icon", "iwork_img/user_business_boss.png");
			}else{
				item.put("icon", "iwork_img/user.png");
			}
			if(selectList.contains(model.getUserid())){
				item.put("checked", true);
			}
			item.put("userName", model.getUsername());
			item.put("userId", model.getUserid());
			item.put("useraddress", AddressBookUtil.generateUid(model.getUserid(), model.getUsername()));
			item.put("userno", model.getUserno());
			item.put("deptname", model.getDepartmentname());
			item.put("deptId", model.getDepartmentid());
			item.put("orgroleid", model.getOrgroleid());
		return item;
	}
	@SuppressWarnings("unchecked")
	public String loadTreejson(String category_DemUUID,String demUUID,String code,List<String> fylblist){
		StringBuffer jsonHtml = new StringBuffer();
		JSONArray json=null;
		HashMap hash = new HashMap();
		hash.put("FJDID", code);
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		List<HashMap> list = DemAPI.getInstance().getList(category_DemUUID, hash,"ID" );
		for(HashMap map:list){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("FZBH")==null){
				continue;
			}
			if(map.get("FZMC")==null){
				continue;
			}
			String children = loadTreejson(category_DemUUID,demUUID,map.get("FZBH").toString(),fylblist);
			// When fylblist is non-null, a subgroup with no surviving items or subgroups is
			// omitted. For example, if code "01" has a subgroup "0101" whose items all fail the
			// type filter, "0101" does not appear.
			if(children!=null&&children.equals("[]")&&fylblist!=null){
				continue;
			}
			item.put("id", "category_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("FZMC"));		
			item.put("FZBH", map.get("FZBH"));	
			item.put("FZMC", map.get("FZMC"));
			item.put("INSTANCEID", map.get("INSTANCEID"));
			item.put("BZ", map.get("BZ"));
			item.put("FJDID", map.get("FJDID"));
			item.put("open", false);
			item.put("children", children);
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("icon", "iwork_img/package.png");
			item.put("type", "group");
			items.add(item);
		}
		
		HashMap subhash = new HashMap();
		subhash.put("FZBH", code);
		List<HashMap> typelist = DemAPI.getInstance().getList(demUUID, subhash,"ID" );
		for(HashMap map:typelist){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("FZBH")==null){
				continue;
			}
			if(map.get("FZMC")==null){
				continue;
			}
			// With a permission list set, an item is kept only if the list contains its FYLBBH; an
			// item without FYLBBH fails this unless the list holds null.
			if(this.purviewList!=null){
				if(!this.purviewList.contains(map.get("FYLBBH"))){
					continue;
				}
			}
			String fylbid = "";
			// The type filter applies only to items that have an FYLBBH; items without one are
			// kept even when fylblist is set.
			if(map.get("FYLBBH")!=null&&fylblist!=null){
				fylbid = map.get("FYLBBH").toString();
				boolean flag=false;
				for (String typeid : fylblist) {
					if(typeid.equals(fylbid)){
						flag = true;
						break;
					}
				}
				if(!flag){
					continue;
				}
			}
			
			item.put("id", "item_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("FYLBMC"));		
			item.put("FZBH", map.get("FZBH"));	
			item.put("FZMC", map.get("FZMC"));
			item.put("FYLBMC", map.get("FYLBMC"));	
			item.put("FYLBBH", map.get("FYLBBH"));	
			item.put("FYGSLX", map.get("FYGSLX"));	
			item.put("PZSCCL", map.get("PZSCCL"));	
			item.put("LYCL", map.get("LYCL"));
			item.put("YSLX", map.get("YSLX"));
			item.put("INSTANCEID", map.get("INSTANCEID"));
			item.put("icon", "iwork_img/fi_type.gif");
			item.put("type", "item");
			items.add(item);
		}
		
		json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	@SuppressWarnings("unchecked")
	public String loadToSubjectTreejson(String category_DemUUID,String demUUID,String code,List<String> typeids){
		StringBuffer jsonHtml = new StringBuffer();
		JSONArray json=null;
		HashMap hash = new HashMap();
		hash.put("FJDID", code);
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
		List<HashMap> list = DemAPI.getInstance().getList(category_DemUUID, hash,"ID" );
		for(HashMap map:list){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("FZBH")==null){
				continue;
			}
			if(map.get("FZMC")==null){
				continue;
			}
			String children = loadTreejson(category_DemUUID,demUUID,map.get("FZBH").toString(),typeids);
			if(children.equals("[]")&&typeids!=null){
				continue;
			}
			item.put("id", "category_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("FZMC"));		
			item.put("FZBH", map.get("FZBH"));	
			item.put("FZMC", map.get("FZMC"));
			item.put("INSTANCEID", map.get("INSTANCEID"));
			item.put("BZ", map.get("BZ"));
			item.put("FJDID", map.get("FJDID"));
			item.put("open", true);
			item.put("children", children);
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("icon", "iwork_img/package.png");
			item.put("type", "group");
			items.add(item);
		}
		
		HashMap subhash = new HashMap();
		subhash.put("FZBH", code);
		List<HashMap> typelist = DemAPI.getInstance().getList(demUUID, subhash,"ID" );
		for(HashMap map:typelist){
			Map<String,Object >item=new HashMap<String,Object>();
			if(map.get("ID")==null){
				continue;
			}
			if(map.get("FZBH")==null){
				continue;
			}
			if(map.get("FZMC")==null){
				continue;
			}
			if(this.purviewList!=null){
				if(!this.purviewList.contains(map.get("FYLBBH"))){
					continue;
				}
			}
			// An item row lacking FYLBBH is kept with no subjects, as loadTreejson keeps it.
			List<HashMap> childlist = map.get("FYLBBH")==null ? new ArrayList<HashMap>() : loadSubjectList(map.get("FYLBBH").toString());
			item.put("id", "item_"+map.get("ID"));
			item.put("DATAID", map.get("ID"));
			item.put("name", map.get("FYLBMC"));		
			item.put("FZBH", map.get("FZBH"));	
			item.put("FZMC", map.get("FZMC"));
			item.put("FYLBMC", map.get("FYLBMC"));	
			item.put("FYLBBH", map.get("FYLBBH"));	
			item.put("FYGSLX", map.get("FYGSLX"));	
			item.put("PZSCCL", map.get("PZSCCL"));	
			item.put("LYCL", map.get("LYCL"));
			item.put("YSLX", map.get("YSLX"));
			item.put("children", childlist);
			item.put("INSTANCEID", map.get("INSTANCEID"));
			item.put("icon", "iwork_img/fi_type.gif");
			item.put("iconOpen", "iwork_img/package_add.png");
			item.put("iconClose", "iwork_img/package_delete.png");
			item.put("type", "item");
			items.add(item);
		}
		
		json = JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	/**
	 * 加载subjectTypeNo下面的subject
	 * @param subjectTypeNo
	 * @return
	 */
	public List<HashMap> loadSubjectList(String subjectTypeNo){
		List<HashMap> list = iWorkPlugsFiSubjectDAO.loadSubjectList(subjectTypeNo);
		List<HashMap> items = new ArrayList<HashMap>();
		for(HashMap map:list){
			HashMap item = new HashMap();
			item.put("id", "sj_"+map.get("SUBJECT_ID"));
			item.put("DATAID", map.get("SUBJECT_ID"));
			item.put("name", map.get("SUBJECT_NAME"));
			item.put("icon", "iwork_img/fi_type.gif");
			item.put("type", "subject");
			items.add(item);
		}
		return items;
	}
	

	/**
	 * Injection setters. The DAO and both address book services are read without null checks, so
	 * these must be called before the tree, selection and association methods are used.
	 */
	public void setiWorkPlugsFiSubjectDAO(
			IWorkPlugsFiSubjectDAO iWorkPlugsFiSubjectDAO) {
		this.iWorkPlugsFiSubjectDAO = iWorkPlugsFiSubjectDAO;
	}
	public void setDeptAddressBookService(
			DeptAddressBookService deptAddressBookService) {
		this.deptAddressBookService = deptAddressBookService;
	}
	public void setRadioAddressBookService(
			RadioAddressBookService radioAddressBookService) {
		this.radioAddressBookService = radioAddressBookService;
	}
	

}
