/*
 * Offers two entries, wrong questions and favorites. Either one, once storage permission is held,
 * records its mode on MyTikuNewInfo and then opens DoExerciseNewFragment without a bundle.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;

public class TikuWrongSelectNewFragment extends BasicFragment {

    private TextView wrongTv;
    private TextView selectTv;


    @Override
    public View bindView() {
        getTitleLabel().setText("错题收藏");

        View view=layoutView(R.layout.fragment_tiku_wrong_select);
        wrongTv=view.findViewById(R.id.wrongTv);
        selectTv=view.findViewById(R.id.selectTv);

        wrongTv.setOnClickListener(this);
        selectTv.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The check runs before either branch, so without the permission no mode is set and a
        // toast asks the user to grant storage access.
        if(!hasStoragePermission()){
            UIHelper.ToastMessage(getContext(),"请打开存储权限，否则无法答题");
            return;
        }

        if(v==wrongTv){
            ASManager.getASObject(MyTikuNewInfo.class).currentExcise="wrong";
            push(new DoExerciseNewFragment());
        }else if(v==selectTv){
            ASManager.getASObject(MyTikuNewInfo.class).currentExcise="favorite";
            push(new DoExerciseNewFragment());
        }

    }

    public boolean hasStoragePermission(){

        // Only reports the current grant state through checkCallingOrSelfPermission; it never asks
        // the user for the permission.
        return getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")== PackageManager.PERMISSION_GRANTED;

    }
}
