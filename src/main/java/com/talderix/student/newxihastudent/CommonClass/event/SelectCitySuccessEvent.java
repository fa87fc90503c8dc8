package com.talderix.student.newxihastudent.CommonClass.event;

/**
 * 当前城市改变后发出，列表据此重新加载
 */
public class SelectCitySuccessEvent {
}
