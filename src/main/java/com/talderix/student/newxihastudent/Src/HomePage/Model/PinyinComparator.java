package com.talderix.student.newxihastudent.Src.HomePage.Model;

import java.util.Comparator;

/**
 * Orders cities by spelling, with "@" sorted first and "#" last. Equal spellings compare equal;
 * other spellings use String.compareTo.
 */
public class PinyinComparator implements Comparator<City> {

    @Override
    public int compare(City lhs, City rhs) {
        if(lhs.spelling.equals(rhs.spelling)){
            return 0;
        }else if(lhs.spelling.equals("@")||rhs.spelling.equals("#")){
            return -1;
        }else if(lhs.spelling.equals("#")||rhs.spelling.equals("@")){
            return 1;
        }else {
            return lhs.spelling.compareTo(rhs.spelling);
        }
    }
}
