/*
 * Converts dp to pixels by multiplying by density, so 10 dp at density 3 gives 30 px.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;

public class TDevice {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
