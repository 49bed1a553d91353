/*
 * Declares one call, execute, that yields voucher rows as a list of hash maps.
 */
package com.galnovan.plugs.fi.subject;

import java.util.HashMap;
import java.util.List;

public interface IWorkPlugsFiVoucherInterface {
	
	/**
	 * 执行动作，返回凭证list <hashmap>
	 */
	public List<HashMap> execute();
}
