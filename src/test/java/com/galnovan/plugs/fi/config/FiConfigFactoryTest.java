/*
 * Checks the definitions loaded by FiConfigFactory: titles and built classes for known keys, and
 * null for unknown ones. It also checks the route and voucher form fields that render those
 * definitions as select lists, read-only text and grid column options. These tests read the
 * factory's static state and never reset the database.
 */
package com.galnovan.plugs.fi.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovan.core.engine.iform.model.SysEngineIformMap;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.plugs.fi.component.IFormUIComponentFiRouteImpl;
import com.galnovan.plugs.fi.component.IFormUIComponentFiVoucherImpl;
import com.galnovan.plugs.fi.route.impl.IWorkPlugsFiRouteDefaultImpl;
import com.galnovan.plugs.fi.subject.impl.IWorkPlugsFiVoucherHtJieKuanImpl;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class FiConfigFactoryTest {
	/**
	 * Taken once per test instance from the host, then passed to the factory methods along with an
	 * empty parameter map.
	 */
	private UserContext uc = UserContextUtil.getInstance().getCurrentUserContext();

	@Test
	public void definitionsAreLoadedAndBuildTheirClasses() {
		assertEquals("默认费用凭证", FiConfigFactory.getVoucherModel("default").getTitle());
		assertEquals("默认路由", FiConfigFactory.getRouteModel("default").getTitle());
		assertTrue(FiConfigFactory.getFiVoucherInstance(uc, "htjk", new HashMap()) instanceof IWorkPlugsFiVoucherHtJieKuanImpl);
		assertTrue(FiConfigFactory.getFiRouteInstance(uc, "default", new HashMap()) instanceof IWorkPlugsFiRouteDefaultImpl);
		// The list sizes are checked after a reload, so they count what the configuration defines:
		// two vouchers and one route.
		FiConfigFactory.reloadXML();
		assertEquals(2, FiConfigFactory.get_VoucherSortList().size());
		assertEquals(1, FiConfigFactory.get_routeSortList().size());
	}

	@Test
	public void unknownKeysGiveNull() {
		assertNull(FiConfigFactory.getVoucherModel("nope"));
		// An empty key gives null, just as an unknown one does.
		assertNull(FiConfigFactory.getRouteModel(""));
		assertNull(FiConfigFactory.getFiVoucherInstance(uc, "nope", new HashMap()));
		assertNull(FiConfigFactory.getFiRouteInstance(uc, "nope", new HashMap()));
	}

	@Test
	public void defaultRoutePrintsItsTimestampLine() {
		// System.out is swapped for a buffer and restored in finally, so a failing call cannot
		// leave later tests printing into it.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			assertNull(FiConfigFactory.getFiRouteInstance(uc, "default", new HashMap()).execute());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().startsWith(">>>>>>>>>>"));
	}

	/**
	 * Builds a field named LY; notnull 1 makes the edit markup end with a red asterisk, while 0
	 * leaves the asterisk out.
	 */
	private SysEngineIformMap field(Long notnull) {
		SysEngineIformMap iformMap = new SysEngineIformMap();
		iformMap.setFieldName("LY");
		iformMap.setFieldNotnull(notnull);
		return iformMap;
	}

	@Test
	public void formFieldsRenderTheDefinitions() {
		IFormUIComponentFiRouteImpl route = new IFormUIComponentFiRouteImpl(new SysEngineMetadataMap(), field(1L), "default");
		String edit = route.getModifyHtmlDefine(new HashMap());
		assertTrue(edit.contains("name='LY'"));
		assertTrue(edit.contains("<option selected=\"selected\" value='default'>默认路由</option>"));
		assertTrue(edit.endsWith("</select><font color=red>*</font>"));
		// The mobile markup must equal the edit markup exactly.
		assertEquals(edit, route.getMobileHtmlDefine(new HashMap()));
		assertEquals("<input type=hidden name='LY' value=\"default\">默认路由", route.getReadHtmlDefine(new HashMap()));

		IFormUIComponentFiVoucherImpl voucher = new IFormUIComponentFiVoucherImpl(new SysEngineMetadataMap(), field(0L), "htjk");
		edit = voucher.getModifyHtmlDefine(new HashMap());
		assertTrue(edit.contains("<option selected=\"selected\" value='htjk'>合同借款凭证</option>"));
		assertTrue(edit.contains("<option value='default'>默认费用凭证</option>"));
		assertFalse(edit.contains("*"));
		assertEquals("<input type=hidden name='LY' value=\"htjk\">合同借款凭证", voucher.getReadHtmlDefine(new HashMap()));
		// A key with no definition still yields the hidden input, with its double quote escaped as
		// &quot; and no title after it.
		assertEquals("<input type=hidden name='LY' value=\"x&quot;y\">", new IFormUIComponentFiVoucherImpl(new SysEngineMetadataMap(), field(0L), "x\"y").getReadHtmlDefine(new HashMap()));
		assertTrue(voucher.getSettingWeb().contains("1:A|2:B|3:C|4:D"));
	}

	@Test
	public void routeFieldParsesConstants() {
		// Trace: '1:A' and '2:B' map key to label. ' :C' has a blank key, so C is used as both key
		// and label. 'D' has no colon, so D maps to itself. An extra empty key is labelled -空-.
		Map<String, Object> json = new IFormUIComponentFiRouteImpl(new SysEngineMetadataMap(), field(0L), "").parseToJson("1:A|2:B| :C|D", null, null);
		assertEquals("select", json.get("edittype"));
		Map values = (Map) ((Map) json.get("editoptions")).get("value");
		assertEquals("A", values.get("1"));
		assertEquals("B", values.get("2"));
		assertEquals("C", values.get("C"));
		assertEquals("D", values.get("D"));
		assertEquals("-空-", values.get(""));
		// An empty constant string gives no editoptions at all.
		assertFalse(new IFormUIComponentFiRouteImpl(new SysEngineMetadataMap(), field(0L), "").parseToJson("", null, null).containsKey("editoptions"));
	}
}
