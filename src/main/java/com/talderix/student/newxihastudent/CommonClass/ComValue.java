/*
 * Holds app-wide constants: payment and login credentials, the device-type code, the selectable
 * head image resources, third-party login names, payment type codes and order type names.
 */
package com.talderix.student.newxihastudent.CommonClass;

import com.talderix.student.newxihastudent.R;

public class ComValue {

    public static final String Wx_AppID="YOUR_WX_APP_ID";
    public static final String API_KEY="YOUR_API_KEY";
    public static final String MCH_ID="YOUR_MCH_ID";

    public static final int AndroidDevice=2;
    /**
     * There are sixteen entries, indexed 0 to 15; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int headImage[]={R.mipmap.head_one,R.mipmap.head_two,R.mipmap.head_three,R.mipmap.head_four,
            R.mipmap.head_five,R.mipmap.head_six,R.mipmap.head_seven,R.mipmap.head_eight,
            R.mipmap.head_nine,R.mipmap.head_ten,R.mipmap.head_elven,R.mipmap.head_twelve,
            R.mipmap.head_threeth,R.mipmap.head_forteen,R.mipmap.head_fifteen,R.mipmap.head_sixteen};

    public static final String ThirdLogin_Wx="weixin";
    public static final String ThirdLogin_QQ="qq";

    /**
     * Payment type codes run from 1 to 4 and are all distinct, so they can be compared as plain
     * ints.
     */
    public static final int PayType_Alipay=1;
    public static final int  PayType_Local=2;
    public static final int  PayType_Wx=3;
    public static final int  PayType_Union=4;


    public static final String OrderType_School="signup";
    public static final String OrderType_Ecoach="appoint";
}
