/*
 * Subclass of HttpBasicModel that declares no members of its own.
 */
package com.talderix.student.newxihastudent.Src.Order.Model;

import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;

public class OrderChangeEvent extends HttpBasicModel {
}
