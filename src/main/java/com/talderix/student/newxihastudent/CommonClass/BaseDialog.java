/*
 * Base for dialogs that builds itself in a fixed order when first created: it sets the layout a
 * subclass names, then runs the view hook and then the event hook, so both hooks find the views
 * already inflated.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog {

    protected Context mContext;


    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
    protected void showMessage(String message){

    };
    protected void showMessage(String message, int seconds){

    };

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initEvent();
    }

    /**
     * Must return a layout resource id, because it becomes the content view before either hook
     * runs.
     */
    protected abstract int getLayoutId();

    protected void initEvent() {

    }

    protected void initView() {

    }

}
