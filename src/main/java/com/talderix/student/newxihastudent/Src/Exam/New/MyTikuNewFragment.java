/*
 * Lets the user pick one of four vehicle types, shows how many questions that type has, and stores
 * the choice. setCarType keeps the pick in the carType field, marks the matching tab selected and
 * recounts. It needs the views from bindView, which also preselects the stored type. Confirming
 * resets all saved progress via MyTikuNewInfo.clear and saves the new type. It then posts the info
 * on the default EventBus, so subscribers such as Kemu1NewFragment refresh, and closes the screen.
 */
package com.talderix.student.newxihastudent.Src.Exam.New;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionCategoryDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteDao;

import org.greenrobot.eventbus.EventBus;

public class MyTikuNewFragment extends BasicFragment  {

    private TextView numTv;
    private TextView carTv;
    private TextView truckTv;
    private TextView busTv;
    private TextView motoTv;
    private TextView confirmTv;

    /**
     * Pending selection, written to the stored info only on confirm; null until setCarType first
     * runs.
     */
    private String carType ;

    public void setCarType(String carType) {
        this.carType = carType;
        // A value that matches none of the four branches leaves every selection state as it was,
        // but it still becomes carType and is counted.
        if (carType.equals(TiKuDataNewTable.Car)) {
            carTv.setSelected(true);
            truckTv.setSelected(false);
            busTv.setSelected(false);
            motoTv.setSelected(false);
        } else if (carType.equals(TiKuDataNewTable.Truck)) {
            carTv.setSelected(false);
            truckTv.setSelected(true);
            busTv.setSelected(false);
            motoTv.setSelected(false);
        } else if (carType.equals(TiKuDataNewTable.Bus)) {
            carTv.setSelected(false);
            truckTv.setSelected(false);
            busTv.setSelected(true);
            motoTv.setSelected(false);
        } else if (carType.equals(TiKuDataNewTable.Moto)) {
            carTv.setSelected(false);
            truckTv.setSelected(false);
            busTv.setSelected(false);
            motoTv.setSelected(true);
        }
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
        View view = layoutView(R.layout.fragment_my_tiku);
        numTv = (TextView) view.findViewById(R.id.numTv) ;
        carTv = (TextView) view.findViewById(R.id.carTv) ;
        truckTv = (TextView) view.findViewById(R.id.truckTv) ;
        busTv = (TextView) view.findViewById(R.id.busTv) ;
        motoTv = (TextView) view.findViewById(R.id.motoTv) ;
        confirmTv = (TextView) view.findViewById(R.id.confirmTv) ;

        carTv.setOnClickListener(this);
        truckTv.setOnClickListener(this);
        busTv.setOnClickListener(this);
        motoTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class) ;
        // An empty stored type skips preselection and leaves carType unset.
        if (info.carType.length() > 0 ) {
            setCarType(info.carType);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first, then handles the type tabs and confirm.
        super.onClick(v) ;
        if (v == carTv) {
            setCarType(TiKuDataNewTable.Car);
        } else if (v == truckTv) {
            setCarType(TiKuDataNewTable.Truck);
        } else if (v == busTv) {
            setCarType(TiKuDataNewTable.Bus);
        } else if (v == motoTv) {
            setCarType(TiKuDataNewTable.Moto);
        } else if (v == confirmTv) {
            // 确定
            if (carType.length() > 0) {
                // Clearing runs first and saves on its own, so positions and the wrong and
                // selected sets are reset even when the same type is confirmed again. The object
                // is then fetched again and saved a second time with the new type.
                MyTikuNewInfo.clear();
                MyTikuNewInfo info = ASManager.getASObject(MyTikuNewInfo.class);
                info.carType = carType;
                ASManager.saveObject(info);

                // Posted after saving, so a subscriber that re-reads the stored object sees the
                // new type.
                EventBus.getDefault().post(info);
                pop();
            }
        }
    }

    private void getQuestionsByCarType() {
        // 摩托车的题数从分类表统计
        if (carType.equals(TiKuDataNewTable.Moto)) {
            QuestionCategoryDao categoryDao = new QuestionCategoryDao(getContext()) ;
            // Counts by loading the whole category list for the type and taking its size.
            numTv.setText("共" + categoryDao.queryByAll(carType).size() + "题");
        } else {
            WebNoteDao noteDao = new WebNoteDao(getContext()) ;
            // Other types get the count straight from WebNoteDao with a second argument of 0; a
            // count of 1000 shows as "共1000题".
            numTv.setText("共" + noteDao.queryByCarTypeCount(carType, 0) + "题");
        }
    }
}
