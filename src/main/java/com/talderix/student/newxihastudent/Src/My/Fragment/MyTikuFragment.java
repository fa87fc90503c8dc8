/*
 * Lets the user pick one of four vehicle types for their question bank, shows how many questions
 * the local database holds for that type, and saves the choice on confirm. bindView restores the
 * last saved type through setCarType, and each type click calls setCarType again. setCarType
 * updates the selected state and the count. The confirm button stores the type in MyTikuInfo,
 * posts it on the EventBus and closes the page.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionDao;

import org.greenrobot.eventbus.EventBus;

public class MyTikuFragment extends BasicFragment {
    private TextView carTv, truckTv, busTv, motoTv, numTv, confirmTv;
    private String carType;

    /**
     * The four TextViews are only set in bindView, so this must not be called before the view
     * exists. A type other than the four known strings changes no selection but is still stored
     * and counted.
     */
    public void setCarType(String carType){
        this.carType = carType;
        if (carType.equals("car")) {
            carTv.setSelected(true);
            truckTv.setSelected(false);
            busTv.setSelected(false);
            motoTv.setSelected(false);
        } else if (carType.equals("truck")) {
            carTv.setSelected(false);
            truckTv.setSelected(true);
            busTv.setSelected(false);
            motoTv.setSelected(false);
        } else if (carType.equals("bus")) {
            carTv.setSelected(false);
            truckTv.setSelected(false);
            busTv.setSelected(true);
            motoTv.setSelected(false);
        } else if (carType.equals("moto")) {
            carTv.setSelected(false);
            truckTv.setSelected(false);
            busTv.setSelected(false);
            motoTv.setSelected(true);
        }

        // The count refreshes on every selection, including the restore done from bindView.
        getQuestionsByCarType();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("我的题库");
        View v = layoutView(R.layout.fragment_my_tiku);
        numTv = (TextView) v.findViewById(R.id.numTv);
        carTv = (TextView) v.findViewById(R.id.carTv);
        truckTv = (TextView) v.findViewById(R.id.truckTv);
        busTv = (TextView) v.findViewById(R.id.busTv);
        motoTv = (TextView) v.findViewById(R.id.motoTv);
        confirmTv = (TextView) v.findViewById(R.id.confirmTv);
        carTv.setOnClickListener(this);
        truckTv.setOnClickListener(this);
        busTv.setOnClickListener(this);
        motoTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        // A saved type with length zero leaves all four options unselected and the count text
        // unset.
        MyTikuInfo info = ASManager.getASObject(MyTikuInfo.class);
        if (info.carType.length() > 0){
            setCarType(info.carType);
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view == carTv){
            setCarType("car");
        } else if(view == truckTv){
            setCarType("truck");
        } else if(view == busTv){
            setCarType("bus");
        } else if(view == motoTv){
            setCarType("moto");
        } else if(view == confirmTv){
            // Confirm does nothing until a type has been chosen. After MyTikuInfo.clear(), the
            // stored object is read again, given the new type, saved, and posted to subscribers
            // before the page is popped.
            if (carType != null && carType.length() > 0){
                MyTikuInfo.clear();
                MyTikuInfo info = ASManager.getASObject(MyTikuInfo.class);
                info.carType = carType;
                ASManager.saveObject(info);
                EventBus.getDefault().post(info);
                pop();
            }
        }
    }

    /**
     * Counts the questions for the current carType through a new QuestionDao and shows it as the
     * total. For example, 1200 matching rows gives "共1200题".
     */
    private void getQuestionsByCarType(){
        QuestionDao questionDao = new QuestionDao(getContext());
        long count = questionDao.queryByCarTypeCount(carType);
        numTv.setText("共" + count + "题");
    }
}
