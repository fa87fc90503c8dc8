/*
 * Provides static helpers for a short toast, a loading dialog built from a fixed layout, and
 * hiding the soft keyboard of an activity's focused view.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talderix.student.newxihastudent.R;

/**
 * 界面上的公共操作：提示、加载框、收起键盘
 */
public final class UIHelper {

    public static void ToastMessage(Context context, String msg) {
        // A null context or message shows nothing rather than reaching Toast.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建（不显示）一个加载框
     */
    public static Dialog createLoadingDialog(Context context, String msg, int type) {
        Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.loadingTv)).setText(msg);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
