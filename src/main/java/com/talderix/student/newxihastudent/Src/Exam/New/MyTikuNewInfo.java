/*
 * Holds the learner's question-bank state: the chosen car type, the current subject and practice
 * mode, the sequential positions for subjects 1 and 4, and the wrong and selected question ids per
 * subject. Instances are read and saved through ASManager. clear resets progress while keeping the
 * type, subject and mode.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import com.apis.ui.ASManager;

import java.util.TreeSet;

public class MyTikuNewInfo {
    public String carType ;
    public String currentExcise ;
    public int currentItem ;
    public int kemu1Position ;
    public int kemu4Position ;

    /**
     * TreeSet keeps ids unique and in ascending order, so adding the same id twice stores it once.
     */
    public TreeSet<Integer> kemu1WrongQuestions ;
    public TreeSet<Integer> kemu4WrongQuestions ;

    public TreeSet<Integer> kemu1SelectQuestions ;
    public TreeSet<Integer> kemu4SelectQuestions ;

    public MyTikuNewInfo() {
        this.carType = TiKuDataNewTable.Car ;
        this.currentItem = TiKuDataNewTable.KEMU1 ;
        this.currentExcise = TiKuDataNewTable.ORDER ;
        // Positions start at 1, the same value clear restores.
        this.kemu1Position = 1 ;
        this.kemu4Position = 1 ;

        this.kemu1WrongQuestions = new TreeSet<Integer>() ;
        this.kemu4WrongQuestions = new TreeSet<Integer>() ;

        this.kemu1SelectQuestions = new TreeSet<Integer>() ;
        this.kemu4SelectQuestions = new TreeSet<Integer>() ;
    }

    /**
     * Fetches the stored object, resets both positions to 1, empties the four id sets and saves
     * it; carType, currentItem and currentExcise are left untouched.
     */
    public static void clear() {
        MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
        info.kemu1Position = 1 ;
        info.kemu4Position = 1 ;

        info.kemu1WrongQuestions.clear();
        info.kemu4WrongQuestions.clear();

        info.kemu1SelectQuestions.clear();
        info.kemu4SelectQuestions.clear();

        ASManager.saveObject(info);
    }
}
