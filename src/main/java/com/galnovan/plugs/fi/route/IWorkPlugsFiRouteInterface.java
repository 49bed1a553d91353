/*
 * Route contract with one method that returns a String result.
 */
package com.galnovan.plugs.fi.route;

public interface IWorkPlugsFiRouteInterface {
	public String execute();
}
