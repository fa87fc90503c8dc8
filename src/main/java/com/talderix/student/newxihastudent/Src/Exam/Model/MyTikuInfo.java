/*
 * Holds a learner's practice state: the chosen car type, the exercise mode, the current subject, a
 * resume position per subject, and the wrong and favourite question ids for subjects 1 and 4.
 * clear() resets the copy stored by ASManager and saves it back.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model;

import com.apis.ui.ASManager;

import java.util.TreeSet;

public class MyTikuInfo {

    public String carType = TiKuDataTable.Car;

    public String currentExcise = TiKuDataTable.ORDER;

    //科目1
    public String currentItem = TiKuDataTable.KEMU1;

    //科目1练习位置
    public int kemu1Position = 1;

    //科目4练习位置
    public int kemu4Position = 1;

    //科目1错题
    public TreeSet<Integer> kemu1WrongQuestions;

    //科目4错题
    public TreeSet<Integer> kemu4WrongQuestions;

    //科目1收藏
    public TreeSet<Integer> kemu1SelectQuestions;

    //科目4收藏
    public TreeSet<Integer> kemu4SelectQuestions;

    /**
     * All four sets are created here, so objects built by this constructor can be used by clear()
     * without null checks. TreeSet keeps the ids sorted and drops duplicates.
     */
    public MyTikuInfo() {
        kemu1WrongQuestions = new TreeSet<>();
        kemu4WrongQuestions = new TreeSet<>();
        kemu1SelectQuestions = new TreeSet<>();
        kemu4SelectQuestions = new TreeSet<>();
    }

    public static void clear() {
        MyTikuInfo myTiku = ASManager.getASObject(MyTikuInfo.class);
        myTiku.kemu1Position = 1;
        myTiku.kemu4Position = 1;

        myTiku.kemu1WrongQuestions.clear();
        myTiku.kemu4WrongQuestions.clear();

        myTiku.kemu1SelectQuestions.clear();
        myTiku.kemu4SelectQuestions.clear();

        ASManager.saveObject(myTiku);
    }
}
