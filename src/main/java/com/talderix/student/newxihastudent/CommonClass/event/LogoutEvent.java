package com.talderix.student.newxihastudent.CommonClass.event;

/**
 * 登录失效后发出，页面据此刷新为未登录状态
 */
public class LogoutEvent {
}
