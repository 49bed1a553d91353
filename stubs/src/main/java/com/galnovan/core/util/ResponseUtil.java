/*
 * Stand-in for the host platform's ResponseUtil (not the real host): writes text to the current
 * Struts response in UTF-8.
 */
package com.galnovan.core.util;

import java.io.IOException;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts2.ServletActionContext;

public class ResponseUtil {
	public static void write(String s) {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html;charset=UTF-8");
		try {
			response.getWriter().write(s);
			response.getWriter().flush();
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
}
