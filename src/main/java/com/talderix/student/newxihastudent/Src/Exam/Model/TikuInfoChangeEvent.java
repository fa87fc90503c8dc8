package com.talderix.student.newxihastudent.Src.Exam.Model;

/**
 * 练习中信息发送改变
 */

public class TikuInfoChangeEvent {
}
