/*
 * Renders a form field whose value is a route key looked up through FiConfigFactory. Edit and
 * mobile modes build a select over the sorted route list, and read mode emits a hidden input
 * followed by the route's title. parseToJson turns a constant option string into grid column
 * settings. The field name, required flags and width come from the iform and metadata models given
 * to the constructor, and the edit path writes defaults back into those models.
 */
package com.galnovan.plugs.fi.component;

import com.galnovan.commons.util.UtilString;
import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.engine.plugs.component.IFormUIComponentAbst;
import com.galnovan.plugs.fi.config.ConfigModel;
import com.galnovan.plugs.fi.config.FiConfigFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IFormUIComponentFiRouteImpl extends IFormUIComponentAbst{
	public IFormUIComponentFiRouteImpl(SysEngineMetadataMap metadataMap,
			SysEngineIformMap iformMap, String value) {
		super(metadataMap, iformMap, value);
	}

	/**
	 * Mobile forms get exactly the edit-mode select.
	 */
	public String getMobileHtmlDefine(HashMap params) {
		return this.getModifyHtmlDefine(params);
	}
	
	public String getModifyHtmlDefine(HashMap params) {
		return this.getComboxOfEdit(this.getIformMapModel(), this.getValue(), params);
	}

	public String getReadHtmlDefine(HashMap params) {
		SysEngineIformMap iformMap = this.getIformMapModel();
		StringBuffer html = new StringBuffer();
		// The hidden input carries the raw key for submission; the value is escaped so it cannot
		// break out of the double-quoted attribute.
		html.append("<input type=hidden name='").append(iformMap.getFieldName()).append("' value=\"").append(escapeAttribute(this.getValue())).append("\">");	
		String value = this.getValue();
		if(value!=null && !value.equals("")){//显示文字说明
			// An empty value, or a key with no route entry, leaves only the hidden input and no
			// visible text.
			ConfigModel configModel = FiConfigFactory.getRouteModel(value);
			if(configModel!=null){
				html.append(configModel.getTitle());
			}		
		}	
		return html.toString();
	}

	public String getValidateJavaScript(HashMap params) {
		return "";
	}

	/**
	 * Returns null for null input, which StringBuffer.append writes as the text "null". Example:
	 * a"b becomes a&quot;b.
	 */
	private static String escapeAttribute(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	

	/**
	 * 带有编辑状态的下拉框
	 */
	private String getComboxOfEdit(SysEngineIformMap model,String defaultValue,HashMap params){
		StringBuffer sb = new StringBuffer();
		String fieldisnull = "";
		String icon = "";
		// Defaults are written into the shared models, so later callers see "" and 0 instead of
		// null.
		if(model.getHtmlInner()==null){
			model.setHtmlInner("");
		}
		
		if(getMetadataMapModel().getFieldnotnull()==null){
			this.getMetadataMapModel().setFieldnotnull(new Long(0));
		}
		
		// The Long comparison unboxes, which is why the metadata flag is defaulted to 0 just
		// above. Either flag equal to 1 marks the select required and appends a red asterisk after
		// it.
		if(getMetadataMapModel().getFieldnotnull()==1 || this.getIformMapModel().getFieldNotnull()==1){
			fieldisnull = " class=required ";
			icon = "<font color=red>*</font>";
		}
		Long inputWidth = this.getIformMapModel().getInputWidth();
		// A null width falls back to 100, giving style="width:100px". A width of 0 omits the style
		// so the browser sizes the select.
		if(inputWidth==null){
			inputWidth = new Long(100);
		}
		
		sb.append("<select  ");  
		if(inputWidth!=null && !inputWidth.equals(new Long(0))){
			sb.append(" style=\"width:").append(inputWidth).append("px\" ");
		}
		sb.append( model.getHtmlInner() ).append(" name='").append(model.getFieldName()).append("'  id='").append( model.getFieldName() ).append("'").append(fieldisnull ).append(" >");
			sb.append("<option value=''>-空-</option>\n");
			// With a null list only the blank option is written, even when a value is set.
			List<ConfigModel> list = FiConfigFactory.get_routeSortList();
			if(list!=null){
				//输出设定的默认值
				if(defaultValue!=null && !"".equals(defaultValue)){
					// The current value is emitted first as the selected option, and the loop
					// below skips that key so it appears once. A value with no matching route gets
					// no selected option, leaving the blank entry shown.
					ConfigModel configModel = FiConfigFactory.getRouteModel(defaultValue);
					if(configModel!=null){
						sb.append("<option selected=\"selected\" value='").append(configModel.getKey()).append("'>").append(configModel.getTitle()).append("</option>\n");
					}
				}
				for(ConfigModel configModel : list){
					//设定的默认值已输出
					if(configModel.getKey().equals(defaultValue)) continue;
					sb.append("<option value='").append(configModel.getKey()).append("'>").append(configModel.getTitle()).append("</option>\n");
				}
			}
			
		sb.append("</select>").append(icon);
		
		return sb.toString();
	}
	
	
	public String getSettingWeb(){
		StringBuffer settingHtml = new StringBuffer();
		return settingHtml.toString();
	}
	
	/**
	 * A given rootMap is reused, so edittype and options merge into settings the caller already
	 * holds; null gets a new map.
	 */
	public Map<String, Object> parseToJson(String displayString,String columnModelType,Map<String, Object> rootMap) {
		if(rootMap == null){
			rootMap = new HashMap<String, Object>();
		}
		rootMap.put("edittype","select");
		// An empty or null display string only sets edittype.
		if(displayString ==null || "".equals(displayString)){


		}else{
			Map<String, Object> editoptionsMap = null;
			Map<String, Object> valueMap =  new HashMap<String, Object>();
			if(rootMap.containsKey("editoptions")){
				editoptionsMap = (Map<String, Object>)rootMap.get("editoptions");	
			}else{
				editoptionsMap = new HashMap<String, Object>();				
			}
			valueMap.put("", "-空-");
			//不以sql开头时按常量解析
			if(displayString.length()>2 && !displayString.substring(0, 3).toLowerCase().equals("sql")){
				UtilString us = new UtilString(displayString);
				Vector v = us.split("|");
				for (int i = 0; i < v.size(); i++) {
					String data = (String) v.get(i);
					data = data.trim();
					if (data.length() > 0) {
						// A leading colon is dropped, then a piece is split at its first colon
						// into value and display; a piece without a colon uses itself for both.
						// Example: pieces 1:A and B give {"":"-空-","1":"A","B":"B"}.
						if (data.substring(0, 1).equals(":")) {
							data = data.substring(1);
						}
						String dataOfDisplay = "";// 显示的字段
						String dataOfValue = "";// 值得字段
						if (data.indexOf(":") == -1) {
							dataOfDisplay = data;
							dataOfValue = dataOfDisplay;
						} else {
							dataOfValue = data.substring(0, data.indexOf(":"));
							dataOfDisplay = data.substring(data.indexOf(":")+ 1);
						}
						valueMap.put(dataOfValue, dataOfDisplay);
					}
				}
			}
			// valueMap always holds the blank entry here, so editoptions is always written in this
			// branch.
			if(valueMap!=null && !valueMap.isEmpty()){
				editoptionsMap.put("value", valueMap);
			}
			if(editoptionsMap!=null && !editoptionsMap.isEmpty()){
				rootMap.put("editoptions", editoptionsMap);
			}
		}
		return rootMap;
	}
	
	/**
	 * Returns null, so no sub-form column script is supplied.
	 */
	public String getSubFormColumnModelScript(String columnModelType){
		return null;
	}
	
	
}
