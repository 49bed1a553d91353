/*
 * Stand-in for the host platform's ServerConfigParser (not the real host): the plug-in only uses
 * the class to find the classes root.
 */
package com.galnovan.app.conf;

public class ServerConfigParser {
}
