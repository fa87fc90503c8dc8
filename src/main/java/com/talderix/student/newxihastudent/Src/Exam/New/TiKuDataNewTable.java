/*
 * Constants shared by the question-bank screens: the argument key for the subject, the subject
 * numbers, the car-type codes and the practice-mode codes.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

public class TiKuDataNewTable {

    /**
     * Bundle key from which Kemu1NewFragment reads the subject; the sender must use this exact
     * string.
     */
    public static final String TikuItemKey = "ti ku tiem key";

    /**
     * Subject numbers. KEMU1 selects the kemu1 fields of MyTikuNewInfo in Kemu1NewFragment, and
     * any other value selects the kemu4 ones.
     */
    public static final int KEMU1 = 1;
    public static final int KEMU2 = 2;
    public static final int KEMU3 = 3;
    public static final int KEMU4 = 4;
    /**
     * 选择的车型
     */
    public static final String Car = "xc"; // 小车
    /**
     * Car, Truck, Bus and Moto are the four codes MyTikuNewFragment offers and compares with
     * equals.
     */
    public static final String Truck = "hc"; // 货车
    public static final String Bus = "kc"; // 客车
    public static final String Moto = "mtc"; // 摩托车
    public static final String Keyun = "keyun"; // 客运
    public static final String Jiaolian = "jiaolian"; // 教练
    public static final String Weixian = "weixian"; // 危险
    public static final String ChuZu = "chuzu"; // 出租
    public static final String Huoyun = "huoyun"; // 货运
    public static final String ZIGEZHENG = "zigezheng";

    /**
     * Mode codes written to MyTikuNewInfo.currentExcise before a practice screen is pushed.
     */
    public static final String RANDOM = "random"; // 随机练习
    public static final String ORDER = "order"; // 顺序练习
    public static final String WRONG = "wrong"; // 错题收藏
    public static final String SPECIAL = "special"; // 专项练习
    public static final String EXAM = "exam"; // 考试
    public static final String CHAPTER = "chapter"; // 章节练习
    public static final String FAVORITE = "favorite"; // 我收藏的
}
