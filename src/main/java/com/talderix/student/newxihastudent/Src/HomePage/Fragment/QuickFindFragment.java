/*
 * Collects a name, phone, city and area and posts them as a request to find a school or a coach.
 * The kind comes from an int argument read in bindView, which sets the title, the banner image and
 * the type sent with the request. Submit checks that every field is filled, posts the data, and
 * closes the page on a 200 reply.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickFindFragment extends BasicFragment {


    public final static int FindSchool = 1;
    public final static int FindCocah = 2;
    public static final String ValueKey = "QuickFindFragment.ValueKey";

    /**
     * Either FindSchool or FindCocah. Every check compares against FindSchool only, so any other
     * value acts as a coach request.
     */
    int type;
    TextView submitTv, nameView, phoneView, cityView, areaView;
    ImageView img;

    @Override
    public View bindView() {
        Bundle argu = getArguments();
        // A missing value falls back to 0. Since 0 is not FindSchool, such a page shows the coach
        // title and image and sends "coach".
        type = argu.getInt(ValueKey, 0);

        getTitleLabel().setText(type == FindSchool ? "一键找驾校" : "一键找教练");
        View view = layoutView(R.layout.fragment_quick_find);
        img = (ImageView) view.findViewById(R.id.bannerImage);
        nameView = (TextView) view.findViewById(R.id.id_edit_name);
        phoneView = (TextView) view.findViewById(R.id.id_edit_phone);
        cityView = (TextView) view.findViewById(R.id.id_edit_loc1);
        areaView = (TextView) view.findViewById(R.id.id_edit_loc2);

        submitTv = (TextView) view.findViewById(R.id.submitTv);
        submitTv.setOnClickListener(this);

        img.setImageResource(type == FindSchool ? R.mipmap.banner_school : R.mipmap.banner_coach);
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == submitTv) {
            submit();
        }
    }

    public void submit() {
        String name = nameView.getText().toString();
        String phone = phoneView.getText().toString();
        String city = cityView.getText().toString();
        String area = areaView.getText().toString();
        // Only empty text is rejected. Text made only of spaces has a non-zero length and is
        // submitted.
        if (name.length() == 0 || phone.length() == 0 || city.length() == 0 || area.length() == 0) {
            UIHelper.ToastMessage(getContext(), "请填写完整信息");
            return;
        }
        startProgress("提交中", 1);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("name", name);
        values.put("phone", phone);
        values.put("city", city);
        values.put("area", area);
        values.put("type", type == FindSchool ? "school" : "coach");
        HttpUtil.post(NetInterface.findSchoolCoach(), values, new HttpJsonCallBack() {
            @Override
            public void onComplete(int code, JSONObject json, String msg) {
                stopProgress();
                if (json == null) {
                    return;
                }
                HttpBasicModel backModel = GsonUtil.Json2Bean(json.toString(), HttpBasicModel.class);
                // The page closes only on 200. The server message is shown for every code, so a
                // failure keeps the form filled for another try.
                if (backModel.code == 200) {
                    pop();
                }
                UIHelper.ToastMessage(getContext(), backModel.msg);
            }
        });

    }
}
