/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.galnovan.plugs.fi.expense.dao;

public class IWorkPlugsFiExpenseDAO {

}
