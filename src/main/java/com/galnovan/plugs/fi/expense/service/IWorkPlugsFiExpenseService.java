/*
 * Declares an empty service class that holds no state or methods.
 */
package com.galnovan.plugs.fi.expense.service;

public class IWorkPlugsFiExpenseService {

}
