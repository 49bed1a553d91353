/*
 * Base route that stores a user context and a form-data map passed to its constructor and exposes
 * them through getters and setters; its execute returns null, so subclasses override it to do any
 * work.
 */
package com.galnovan.plugs.fi.route;

import com.galnovan.core.organization.context.UserContext;

import java.util.HashMap;

public class IWorkPlugsFiRouteAbst implements IWorkPlugsFiRouteInterface {
	private UserContext context;
	private HashMap formData;
	

	/**
	 * Assigns through the setters, so a subclass that overrides setContext or setFormData runs
	 * that code during construction.
	 */
	public IWorkPlugsFiRouteAbst(UserContext context,HashMap hash){
		this.setContext(context);
		this.setFormData(hash);
	}
	
	
	@Override
	public String execute() {
		return null;
	}


	public UserContext getContext() {
		return context;
	}


	public void setContext(UserContext context) {
		this.context = context;
	}


	public HashMap getFormData() {
		return formData;
	}


	public void setFormData(HashMap formData) {
		this.formData = formData;
	}

}
