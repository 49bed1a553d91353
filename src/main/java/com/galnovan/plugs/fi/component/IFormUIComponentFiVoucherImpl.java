/*
 * Renders a form field holding a voucher key resolved through FiConfigFactory. Edit and mobile
 * modes build a select over the sorted voucher list with the current value first and selected, and
 * read mode writes a hidden input plus the voucher title. getSettingWeb supplies clickable help
 * rows for the form designer, while parseToJson adds no grid options beyond ensuring a map exists.
 * Building the select writes null-replacement defaults into the iform and metadata models it
 * reads.
 */
package com.galnovan.plugs.fi.component;

import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.engine.plugs.component.IFormUIComponentAbst;
import com.galnovan.plugs.fi.config.ConfigModel;
import com.galnovan.plugs.fi.config.FiConfigFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFormUIComponentFiVoucherImpl extends IFormUIComponentAbst{

	public IFormUIComponentFiVoucherImpl(SysEngineMetadataMap metadataMap,
			SysEngineIformMap iformMap, String value) {
		super(metadataMap, iformMap, value);
	}
	
	/**
	 * Mobile rendering is the edit-mode select unchanged.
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
		html.append("<input type=hidden name='").append(iformMap.getFieldName()).append("' value=\"").append(escapeAttribute(this.getValue())).append("\">");	
		String value = this.getValue();
		if(value!=null && !value.equals("")){//显示文字说明
			// The lookup uses the voucher table; a key without an entry leaves only the hidden
			// input.
			ConfigModel configModel = FiConfigFactory.getVoucherModel(value);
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
	 * Returns null for null input, which append writes as "null". Example: <x> becomes &lt;x&gt;.
	 */
	private static String escapeAttribute(String s) {
		if (s == null) {
			return null;
		}
		// Capacity starts at the input length and grows as entities expand characters.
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
		if(model.getHtmlInner()==null){
			model.setHtmlInner("");
		}
		
		// Defaulting to 0 lets the comparison below unbox without failing on null, and the 0 stays
		// in the metadata model afterwards.
		if(getMetadataMapModel().getFieldnotnull()==null){
			this.getMetadataMapModel().setFieldnotnull(new Long(0));
		}
		
		// Either the metadata or the iform flag equal to 1 adds class=required and a trailing red
		// asterisk.
		if(getMetadataMapModel().getFieldnotnull()==1 || this.getIformMapModel().getFieldNotnull()==1){
			fieldisnull = " class=required ";
			icon = "<font color=red>*</font>";
		}
		Long inputWidth = this.getIformMapModel().getInputWidth();
		if(inputWidth==null){
			inputWidth = new Long(100);
		}
		
		sb.append("<select  ");  
		// Width 0 means no inline width; null was already mapped to 100, and a width of 250 gives
		// style="width:250px".
		if(inputWidth!=null && !inputWidth.equals(new Long(0))){
			sb.append(" style=\"width:").append(inputWidth).append("px\" ");
		}
		sb.append( model.getHtmlInner() ).append(" name='").append(model.getFieldName()).append("'  id='").append( model.getFieldName() ).append("'").append(fieldisnull ).append(" >");
			sb.append("<option value=''>-空-</option>\n");
			// With a null list the select holds only the blank option, whatever the value.
			List<ConfigModel> list = FiConfigFactory.get_VoucherSortList();
			if(list!=null){
				//输出设定的默认值
				if(defaultValue!=null && !"".equals(defaultValue)){
					// The selected option goes first, and the loop skips the matching key so it
					// appears once. Keys compare with equals, so case must match exactly, and a
					// value with no voucher entry is not selected.
					ConfigModel configModel = FiConfigFactory.getVoucherModel(defaultValue);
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
		// Clicking a row calls insertAtCaret to put its sample text into frmMain.displayEditor.
		// The first row inserts a constant list and the second an SQL-based definition.
		settingHtml.append("<tr onclick=\"insertAtCaret(frmMain.displayEditor,'A|B|C|D');\" style=\"cursor:pointer;cursor:hand;\" onmouseout=\"out_change(this,'#FFFFFF');\" onmouseover=\"over_change(this,\'#EBF#F6\');\">");
		settingHtml.append("<td width='100%' class='lightyellow'>常量参考：显示值[:取值]|显示值[:取值] 可以写成1:A|2:B|3:C|4:D,也可以直接写成 A|B|C|D  </td>");
		settingHtml.append("</tr>");
		settingHtml.append("<tr onclick=\"insertAtCaret(frmMain.displayEditor,'SQL>COMPANYNAME:ID|select * from orgcompany');\" style=\"cursor:pointer;cursor:hand;\" onmouseout=\"out_change(this,'#FFFFFF');\" onmouseover=\"over_change(this,\'#EBF#F6\');\">");
		settingHtml.append("<td width='100%' class='lightyellow'>SQL数据：SQL>取值字段[:显示字段]|select … from 表名 例：SQL>COMPANYNAME:ID|select * from orgcompany <BR> COMPANYNAME代表下拉菜单的VALUE,ID为下拉菜单显示内容</td>");
		settingHtml.append("</tr>");
		return settingHtml.toString();
	}
	
	/**
	 * Unlike the route field, the display string is ignored and nothing is added; a null rootMap
	 * becomes a new empty map.
	 */
	public Map<String, Object> parseToJson(String displayString,String columnModelType,Map<String, Object> rootMap) {
		if(rootMap == null){
			rootMap = new HashMap<String, Object>();
		}
		return rootMap;
	}

	/**
	 * Returns null, so no sub-form column script is supplied.
	 */
	public String getSubFormColumnModelScript(String columnModelType) {
		return null;
	}
	
}
