/*
 * Default route that inherits the stored context and form data but uses neither; its execute only
 * logs the time.
 */
package com.galnovan.plugs.fi.route.impl;

import com.galnovan.core.organization.context.UserContext;
import com.galnovan.plugs.fi.route.IWorkPlugsFiRouteAbst;

import java.util.Date;
import java.util.HashMap;

public class IWorkPlugsFiRouteDefaultImpl extends IWorkPlugsFiRouteAbst{

	
	public IWorkPlugsFiRouteDefaultImpl(UserContext context,HashMap hash) {
		super(context, hash);
	}

	@Override
	public String execute() {
		// Prints a marker line and the current time to standard output, then returns null as the
		// base class does.
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+new Date());
		return null;
	}

}
