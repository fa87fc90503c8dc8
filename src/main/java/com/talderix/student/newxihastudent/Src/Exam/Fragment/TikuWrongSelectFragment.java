/*
 * Offers two entries, wrong answers and favorites, each of which starts a DoExerciseFragment. A
 * click first requires write-storage permission. It then sets currentExcise on MyTikuInfo to
 * "wrong" or "favorite" and pushes the exercise fragment without arguments.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;

public class TikuWrongSelectFragment extends BasicFragment {
    private TextView wrongTv;
    private TextView selectTv;

    public TikuWrongSelectFragment() {

    }

    @Override
    public View bindView() {
        getTitleLabel().setText("错题收藏");
        View view = layoutView(R.layout.fragment_tiku_wrong_select);
        wrongTv = (TextView) view.findViewById(R.id.wrongTv);
        selectTv = (TextView) view.findViewById(R.id.selectTv);

        wrongTv.setOnClickListener(this);
        selectTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The check runs before the clicked view is identified, so without the permission it
        // blocks any click reaching this method, not just the two entries.
        if (!hasStoragePermission()) {
            UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
            return;
        }

        if (v == wrongTv) {
            MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
            myTikuInfo.currentExcise = "wrong";
            // No bundle is passed; the two branches differ only in the currentExcise value set
            // just before the push.
            push(new DoExerciseFragment());
        } else if (v == selectTv) {
            MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
            myTikuInfo.currentExcise = "favorite";
            push(new DoExerciseFragment());
        }
    }

    public boolean hasStoragePermission() {
        int permission = getContext().checkCallingOrSelfPermission(Manifest
                .permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //拥有权限
            return true;
        } else {
            //没有权限
            return false;
        }
    }
}
