/*
 * Keeps the user context and form data passed to the constructor and implements the voucher
 * contract, whose execute here always returns null instead of a list.
 */
package com.galnovan.plugs.fi.subject;

import com.galnovan.core.organization.context.UserContext;

import java.util.HashMap;
import java.util.List;

public class IWorkPlugsFiVoucherAbst implements IWorkPlugsFiVoucherInterface {

	private UserContext context;
	/**
	 * Raw map assigned by reference through setFormData, so later changes made by the caller to
	 * that map show here.
	 */
	private HashMap formData;

	public IWorkPlugsFiVoucherAbst(UserContext context, HashMap hash) {
		this.setContext(context);
		this.setFormData(hash);
	}

	@Override
	public List<HashMap> execute() {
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
