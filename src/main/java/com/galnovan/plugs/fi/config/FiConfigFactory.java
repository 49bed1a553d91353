/*
 * Reads plug-in definitions from iwork-plugs-fi.xml, found in the parent directory of the
 * classpath root, and builds reflective constructors for implementation classes that take a
 * (UserContext, HashMap) pair. The static initializer loads voucher definitions first and then
 * route definitions, each into a keyed Hashtable plus a list kept in file order. The get*Instance
 * methods look up the Hashtable and construct a new object per call, while the get*Model methods
 * scan the ordered list. Construction failures are printed to standard error and turn into a null
 * result rather than an exception.
 */
package com.galnovan.plugs.fi.config;

import com.galnovan.app.conf.ServerConfigParser;
import com.galnovan.commons.ClassReflect;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.plugs.fi.route.IWorkPlugsFiRouteInterface;
import com.galnovan.plugs.fi.subject.IWorkPlugsFiVoucherInterface;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class FiConfigFactory {

	private static Hashtable<Object,ConfigModel> _voucherlist = null; //存放转单定义集合
	private static List<ConfigModel> _sortVoucherList = null; //存放转单定义集合，该集合是有序的
	private static Hashtable<Object,ConfigModel> _routelist = null; //存放路由定义集合
	private static List<ConfigModel> _sortRouteList = null; //存放路由定义集合，该集合是有序的
	private final static String xml = "iwork-plugs-fi.xml";
	
	/**
	 * Runs once at class initialization, so both sets of definitions exist before any static
	 * method is first called.
	 */
	static
	{
		loadVoucherXML();
		loadRouteXML();
	}
	/**
	 * 根据转单的key返回转单接口的实例
	 * @param uc 上下文
	 * @param key 转单的key值
	 * @param formdata 表单数据
	 * @return 返回实现了IWorkPlugsFiVoucherInterface转单接口的类实例
	 */
	public static IWorkPlugsFiVoucherInterface getFiVoucherInstance(UserContext uc,String key,HashMap formdata)
	{
		if(_voucherlist == null)
		{
			loadVoucherXML();
		}
		// Hashtable.get throws NullPointerException for a null key, so callers must pass a
		// non-null key; an unknown key falls through to the final null.
		ConfigModel configModel = _voucherlist.get(key);
		if(configModel != null)
		{
			Constructor cons = null;
			try
			{
				cons = configModel.getCons();
				// A null constructor means the class or its (UserContext, HashMap) constructor
				// could not be resolved at load time; the entry is still registered, and this
				// returns null without printing anything.
				if(cons == null) return null;
				// The argument order must match the parameter types used to resolve the
				// constructor in the loaders: UserContext first, then the form data map.
				Object[] params = { uc , formdata };
				// If the configured class does not implement the voucher interface, the cast
				// throws ClassCastException, which the generic catch prints before the method
				// returns null.
				return (IWorkPlugsFiVoucherInterface) cons.newInstance(params);
			}
			catch (InstantiationException ie) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]构造实例时出错!");
				ie.printStackTrace(System.err);
			}
			catch (IllegalAccessException le) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]抛出IllegalAccessException!");
				le.printStackTrace(System.err);
			}
			catch (InvocationTargetException invoke) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]抛出InvocationTargetException!");
				invoke.printStackTrace(System.err);
			}
			catch (Exception e) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]抛出Exception!");
				e.printStackTrace(System.err);
			}
		}
		return null;
	}
	/**
	 * 根据路由的key返回路由接口的实例
	 * @param uc 上下文
	 * @param key 路由的key值
	 * @param formdata 表单数据
	 * @return 返回实现了IWorkPlugsFiRouteInterface路由接口的类实例
	 */
	public static IWorkPlugsFiRouteInterface getFiRouteInstance(UserContext uc,String key,HashMap formdata)
	{
		if(_routelist == null)
		{
			loadVoucherXML();
		}
		// As in the voucher lookup, a null key makes Hashtable.get throw NullPointerException.
		ConfigModel configModel = _routelist.get(key);
		if(configModel != null)
		{
			Constructor cons = null;
			try
			{
				cons = configModel.getCons();
				if(cons == null) return null;
				Object[] params = { uc , formdata };
				return (IWorkPlugsFiRouteInterface) cons.newInstance(params);
			}
			catch (InstantiationException ie) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]构造实例时出错!");
				ie.printStackTrace(System.err);
			}
			catch (IllegalAccessException le) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]抛出IllegalAccessException!");
				le.printStackTrace(System.err);
			}
			catch (InvocationTargetException invoke) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]抛出InvocationTargetException!");
				invoke.printStackTrace(System.err);
			}
			catch (Exception e) {
				System.err.println("iwork ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]抛出Exception!");
				e.printStackTrace(System.err);
			}
		}
		return null;
	}
	
	/**
	 * 获取转单定义模型
	 * @param key 转单定义主键
	 * @return 如果找到转单模型就返回，否则返回null
	 */
	public static ConfigModel getVoucherModel(String key)
	{
		// Reading the field once into a local keeps the scan on one list even if a reload swaps
		// the field during the loop.
		List tempList = _sortVoucherList;
		ConfigModel model = null;
		// A null or empty key returns null without scanning.
		if(tempList != null && key != null && !"".equals(key))
		{
			for(int i=0;i<tempList.size();i++)
			{
				ConfigModel temp = (ConfigModel)tempList.get(i);
				// With duplicate keys in the file, this returns the first matching entry in file
				// order, while the Hashtable keeps the last one, because later puts overwrite
				// earlier ones. For two entries with key "a", this method returns the first and
				// getFiVoucherInstance builds the second.
				if(temp != null && temp.getKey().equals(key))
				{
					model = temp;
					break;
				}
			}
		}
		return model;
	}
	/**
	 * 获取路由定义模型
	 * @param key 路由定义主键
	 * @return 如果找到路由模型就返回，否则返回null
	 */
	public static ConfigModel getRouteModel(String key)
	{
		List tempList = _sortRouteList;
		ConfigModel model = null;
		if(tempList != null && key != null && !"".equals(key))
		{
			for(int i=0;i<tempList.size();i++)
			{
				ConfigModel temp = (ConfigModel)tempList.get(i);
				if(temp != null && temp.getKey().equals(key))
				{
					model = temp;
					break;
				}
			}
		}
		return model;
	}
	/**
	 * Reloads only the voucher definitions; route definitions stay as loaded by the static
	 * initializer.
	 */
	public static void reloadXML()
	{
		loadVoucherXML();
	}
	
	/**
	 * 载入转单定义配置
	 */
	private static void loadVoucherXML()
	{
		// Both collections are built anew and replace the old ones once the file is read, so readers
		// never see them half filled. If reading fails, they are replaced by what was read before
		// the failure rather than keeping earlier definitions.
		Hashtable<Object,ConfigModel> voucherlist = new Hashtable<Object, ConfigModel>();
		List<ConfigModel> sortVoucherList = new ArrayList();
		Class[] parameterTypes = { UserContext.class, HashMap.class };
		// The classpath root's parent is used as the folder. For a root of
		// "/opt/my%20app/WEB-INF/classes/", getParent gives "/opt/my%20app/WEB-INF", and the
		// replace below turns it into "/opt/my app/WEB-INF". Only the %20 escape is decoded.
		String web_inf_Path = new File(ServerConfigParser.class.getResource("/").getPath()).getParent();
		web_inf_Path = web_inf_Path.replace("%20", " ");
		File file = new File(web_inf_Path + File.separator + xml);
		SAXReader saxreader = new SAXReader();
		Document doc = DocumentFactory.getInstance().createDocument();
		try
		{
			// With these features off, the parser does not expand entities that refer to external
			// resources while reading the file.
			saxreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = saxreader.read(file);
			// Expected nesting is root > voucher > voucher-interface > fields. Each
			// voucher-interface becomes one entry, including several under one voucher, and other
			// children of a voucher are ignored.
			Iterator it = doc.getRootElement().elementIterator("voucher");
			while (it.hasNext())
			{
				Element element = (Element) it.next();
				Iterator interfacelist = element.elementIterator();
				while (interfacelist.hasNext())
				{
					Element subElement = (Element) interfacelist.next();
					if(subElement.getName().equals("voucher-interface"))
					{
						Iterator iit = subElement.elementIterator();
						ConfigModel configModel = new ConfigModel();
						// If a field element appears twice within one voucher-interface, the later
						// value overwrites the earlier one.
						while (iit.hasNext())
						{
							Element ielement = (Element) iit.next();
							if (ielement.getName().equals("key") && ielement.getText() != null)
							{
								try
								{
									configModel.setKey(ielement.getText());
								}											
								catch (Exception e)
								{
									e.printStackTrace(System.err);
									// The key falls back to "default" only if setKey itself
									// throws.
									configModel.setKey("default");
								}
							}
							if (ielement.getName().equals("title"))
							{
								configModel.setTitle(ielement.getText());
							}
							if (ielement.getName().equals("interface-class"))
							{
								configModel.setInterfaceClass(ielement.getText());
							}
							if (ielement.getName().equals("implements-class"))
							{
								configModel.setImplementsClass(ielement.getText());
							}
							if (ielement.getName().equals("desc"))
							{
								configModel.setDesc(ielement.getText());
							}
						}
						Constructor cons = null;
						try
						{
							// On any failure here cons stays null, and the entry is still stored
							// below so that the model lookups can find it.
							cons = ClassReflect.getConstructor(configModel.getImplementsClass(),parameterTypes);
						}
						catch (ClassNotFoundException ce)
						{
							System.err.println("ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]没有找到!");
						}
						catch (NoSuchMethodException ne)
						{
							System.err.println("ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]构造方法不匹配!");
							ne.printStackTrace(System.err);
						}
						catch (Exception e)
						{
							e.printStackTrace(System.err);
						}
						configModel.setCons(cons);
						// Hashtable rejects a null key with NullPointerException. The outer catch
						// takes it, ending the load with only the entries added so far.
						voucherlist.put(configModel.getKey(), configModel);
						sortVoucherList.add(configModel);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
		_voucherlist = voucherlist;
		_sortVoucherList = sortVoucherList;
	}
	/**
	 * 载入路由定义配置
	 */
	private static void loadRouteXML()
	{	
		// The route collections are replaced with empty ones first and filled in place while the
		// file is read. If reading fails, only the routes added before the failure remain.
		_routelist = new Hashtable<Object, ConfigModel>();
		_sortRouteList = new ArrayList();
		Class[] parameterTypes = { UserContext.class, HashMap.class };
		String web_inf_Path = new File(ServerConfigParser.class.getResource("/").getPath()).getParent();
		web_inf_Path = web_inf_Path.replace("%20", " ");
		File file = new File(web_inf_Path + File.separator + xml);
		SAXReader saxreader = new SAXReader();
		Document doc = DocumentFactory.getInstance().createDocument();
		try
		{
			saxreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = saxreader.read(file);
			// Route entries use the same file and the same field layout as vouchers, nested as
			// root > route > route-interface > fields.
			Iterator it = doc.getRootElement().elementIterator("route");
			while (it.hasNext())
			{
				Element element = (Element) it.next();
				Iterator interfacelist = element.elementIterator();
				while (interfacelist.hasNext())
				{
					Element subElement = (Element) interfacelist.next();
					if(subElement.getName().equals("route-interface"))
					{
						Iterator iit = subElement.elementIterator();
						ConfigModel configModel = new ConfigModel();
						while (iit.hasNext())
						{
							Element ielement = (Element) iit.next();
							if (ielement.getName().equals("key") && ielement.getText() != null)
							{
								try
								{
									configModel.setKey(ielement.getText());
								}											
								catch (Exception e)
								{
									e.printStackTrace(System.err);
									configModel.setKey("default");
								}
							}
							if (ielement.getName().equals("title"))
							{
								configModel.setTitle(ielement.getText());
							}
							if (ielement.getName().equals("interface-class"))
							{
								configModel.setInterfaceClass(ielement.getText());
							}
							if (ielement.getName().equals("implements-class"))
							{
								configModel.setImplementsClass(ielement.getText());
							}
							if (ielement.getName().equals("desc"))
							{
								configModel.setDesc(ielement.getText());
							}
						}
						Constructor cons = null;
						try
						{
							cons = ClassReflect.getConstructor(configModel.getImplementsClass(),parameterTypes);
						}
						catch (ClassNotFoundException ce)
						{
							System.err.println("ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]没有找到!");
						}
						catch (NoSuchMethodException ne)
						{
							System.err.println("ClassLoader>>在FiConfigFactory中,定义的组件类["+configModel.getImplementsClass()+"]构造方法不匹配!");
							ne.printStackTrace(System.err);
						}
						catch (Exception e)
						{
							e.printStackTrace(System.err);
						}
						configModel.setCons(cons);
						// As with vouchers, a duplicate key overwrites the Hashtable entry while
						// the list keeps both entries in file order.
						_routelist.put(configModel.getKey(), configModel);
						_sortRouteList.add(configModel);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
	/**
	 * Returns the live Hashtable itself, so a caller's changes affect lookups. After reloadXML
	 * replaces the field, a reference obtained earlier no longer reflects the current definitions.
	 */
	public static Hashtable<Object,ConfigModel> get_VoucherList() {
		return _voucherlist;
	}
	public static List<ConfigModel> get_VoucherSortList() {
		return _sortVoucherList;
	}
	public static Hashtable<Object,ConfigModel> get_routeList() {
		return _routelist;
	}
	/**
	 * Returns the live route list, which is the same object that getRouteModel scans.
	 */
	public static List get_routeSortList() {
		return _sortRouteList;
	}
	
}
