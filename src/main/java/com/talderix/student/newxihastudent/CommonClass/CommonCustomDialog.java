/*
 * Builds a dialog from a fixed layout with one content text and two button texts, looking up all
 * three views in the constructor. Callers then set the texts and the click listeners through the
 * setters.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;

/**
 * 通用提示框：一段内容，左右两个按钮；按钮的监听自己负责关闭对话框
 */
public class CommonCustomDialog extends Dialog {

    private TextView contentTv;
    private TextView btnLeft;
    private TextView btnRight;

    public CommonCustomDialog(Context context) {
        // The views are found right after setContentView, so any setter can be called as soon as
        // the constructor returns.
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_common);
        contentTv = (TextView) findViewById(R.id.dialogContentTv);
        btnLeft = (TextView) findViewById(R.id.dialogLeftBtn);
        btnRight = (TextView) findViewById(R.id.dialogRightBtn);
    }

    public void setDialogContent(String content) {
        contentTv.setText(content);
    }

    /**
     * 每项一行
     */
    public void setDialogContent(String[] lines) {
        // For example {"A", "B"} shows as two lines, and an empty array leaves the text empty.
        contentTv.setText(TextUtils.join("\n", lines));
    }

    public void setLeftBtnText(String text) {
        btnLeft.setText(text);
    }

    public void setRightBtnText(String text) {
        btnRight.setText(text);
    }

    /**
     * Each call replaces the earlier listener on that button.
     */
    public void setLeftBtnListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setRightBtnListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    /**
     * Exposes the left button view so callers can change more than its text and listener, such as
     * its visibility.
     */
    public View getBtnLeft() {
        return btnLeft;
    }
}
