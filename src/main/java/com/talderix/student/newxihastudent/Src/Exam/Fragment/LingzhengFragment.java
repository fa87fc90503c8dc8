/*
 * Shows eight tappable text views from fragment_lingzheng and opens a web page for the one that is
 * tapped. onCreateView inflates the layout, finds the views and makes this fragment their single
 * click listener. onClick then builds a URL whose f parameter identifies the tapped view and
 * pushes a WebFragment through ApisTabActivity, passing that URL in a bundle. The lt parameter
 * comes from carType on the MyTikuInfo object returned by ASManager.getASObject, and it is read at
 * click time.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;

public class LingzhengFragment extends Fragment implements View.OnClickListener {
    private TextView nalilingTv;
    private TextView nianshenTv;
    private TextView guashiTv;
    private TextView huanjiazhaoTv;
    private TextView shangluTv;
    private TextView kaicheTv;
    private TextView tingcheTv;
    private TextView jiashijiqiaoTv;

    public LingzhengFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lingzheng, container, false);

        nalilingTv = (TextView) view.findViewById(R.id.nalilingTv);
        nianshenTv = (TextView) view.findViewById(R.id.nianshenTv);
        guashiTv = (TextView) view.findViewById(R.id.guashiTv);
        huanjiazhaoTv = (TextView) view.findViewById(R.id.huanjiazhaoTv);
        shangluTv = (TextView) view.findViewById(R.id.shangluTv);
        kaicheTv = (TextView) view.findViewById(R.id.kaicheTv);
        tingcheTv = (TextView) view.findViewById(R.id.tingcheTv);
        jiashijiqiaoTv = (TextView) view.findViewById(R.id.jiashijiqiaoTv);

        nalilingTv.setOnClickListener(this);
        nianshenTv.setOnClickListener(this);
        guashiTv.setOnClickListener(this);
        huanjiazhaoTv.setOnClickListener(this);
        shangluTv.setOnClickListener(this);
        kaicheTv.setOnClickListener(this);
        tingcheTv.setOnClickListener(this);
        jiashijiqiaoTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only lt in the base URL varies, and carType is read on every click, so a car type
        // changed elsewhere shows up on the next tap without the view being rebuilt.
        String url = "http://m.drivingschool.example:8001/jiakaotiku/article/graduate?cl=ios&st=nazheng&lt=" + ASManager.getASObject(MyTikuInfo.class).carType + "&f=";
        // Views are matched by identity against the stored fields and mapped in field order to f=1
        // through f=8. For example, tapping kaicheTv ends the URL in f=6. A view that matches none
        // leaves f empty.
        if (view == nalilingTv) {
            url += "1";
        } else if (view == nianshenTv) {
            url += "2";
        } else if (view == guashiTv) {
            url += "3";
        } else if (view == huanjiazhaoTv) {
            url += "4";
        } else if (view == shangluTv) {
            url += "5";
        } else if (view == kaicheTv) {
            url += "6";
        } else if (view == tingcheTv) {
            url += "7";
        } else if (view == jiashijiqiaoTv) {
            url += "8";
        }

        // The URL is stored under the key "WebFragment.Url", and a new WebFragment instance is
        // created for every tap.
        Bundle bundle = new Bundle();
        bundle.putString("WebFragment.Url", url);
        ApisTabActivity.push(new WebFragment(), bundle);
    }
}
