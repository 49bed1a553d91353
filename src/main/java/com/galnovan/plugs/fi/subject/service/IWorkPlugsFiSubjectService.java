/*
 * Builds JSON tree and list data for a finance expense-category screen from DemAPI form-data
 * queries and a subject DAO, and saves links between a category and its subjects, business types,
 * departments or users. The category trees start from rows whose FJDID is 999999, then recurse
 * through loadTreejson or loadToSubjectTreejson, which for each code add child category groups
 * first and then that code's detail items. The purviewList field carries the current user's
 * visible category numbers from getTreeJson or getTreeJsonToSubject into those recursive calls, so
 * it must be assigned before they run. Department and user trees come from address-book services
 * and mark as checked the ids the DAO returns for the given category and type.
 */
package com.galnovan.plugs.fi.subject.service;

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

public class IWorkPlugsFiSubjectService {
	/**
	 * DAO for category links, business types and subject lists; it is set through its setter and
	 * used without null checks, so it must be injected before any method that reads it.
	 */
	private IWorkPlugsFiSubjectDAO iWorkPlugsFiSubjectDAO;
	/**
	 * Supplies the department DAO used for top-level and sub-department lookups in the
	 * organization and user trees.
	 */
	private DeptAddressBookService deptAddressBookService;
	/**
	 * Supplies the user and user-map DAOs read when buildTreeUserNode lists a department's people.
	 */
	private RadioAddressBookService radioAddressBookService;
	//人员查看权限
	private List<String> purviewList;


	public String getSubjectListJson(String category_id) {
		
		
		
		
		return "";
	}


	/**
	 * 获得科目类别树
	 * @param groupid
	 * @return
	 */
	public List<HashMap> getGroupList(String groupid){
		List<HashMap> list=null;
		HashMap hash=new HashMap();
		// A null groupid queries the rows whose FJDID is 999999, the same value getTreeJson uses
		// for its top level and its root node id; otherwise it queries the rows under the given
		// parent.
		if(groupid==null){
			hash.put("FJDID", "999999");
		}else{
			hash.put("FJDID", groupid);
		}
		list=DemAPI.getInstance().getList(IWorkFiConts.category_DemUUID,hash,"ID");
		return list;
	}

	/**
	 * 获得明细类别树
	 * @param groupid
	 * @param categoryId
	 * @return
	 */
	public List<HashMap> getCategoryList(String groupid,String categoryId){
		HashMap hash=new HashMap();
		// With a null groupid only FZBH 999999 is put in the filter and categoryId is ignored;
		// otherwise both FZBH and FYLBBH go into the filter map, with categoryId put in as is even
		// when null.
		if(groupid==null){
			hash.put("FZBH", "999999");
		}else{
			hash.put("FZBH", groupid);
			hash.put("FYLBBH",categoryId);
		}
		List<HashMap> list=DemAPI.getInstance().getList("190ffd5c544b10beb693613458d61532",hash,"ID");
		return list;
	}
	

	
	/**
	 * 获得选择科目HTML
	 * @param key
	 * @return
	 */
	public String getSelectButtonHtml(String key){
		StringBuffer html=new StringBuffer();
		// A null key selects the tab whose key is "subject"; exactly five tabs are written, so
		// each of the three IWorkFiConts arrays needs at least five entries or the loop throws
		// ArrayIndexOutOfBoundsException.
		if(key==null)key="subject";
		html.append("<dl class=\"demos-nav\">").append("\n");
		for(int i=0; i < 5; i++){
			String title=IWorkFiConts.FI_TAB_TITLE[i];
			String url=IWorkFiConts.FI_TAB_URL[i];
			String ikey=IWorkFiConts.FI_TAB_KEY[i];
			html.append("<dd><a id=\"").append(ikey).append("\" target=\"_self\" ");
			// Only the tab whose key equals the requested one gets the selected class; with an
			// unknown key no tab is marked.
			if(key.equals(ikey)){
				html.append(" class=\"selected\" ");
			}
			// Each link points at its tab URL with the tab key appended as the key parameter, so
			// the page reached knows which tab to mark.
			html.append(" href=\"").append(url).append("?key=").append(ikey).append("\"").append(">").append(title).append("</a>");
			html.append("</dd>");
		}
		html.append("</dl> ").append("\n");
		return html.toString();
	}
	
	/**
	 * 获得科目树
	 */
	public String getTreeJson(boolean ispurview,String businessid){
		// Builds the expense category tree: each top-level group under FJDID 999999 carries, as a
		// JSON string in children, the subtree loadTreejson builds for its FZBH, and all groups
		// hang under one root node.
		StringBuffer jsonHtml=new StringBuffer();
		HashMap hash=new HashMap();
		hash.put("FJDID", "999999");
		List<HashMap> list=DemAPI.getInstance().getList(IWorkFiConts.category_DemUUID,hash,"ID");
		List<Map<String, Object>> root=new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
		Map<String, Object> item=null;
		// purviewList is loaded for the current user on every call with ispurview true and cleared
		// otherwise, because loadTreejson filters by it whenever it is non-null.
		purviewList=null;
		if(ispurview){
			String userid=UserContextUtil.getInstance().getCurrentUserId();
			purviewList=this.getUserForCategoryListJosn(userid);
		}
		//取得业务类型是否存在
		List<String> typelist=null;
		// A non-empty businessid turns on filtering by the DAO's type numbers for that business,
		// and a null DAO result becomes an empty list so filtering stays on; e.g. a business with
		// no linked types hides every item that has an FYLBBH. With no businessid typelist stays
		// null and nothing is filtered by type.
		if(businessid!=null && !"".equals(businessid)){
			typelist=iWorkPlugsFiSubjectDAO.getBusinessOfTypeList(businessid);
			if(typelist==null){
				typelist=new ArrayList<String>();
			}
		}
		JSONArray json=null;
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			// Rows missing ID, FZBH or FZMC are skipped.
			if(map.get("ID")==null || map.get("FZBH")==null || map.get("FZMC")==null){
				
			}else{
				// typelist is handed down the recursion, so the same type filter applies at every
				// depth.
				String children=this.loadTreejson(IWorkFiConts.category_DemUUID,"190ffd5c544b10beb693613458d61532",map.get("FZBH").toString(),typelist);
				// When businessid is non-null, a group whose whole subtree serialized to [] is
				// left out so no empty branch is shown; with a null businessid empty groups are
				// kept.
				if(children!=null && children.equals("[]") && businessid!=null){
					
				}else{
					// Groups get the category_ prefix while loadTreejson's detail items use item_,
					// so a group and an item with the same ID still get different node ids.
					item.put("id","category_"+map.get("ID"));
					item.put("DATAID",map.get("ID"));
					item.put("name",map.get("FZMC"));
					item.put("FZBH", map.get("FZBH"));
					item.put("FZMC", map.get("FZMC"));
					item.put("INSTANCEID", map.get("INSTANCEID"));
					item.put("BZ", map.get("BZ"));
					item.put("FJDID", map.get("FJDID"));
					item.put("open",false);
					item.put("children",children);
					item.put("iconOpen","iwork_img/package_add.png");
					item.put("iconClose","iwork_img/package_delete.png");
					item.put("icon","iwork_img/package.png");
					item.put("type","group");
					items.add(item);
				}
			}
		}
		// The root node uses 999999 as both id and FZBH, the same value that selects the top-level
		// rows, and this node is the object passed to JSONArray.fromObject.
		Map<String, Object> node=new HashMap<String, Object>();
		node.put("id",999999);
		node.put("name","费用类别");
		node.put("iconOpen","iwork_img/icon/dem.png");
		node.put("iconClose","iwork_img/icon/dem.png");
		node.put("FZBH",999999);
		node.put("open",true);
		node.put("children",items);
		node.put("master", "");
		node.put("type","group");
		root.add(node);
		json=JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	/**
	 * 获得科目树
	 */
	public String getTreeJsonToSubject(boolean ispurview,String businessid){
		// Builds the same tree as getTreeJson, but groups start open and loadToSubjectTreejson
		// gives each first-level category's items their subjects as children.
		StringBuffer jsonHtml=new StringBuffer();
		HashMap hash=new HashMap();
		hash.put("FJDID", "999999");
		List<HashMap> list=DemAPI.getInstance().getList(IWorkFiConts.category_DemUUID,hash,"ID");
		List<Map<String, Object>> root=new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
		Map<String, Object> item=null;
		purviewList=null;
		if(ispurview){
			String userid=UserContextUtil.getInstance().getCurrentUserId();
			purviewList=this.getUserForCategoryListJosn(userid);
		}
		//取得业务类型是否存在
		List<String> typelist=null;
		if(businessid!=null && !"".equals(businessid)){
			typelist=iWorkPlugsFiSubjectDAO.getBusinessOfTypeList(businessid);
			if(typelist==null){
				typelist=new ArrayList<String>();
			}
		}
		JSONArray json=null;
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null || map.get("FZBH")==null || map.get("FZMC")==null){
				
			}else{
				String children=this.loadToSubjectTreejson(IWorkFiConts.category_DemUUID,"190ffd5c544b10beb693613458d61532",map.get("FZBH").toString(),typelist);
				// loadToSubjectTreejson always returns a serialized array, so children cannot be
				// null here.
				if(children.equals("[]") && businessid!=null){
					
				}else{
					item.put("id","category_"+map.get("ID"));
					item.put("DATAID",map.get("ID"));
					item.put("name",map.get("FZMC"));
					item.put("FZBH", map.get("FZBH"));
					item.put("FZMC", map.get("FZMC"));
					item.put("INSTANCEID", map.get("INSTANCEID"));
					item.put("BZ", map.get("BZ"));
					item.put("FJDID", map.get("FJDID"));
					item.put("open",true);
					item.put("children",children);
					item.put("iconOpen","iwork_img/package_add.png");
					item.put("iconClose","iwork_img/package_delete.png");
					item.put("icon","iwork_img/package.png");
					item.put("type","group");
					items.add(item);
				}
			}
		}
		Map<String, Object> node=new HashMap<String, Object>();
		node.put("id",999999);
		node.put("name","费用类别");
		node.put("iconOpen","iwork_img/icon/dem.png");
		node.put("iconClose","iwork_img/icon/dem.png");
		node.put("FZBH",999999);
		node.put("open",true);
		node.put("children",items);
		node.put("master", "");
		node.put("type","group");
		root.add(node);
		json=JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	/**
	 * 获得业务类型树
	 */
	public String getTreeJsonToBusiness(String typeid){
		// Lists the business types whose STATUS is 开启 under one root node, marking as checked
		// those whose YWDYID the DAO links to typeid.
		StringBuffer jsonHtml=new StringBuffer();
		HashMap hash=new HashMap();
		hash.put("STATUS", "开启");
		List<HashMap> list=DemAPI.getInstance().getList(IWorkFiConts.BusinissDemUUID,hash,"ID");
		List<Map<String, Object>> root=new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
		Map<String, Object> item=null;
		JSONArray json=null;
		List<String> selectList=iWorkPlugsFiSubjectDAO.getTypeOfBusinessList(typeid);
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null){
				continue;
			}
			// A missing YWDYID becomes an empty string, so such a row is checked only if the DAO
			// list holds an empty id.
			String ywdyid="";
			if(map.get("YWDYID")!=null){
				ywdyid=map.get("YWDYID").toString();
			}
			item.put("id","business_"+map.get("ID"));
			item.put("DATAID",map.get("ID"));
			item.put("name",map.get("YWDYMC"));
			item.put("YWDYID", map.get("YWDYID"));
			item.put("open",true);
			item.put("iconOpen","iwork_img/package_add.png");
			item.put("iconClose","iwork_img/package_delete.png");
			item.put("icon","iwork_img/package.png");
			item.put("type","group");
			// Each row scans the linked ids, so n businesses and m linked ids cost n×m
			// comparisons; a null or empty list checks nothing.
			if(selectList!=null && selectList.size()>0){
				for(String id:selectList){
					if(ywdyid.equals(id)){
						item.put("checked", true);
						break;
					}
				}
			}
			items.add(item);
		}
		Map<String, Object> node=new HashMap<String, Object>();
		node.put("id",999999);
		node.put("name","业务类型");
		node.put("iconOpen","iwork_img/icon/dem.png");
		node.put("iconClose","iwork_img/icon/dem.png");
		node.put("FZBH",999999);
		node.put("open",true);
		node.put("children",items);
		node.put("master", "");
		node.put("type","group");
		root.add(node);
		json=JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	
	/**
	 * 保存类别关联的科目
	 */
	public boolean setCategorySubject(String categoryId,String type,String list){
		// Splits the comma list and keeps the entries that are not blank, as given and untrimmed,
		// e.g. "a,,b, " gives [a, b]. The DAO is called only when something remains, and the
		// return value says whether it was. list and categoryId must be non-null, as both are
		// dereferenced.
		boolean flag=false;
		String[] ids=list.split(",");
		List<String> keyList= new ArrayList<String>();
		for(String id:ids){
			if(!id.trim().equals("")){
				keyList.add(id);
			}
		}
		if(keyList.size()>0){
				iWorkPlugsFiSubjectDAO.setCategorySubject(categoryId.trim(),type,keyList);
				flag=true;
		}
		return flag;
	}
	
	/**
	 * 保存类别关联的业务类型
	 */
	public boolean setBusinessList(String typeid,String list){
		// Unlike setCategorySubject, the DAO is called even when no ids remain, so an empty or
		// all-blank list passes an empty list for typeid, and the result is always true.
		boolean flag=false;
		String[] ids=list.split(",");
		List<String> keyList= new ArrayList<String>();
		for(String id:ids){
			if(!id.trim().equals("")){
				keyList.add(id);
			}
		}
		iWorkPlugsFiSubjectDAO.doSetTypeOfBusinessList(typeid,keyList);
		flag=true;
		return flag;
	}
	
	
	/**
	 *获得科目list
	 */
	public String getListJson(String category_id,String type){
		// Loads every subject row through an empty filter and marks as checked those whose
		// SUBJECT_ID the DAO links to the category and type; with either argument null no subject
		// is checked.
		StringBuffer jsonHtml=new StringBuffer();
		HashMap hash=new HashMap();
		List<HashMap> list=DemAPI.getInstance().getList("2976ffc7b47e4fb5929d9edda1f65d3a",hash,"ID");
		List<Map<String, Object>> root=new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
		List<String> selectList=null;
		Map<String, Object> item=null;
		if(category_id!=null && type!=null){
			selectList=iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		}
		JSONArray json=null;
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null || map.get("SUBJECT_ID")==null || map.get("SUBJECT_NAME")==null){
				
			}else{
				// SUBJECT_ID is cast to String, so a non-string value in that column throws
				// ClassCastException.
				String subjectId=(String)map.get("SUBJECT_ID");
				item.put("id","category_"+map.get("ID"));
				item.put("DATAID",map.get("ID"));
				item.put("name",map.get("SUBJECT_NAME"));
				item.put("SUBJECT_ID", subjectId);
				item.put("SUBJECT_NAME", map.get("SUBJECT_NAME"));
				item.put("INSTANCEID", map.get("INSTANCEID"));
				if(selectList!=null && selectList.size()>0){
					for(String id:selectList){
						if(subjectId.equals(id)){
							item.put("checked", true);
							break;
						}
					}
				}
				item.put("icon","iwork_img/fi_type.gif");
				item.put("type","subject");
				items.add(item);
			}
		}
		Map<String, Object> node=new HashMap<String, Object>();
		node.put("id",999999);
		node.put("name","费用科目列表");
		node.put("iconOpen","iwork_img/icon/dem.png");
		node.put("iconClose","iwork_img/icon/dem.png");
		node.put("FZBH",999999);
		node.put("open",true);
		node.put("children",items);
		node.put("master", "");
		node.put("type","group");
		root.add(node);
		json=JSONArray.fromObject(node);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	/**
	 *获得科目list
	 */
	public String getSetListJson(String category_id,String type){
		// Returns only the linked ids, serialized as a JSON array of strings; category_id must be
		// non-null because it is trimmed.
		StringBuffer jsonHtml=new StringBuffer();
		List<String> selectList=iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		JSONArray json=null;
		json=JSONArray.fromObject(selectList);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	/**
	 *获得组织架构tree
	 */
	public String getlistJsonOrg(String category_id,String type){
		// Builds the full department tree of the current user's company: each top department is
		// expanded recursively by buildTreeDeptNode, and a department is checked when its id, as a
		// string, is in the DAO's list for the category and type.
		StringBuffer jsonHtml=new StringBuffer();
		List<String> selectList=iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		List<OrgDepartment> departmentList=deptAddressBookService.getOrgDepartmentDAO().getTopDepartmentList(uc.get_companyModel().getId());
		List<Map<String, Object>> childrenItems =new ArrayList<Map<String, Object>>();
		for(int j=0;j<departmentList.size();j++){
			boolean isCheck=false;
			OrgDepartment dept = departmentList.get(j);
			// selectList is used without a null check, so the DAO must return a list; ids are
			// compared as decimal strings, e.g. id 12 matches "12".
			if(selectList.contains(dept.getId()+"")){
				isCheck=true;
			}
			// Sub-departments are fetched once here to decide leaf status and then passed down, so
			// buildTreeDeptNode does not fetch this level again.
			List<OrgDepartment> templist = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(dept.getId());
			boolean isLeaf=true;
			if(templist!=null&&templist.size()>0)
			{
				isLeaf=false;
			}

			Map<String, Object> map=buildTreeDeptNode(isCheck,dept,isLeaf,templist,selectList);
			if(map!=null)
			childrenItems.add(map);
		}
		JSONArray json=null;
		json=JSONArray.fromObject(childrenItems);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	/**
	 *获得用户tree
	 */
	public String getlistJsonUser(String category_id,String type ,Long deptId){
		// Returns a single level of departments, the company's top ones when deptId is null or the
		// children of deptId otherwise, each holding its own users as children; deeper departments
		// are only flagged isParent, so each further level needs another call with that
		// department's id.
		StringBuffer jsonHtml=new StringBuffer();
		List<String> selectList=iWorkPlugsFiSubjectDAO.getCategorySubject(category_id.trim(),type);
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		List<OrgDepartment> departmentList=null;
		if(deptId == null) {
			departmentList=deptAddressBookService.getOrgDepartmentDAO().getTopDepartmentList(uc.get_companyModel().getId());
		} else {
			departmentList= deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(deptId);
		}
		List<Map<String, Object>> childrenItems =new ArrayList<Map<String, Object>>();
		for(int j=0;j<departmentList.size();j++){
			boolean isCheck=false;
			OrgDepartment dept = departmentList.get(j);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id",dept.getId());
			map.put("name",dept.getDepartmentname());
			map.put("type","dept");
			// Department nodes carry nocheck true, so only the user nodes built from selectList
			// carry a checked state.
			map.put("nocheck", true);
			List<OrgDepartment> subList = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(dept.getId());
			if(subList!=null&&subList.size()>0){
				map.put("isParent", true);
			}
			List<Map<String, Object>> submap=buildTreeUserNode(dept,selectList);
			map.put("children", submap);
			if(map!=null)
				childrenItems.add(map);
		}
		JSONArray json=null;
		json=JSONArray.fromObject(childrenItems);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}

	public List<String> getUserForCategoryListJosn(String userid){
		// Merges the category numbers linked to the user's department (ORG type) with those linked
		// to the user directly (USER type), skipping duplicates; e.g. department [A, B] and user
		// [B, C] give [A, B, C], added into the department list in place. Returns null for a null
		// userid or when both lookups return null, which leaves the trees unfiltered by purview.
		List<String> list=null;
		if(userid!=null){
			UserContext uc=UserContextUtil.getInstance().getUserContext(userid);
			// The user's context must hold a department, since its id is read without a null
			// check.
			Long departmentId=uc.get_deptModel().getId();
			List<String> categoryList=iWorkPlugsFiSubjectDAO.getCategoryList(departmentId+"",IWorkFiConts.FI_TYPE_KEY_CATEGORY_ORG);
			List<String> categoryList2=iWorkPlugsFiSubjectDAO.getCategoryList(userid,IWorkFiConts.FI_TYPE_KEY_CATEGORY_USER);
			if(categoryList!=null && categoryList2!=null){
				for(String id:categoryList2){
					if(categoryList.contains(id)){
						
					}else{
						categoryList.add(id);
					}
				}
				list=categoryList;
			}else if(categoryList!=null && categoryList2==null){
				list=categoryList;
			}else if(categoryList==null && categoryList2!=null){
				list=categoryList2;
			}
		}
		return list;
	}
	
	/**
	 * 获取组织架构树的节点
	 * @param dept
	 * @param isLeaf
	 * @return
	 */
	private Map<String, Object> buildTreeDeptNode(boolean isCheck,OrgDepartment dept,boolean isLeaf,List<OrgDepartment> departmentList,List<String> checkedLList){
		// Builds one department node and recurses into departmentList, the sub-departments already
		// fetched by the caller; each child fetches its own sub-departments once, so a tree of n
		// departments makes n sub-department queries in all, counting those made in
		// getlistJsonOrg.
		Map<String, Object> childrenItem =new HashMap<String, Object>();
		List<Map<String, Object>> subItems=new  ArrayList<Map<String, Object>>();
		childrenItem.put("id", dept.getId());
		childrenItem.put("name", dept.getDepartmentname());
		// open is stored as the string "true", whereas checked and isParent are booleans.
		childrenItem.put("open","true");
		childrenItem.put("nodeType","dept");
		childrenItem.put("checked", isCheck);
		if(isLeaf){
			childrenItem.put("icon","iwork_img/organization.gif");
			childrenItem.put("isParent", false);
		}else{
			childrenItem.put("isParent", true);
		}
		childrenItem.put("nodeId",dept.getId());
		if(!isLeaf){
			for(int j=0;j<departmentList.size();j++){
				isCheck=false;
				OrgDepartment subdept = departmentList.get(j);
				if(checkedLList.contains(subdept.getId()+"")){
					isCheck=true;
				}
				List<OrgDepartment> templist = deptAddressBookService.getOrgDepartmentDAO().getSubDepartmentList(subdept.getId());
				isLeaf=true;
				if(templist!=null&&templist.size()>0)
				{
					isLeaf=false;
				}
				Map<String, Object> map = buildTreeDeptNode(isCheck,subdept,isLeaf,templist,checkedLList);
				if(map!=null)
					subItems.add(map);
			}
		}
		// children is set only when at least one sub-department was added, so leaf nodes have no
		// children key.
		if(subItems.size()>0){
			childrenItem.put("children",subItems);
		}
		// The remaining department fields are copied onto the node as they are.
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
	 * 获得用户列表
	 * @param dept
	 * @return
	 */
	 
	private List<Map<String,Object>> buildTreeUserNode(OrgDepartment dept,List<String> checkedLList){
		// Lists a department's people in two passes appended in order: active users of the
		// department whose usertype is 0, then users attached through the user map with flag "0"
		// whose userstate is 0.
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		// The department's companyid is parsed with Long.parseLong, so it must be a numeric string
		// or NumberFormatException is thrown.
		List<OrgUser> userList = radioAddressBookService.getOrgUserDAO().getActiveUserList(Long.parseLong(dept.getCompanyid()), dept.getId());
		for(OrgUser model : userList) {
			if(model.getUsertype()!=null&&model.getUsertype().equals(new Long(0))){
				Map<String,Object> item = buildUserNode(model,checkedLList);
				if(item!=null)
					list.add(item);
			}
		}
		//添加挂靠人员
		List<OrgUserMap> userMapList = radioAddressBookService.getOrgUserMapDAO().getOrgUserMap_DeptId(dept.getId().intValue(), "0");
		for(OrgUserMap oum : userMapList) {
			String userid = oum.getUserid();
			if(userid==null) continue;
			OrgUser model = radioAddressBookService.getOrgUserDAO().getUserModel(userid);
			if(model!=null){
				Long userstatus = model.getUserstate();
				// userstate is compared without a null check, so each mapped user must have one.
				if(userstatus.equals(new Long(0))){
					Map<String,Object> item = buildUserNode(model,checkedLList);
					if(item!=null)
						list.add(item);
				}
			}
		}
		return list;
	}
	/**
	 * Users whose ismanager is set and not "0" get user_business_boss.png; all others get
	 * user.png. A user is checked when their userid is in selectList, so selectList
	 * must not be null.
	 */
	private Map buildUserNode(OrgUser model,List<String> selectList){
		Map<String,Object> item =new HashMap<String,Object>();
		item.put("id", model.getUserid());
		item.put("name", model.getUsername());
		if(model.getIsmanager()!=null&&!model.getIsmanager().equals("0")){
			item.put("icon", "iwork_img/user_business_boss.png");
		}else{
			item.put("icon", "iwork_img/user.png");
		}
		if(selectList.contains(model.getUserid())){
			item.put("checked", true);
		}
		
		item.put("userName", model.getUsername());
		item.put("userId", model.getUserid());
		item.put("useraddress", AddressBookUtil.generateUid(model.getUserid(),model.getUsername()));
		item.put("userno", model.getUserno());
		item.put("deptname", model.getDepartmentname());
		item.put("deptId", model.getDepartmentid());
		item.put("orgroleid", model.getOrgroleid());
		return item;
	}
	
	public String loadTreejson(String category_DemUUID,String demUUID,String code,List<String> fylblist){
		// Recursively builds the JSON array for one code: first the child categories whose FJDID
		// equals code, each with its own subtree as a serialized string in children, then the
		// detail items whose FZBH equals code. The result is never null and is "[]" when nothing
		// qualifies.
		StringBuffer jsonHtml=new StringBuffer();
		JSONArray json=null;
		HashMap hash=new HashMap();
		hash.put("FJDID", code);
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
		List<HashMap> list=DemAPI.getInstance().getList(category_DemUUID,hash,"ID");
		Map<String, Object> item=null;
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null || map.get("FZBH")==null || map.get("FZMC")==null){
				
			}else{
				// Recursion follows FZBH values down FJDID links until a code has no child rows,
				// so the category data must contain no cycles. E.g. with fylblist [T1], a group
				// whose items all have other FYLBBH values serializes to [] and is dropped; with
				// fylblist null it stays as an empty group.
				String children=this.loadTreejson(category_DemUUID,demUUID,map.get("FZBH").toString(),fylblist);
				//判断该节点下是否有科目类别
				if(children!=null && children.equals("[]") && fylblist!=null){
					//筛选类型
				}else{
					item.put("id","category_"+map.get("ID"));
					item.put("DATAID",map.get("ID"));
					item.put("name",map.get("FZMC"));
					item.put("FZBH", map.get("FZBH"));
					item.put("FZMC", map.get("FZMC"));
					item.put("INSTANCEID", map.get("INSTANCEID"));
					item.put("BZ", map.get("BZ"));
					item.put("FJDID", map.get("FJDID"));
					item.put("open",false);
					item.put("children",children);
					item.put("iconOpen","iwork_img/package_add.png");
					item.put("iconClose","iwork_img/package_delete.png");
					item.put("icon","iwork_img/package.png");
					item.put("type","group");
					items.add(item);
				}
			}
		}
		// Detail items are appended after the groups, so in each array every group precedes every
		// item.
		HashMap subhash=new HashMap();
		subhash.put("FZBH", code);
		List<HashMap> typelist=DemAPI.getInstance().getList(demUUID,subhash,"ID");
		for(HashMap map:typelist){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null || map.get("FZBH")==null || map.get("FZMC")==null){
				
			}else{
				// When purviewList is null, visibility is not checked; contains compares the raw
				// FYLBBH value by equals, so only a String equal to a list entry passes.
				if(purviewList!=null){
					//判断用户是否可以查看
					if(!purviewList.contains(map.get("FYLBBH"))){
						continue;
					}
				}
				String fylbid="";
				// An item passes the type filter when fylblist is null, when it has no FYLBBH, or
				// when its FYLBBH equals an entry of fylblist; an empty fylblist therefore keeps
				// only items without FYLBBH.
				if(map.get("FYLBBH")!=null && fylblist!=null){
					fylbid=map.get("FYLBBH").toString();
					boolean flag=false;
					for(String typeid:fylblist){
						if(typeid.equals(fylbid)){
							flag=true;
							break;
						}
					}
					if(!flag){
						continue;
					}
				}
				item.put("id","item_"+map.get("ID"));
				item.put("DATAID",map.get("ID"));
				item.put("name",map.get("FYLBMC"));
				item.put("FZBH", map.get("FZBH"));
				item.put("FZMC", map.get("FZMC"));
				item.put("FYLBMC", map.get("FYLBMC"));
				item.put("FYLBBH", map.get("FYLBBH"));
				item.put("FYGSLX", map.get("FYGSLX"));
				item.put("PZSCCL", map.get("PZSCCL"));
				item.put("LYCL", map.get("LYCL"));
				item.put("YSLX", map.get("YSLX"));
				item.put("INSTANCEID", map.get("INSTANCEID"));
				item.put("icon","iwork_img/fi_type.gif");
				item.put("type","item");
				items.add(item);
			}
		}
		json=JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	

	
	public String loadToSubjectTreejson(String category_DemUUID,String demUUID,String code,List<String> typeids){
		// Works like loadTreejson for one code, but child categories are expanded by loadTreejson
		// rather than by this method, so only this level's items get subject children; items here
		// pass through purviewList but not through typeids.
		StringBuffer jsonHtml=new StringBuffer();
		JSONArray json=null;
		HashMap hash=new HashMap();
		hash.put("FJDID", code);
		List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
		List<HashMap> list=DemAPI.getInstance().getList(category_DemUUID,hash,"ID");
		Map<String, Object> item=null;
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null || map.get("FZBH")==null || map.get("FZMC")==null){
				
			}else{
				// typeids still filters the deeper levels through loadTreejson, and a group whose
				// subtree is [] is dropped when typeids is non-null.
				String children=this.loadTreejson(category_DemUUID,demUUID,map.get("FZBH").toString(),typeids);
				//判断该节点下是否有科目类别
				if(children.equals("[]") && typeids!=null){
					//筛选类型
				}else{
					item.put("id","category_"+map.get("ID"));
					item.put("DATAID",map.get("ID"));
					item.put("name",map.get("FZMC"));
					item.put("FZBH", map.get("FZBH"));
					item.put("FZMC", map.get("FZMC"));
					item.put("INSTANCEID", map.get("INSTANCEID"));
					item.put("BZ", map.get("BZ"));
					item.put("FJDID", map.get("FJDID"));
					item.put("open",true);
					item.put("children",children);
					item.put("iconOpen","iwork_img/package_add.png");
					item.put("iconClose","iwork_img/package_delete.png");
					item.put("icon","iwork_img/package.png");
					item.put("type","group");
					items.add(item);
				}
			}
		}
		HashMap subhash=new HashMap();
		subhash.put("FZBH", code);
		List<HashMap> typelist=DemAPI.getInstance().getList(demUUID,subhash,"ID");
		for(HashMap map:typelist){
			item=new HashMap<String, Object>();
			if(map.get("ID")==null || map.get("FZBH")==null || map.get("FZMC")==null){
				
			}else{
				if(purviewList!=null){
					//判断用户是否可以查看
					if(!purviewList.contains(map.get("FYLBBH"))){
						continue;
					}
				}
				//判断科目列表
				// An item without FYLBBH is kept with no subjects, as loadTreejson keeps it.
				List<HashMap> childlist=map.get("FYLBBH")==null?new ArrayList<HashMap>():this.loadSubjectList(map.get("FYLBBH").toString());
				item.put("id","item_"+map.get("ID"));
				item.put("DATAID",map.get("ID"));
				item.put("name",map.get("FYLBMC"));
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
				item.put("icon","iwork_img/fi_type.gif");
				item.put("iconOpen","iwork_img/package_add.png");
				item.put("iconClose","iwork_img/package_delete.png");
				item.put("type","item");
				items.add(item);
			}
		}
		json=JSONArray.fromObject(items);
		jsonHtml.append(json);
		return jsonHtml.toString();
	}
	
	public List<HashMap> loadSubjectList(String subjectTypeNo){
		// Turns the DAO's subject rows for one category number into leaf nodes with sj_-prefixed
		// ids; the DAO must return a list, as it is iterated without a null check.
		List<HashMap> list=iWorkPlugsFiSubjectDAO.loadSubjectList(subjectTypeNo);
		HashMap<String, Object> item=null;
		List<HashMap> items=new ArrayList<HashMap>();
		for(HashMap map:list){
			item=new HashMap<String, Object>();
			item.put("id","sj_"+map.get("SUBJECT_ID"));
			item.put("DATAID",map.get("SUBJECT_ID"));
			item.put("name",map.get("SUBJECT_NAME"));
			item.put("icon","iwork_img/fi_type.gif");
			item.put("type","subject");
			items.add(item);
		}
		return items;
	}


	/**
	 * Each setter only stores its argument with no null check, so a missing dependency shows up
	 * when a method first dereferences it.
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
