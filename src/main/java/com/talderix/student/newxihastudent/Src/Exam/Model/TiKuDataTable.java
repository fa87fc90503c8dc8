/*
 * Shared string constants for exercise modes, car types and subjects. MyTikuInfo takes its
 * defaults from Car, ORDER and KEMU1. QuestionDao.queryByExam compares its course argument to
 * KEMU1, so a kemu1 exam gets 100 questions only when the caller passes this exact string.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

public class TiKuDataTable {

    public static final String TikuItemKey = "ti ku tiem key";

    //章系数和节系数
    public static final String CHAPTER = "chapter";
    //特殊系数
    public static final String SPECIAL = "special";
    //乱序系数
    public static final String RANDOM = "random";
    //顺序系数
    public static final String ORDER = "order";
    //错题系数
    public static final String WRONG = "wrong";
    //考试系数
    public static final String EXAM = "exam";
    //收藏系数
    public static final String FAVORITE = "favorite";

    //车类型
    public static final String Huoyun = "huoyun";
    public static final String Car = "car";
    public static final String Bus = "bus";
    public static final String Moto = "moto";
    public static final String Truck = "truck";
    public static final String Keyun = "keyun";
    public static final String Weixian = "weixian";
    public static final String ChuZu = "chuzu";
    public static final String Jiaolian = "jiaolian";
    public static final String ZIGEZHENG = "zigezheng";


    //科目模式
    public static final String KEMU1 = "kemu1";
    /**
     * KEMU2, KEMU3 and KEMU4 have no rule of their own in queryByExam; any course other than KEMU1
     * gets 50 questions.
     */
    public static final String KEMU2 = "kemu2";
    public static final String KEMU3 = "kemu3";
    public static final String KEMU4 = "kemu4";

}
