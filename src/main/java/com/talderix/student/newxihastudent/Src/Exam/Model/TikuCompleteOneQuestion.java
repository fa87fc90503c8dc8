package com.talderix.student.newxihastudent.Src.Exam.Model;

/**
 * 完成一题
 */

public class TikuCompleteOneQuestion {
}
