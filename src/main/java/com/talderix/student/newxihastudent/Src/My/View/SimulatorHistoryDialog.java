/*
 * Offers two simulator report pages for one user in a dialog. initView fixes the window width at
 * 282 dp, converted to pixels for the device, and makes this dialog the click listener for both
 * project rows. A tap on either row puts a web address ending in userId into a Bundle, asks the
 * owning MyFragment to push a WebFragment with it, and then closes the dialog.
 */
package com.talderix.student.newxihastudent.Src.My.View;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.talderix.student.newxihastudent.CommonClass.BaseDialog;
import com.talderix.student.newxihastudent.CommonClass.TDevice;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyFragment;

public class SimulatorHistoryDialog extends BaseDialog implements View.OnClickListener {
    private String userId;
    private MyFragment myFragment;

    public SimulatorHistoryDialog(Context context , String userId , MyFragment myFragment) {
        super(context, R.style.BoDialog);
        this.userId = userId;
        this.myFragment = myFragment ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_simulator_history;
    }

    @Override
    protected void initView() {
        super.initView();
        // The window attributes are read, changed and written back with setAttributes. The new
        // width only applies once they are written back.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width  = (int) TDevice.dp2px(mContext,282);
        getWindow().setAttributes(p);

        findViewById(R.id.ll_project_1).setOnClickListener(this);
        findViewById(R.id.ll_project_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()){
            case R.id.ll_project_1:
                // userId is appended as the user_id query value exactly as it was passed to the
                // constructor.
                b.putString("WebFragment.Url","http://w.drivingschool.example:8001/service/xadmin/simulator/simulatorTrainingReportView?user_id="+userId);
                myFragment.push(new WebFragment(), b);
                 // Dismissing after the push closes the dialog over the new page.
                 dismiss();
                 break;
            case R.id.ll_project_2:
                b.putString("WebFragment.Url","http://w.drivingschool.example:8001/service/xadmin/simulator/simulatorTrainingRecordView?user_id="+userId);
                myFragment.push(new WebFragment(), b);
                 dismiss();
                break;

            // Taps on any other view that uses this listener do nothing.
            default:
                break;
        }

    }
}
