/*
 * Lists the electronic-coach topics and opens the tapped one in a WebFragment, passing its address
 * under the "WebFragment.Url" bundle key. Seven rows map to fixed pages; the report row (baogaoRl)
 * needs a logged-in User and builds its address from the user's phone and today's date.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.DateUtil;
import com.talderix.student.newxihastudent.Src.My.Model.User;

public class MyEcoachFragment extends BasicFragment {
    /**
     * These fields only attach this fragment as the click listener; onClick tells the rows apart
     * by view id.
     */
    private RelativeLayout carmark,Quarterturn,backtreasury,Sideparking,Curvedriving,rampss,kaoshi,changdibiaoxianRl;
    @Override
    public View bindView() {
        getTitleLabel().setText("电子教练");
        View view = layoutView(R.layout.fragment_my_ecoach);
        carmark = (RelativeLayout) view.findViewById(R.id.newcarmark);
        carmark.setOnClickListener(this);
        backtreasury= (RelativeLayout) view.findViewById(R.id.backtreasury);
        backtreasury.setOnClickListener(this);
        Sideparking= (RelativeLayout) view.findViewById(R.id.Sideparking);
        Sideparking.setOnClickListener(this);
        Quarterturn = (RelativeLayout) view.findViewById(R.id.Quarterturn);
        Quarterturn.setOnClickListener(this);
        rampss = (RelativeLayout) view.findViewById(R.id.rampss);
        rampss.setOnClickListener(this);
        Curvedriving = (RelativeLayout) view.findViewById(R.id.Curvedriving);
        Curvedriving.setOnClickListener(this);
        kaoshi= (RelativeLayout) view.findViewById(R.id.baogaoRl);
        kaoshi.setOnClickListener(this);
        changdibiaoxianRl
                = (RelativeLayout) view.findViewById(R.id.changdibiaoxianRl);
        changdibiaoxianRl.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The left navigation button also arrives here; returning keeps it from pushing a page as
        // well.
        if (v==getLeftBtn()){
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.newcarmark://车型识别
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/carIdentification.php");
                break;
            case R.id.backtreasury:
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/garage.php");
                break;
            case R.id.Sideparking:
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/lateral.php");
                break;
            case R.id.Quarterturn:
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/angleturn.php");
                break;
            case R.id.rampss:
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/ramp.php");
                break;
            case R.id.Curvedriving:
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/curve.php");
                break;
            case R.id.changdibiaoxianRl:
                bundle.putString("WebFragment.Url", "http://api2.school.example:8001/m/ecoach/siteLine.php");
                break;
            case R.id.baogaoRl:
                // A logged-out user is sent to the login screen instead, and the report does not
                // open afterwards; the row must be tapped again after signing in.
                if (!User.isLogin()) {
                    push(new LoginByPasswordFragment());
                    return;
                }
                // The phone and DateUtil.getTodayFormat() fill the two %s slots, so the report is
                // for the signed-in user on the current day.
                String url = String.format("http://w.school.example:8001/service/m/elecoach/home/index?phone=%s&datetime=%s", User.getPhone(), DateUtil.getTodayFormat());
                bundle.putString("WebFragment.Url", url);
                break;

            default:
                break;
        }
            // Every case that breaks reaches this line, default included, so an id not listed
            // above pushes a WebFragment whose bundle has no URL.
            push(new WebFragment(), bundle);

    }

}
