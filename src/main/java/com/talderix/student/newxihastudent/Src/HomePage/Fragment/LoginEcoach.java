/*
 * Confirms an action that arrives as a string array and sends the matching request for the
 * logged-in user. The first element's marker decides which of four actions applies: two kinds of
 * e-coach login, a simulator login, or binding a school. bindView restores the array from the
 * arguments and sets the titles for that action. The confirm tap calls the request method for the
 * same marker. Each request shows a progress indicator, posts with the user's token, shows the
 * server message, and closes the page on success. Without a login, confirm opens the password
 * login page instead.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.Utils;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginEcoach extends BasicFragment {

    /**
     * Holds the action data. Element 0 carries the action marker, and the later elements are the
     * request fields in each method's order.
     */
    private String[] datas;

    /**
     * The array is used as given. The type checks read datas[0] and the request methods index
     * datas up to [4]. It also goes in the arguments, so a page rebuilt by the system keeps it.
     */
    public LoginEcoach(String[] parts) {
        datas = parts;
        Bundle args = new Bundle();
        args.putStringArray(DefaultKey, parts);
        setArguments(args);
    }

    public LoginEcoach() {
    }

    @Override
    public View bindView() {
        // The array is reread from the arguments here, so a fragment rebuilt through the
        // no-argument constructor still has the data set by the other constructor.
        datas = getArguments().getStringArray(DefaultKey);
        View view = layoutView(R.layout.fragment_login_ecoach);
        view.findViewById(R.id.loginTv).setOnClickListener(this);
        view.findViewById(R.id.cancelTv).setOnClickListener(this);

        // The markers are checked in a fixed order and the first match wins. The same order is
        // repeated in onClick, so title and action always agree. If no marker matches, the layout
        // keeps its own texts and confirm does nothing.
        if (datas[0].contains("xhxc")) {
            getTitleLabel().setText("登录电子教练");
            ((TextView) view.findViewById(R.id.logoIvTitle)).setText("示例平台电子教练登录确认");
        } else if (datas[0].contains("xhjs")) {
            getTitleLabel().setText("电子教练计时收费");
            ((TextView) view.findViewById(R.id.logoIvTitle)).setText("示例平台电子教练计时确认");
        } else if (datas[0].contains("XHSIMU")) {
            getTitleLabel().setText("登录模拟器");
            ((TextView) view.findViewById(R.id.logoIvTitle)).setText("示例平台模拟器登录确认");
        } else if (datas[0].contains("xhzc")) {
            getTitleLabel().setText("绑定驾校");
            ((TextView) view.findViewById(R.id.logoIvTitle)).setText("确定绑定驾校");
            ((TextView) view.findViewById(R.id.loginTv)).setText("确定");
            ((TextView) view.findViewById(R.id.cancelTv)).setText("取消绑定");
            ((TextView) view.findViewById(R.id.logoSchoolName)).setText(datas[2]);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.loginTv) {
            // Must test the markers in the same order as bindView. An array that matches more than
            // one marker then runs the action named by its title.
            if (datas[0].contains("xhxc")) {
                loginECoach();
            } else if (datas[0].contains("xhjs")) {
                loginECoachJsComputer();
            } else if (datas[0].contains("XHSIMU")) {
                loginSimulatorComputer();
            } else if (datas[0].contains("xhzc")) {
                bindSchoolComputer();
            }
        } else if (id == R.id.cancelTv) {
            // Cancel only closes the page. In the school-binding case it is labelled as cancelling
            // the binding, but no request is sent.
            pop();
        }
    }

    /**
     * Binding reads the school id from datas[1] as given. The login methods instead take the id
     * from the second colon-separated segment of datas[0].
     */
    private void bindSchoolComputer() {
        if (User.isLogin()) {
            startProgress("登陆中...", 1);
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("token", User.getToekn());
            values.put("school_id", datas[1]);
            HttpUtil.post(NetInterface.bindSchool(), values, new HttpJsonCallBack() {
                @Override
                public void onComplete(int code, JSONObject json, String msg) {
                    stopProgress();
                    if (json == null) {
                        return;
                    }
                    HttpBasicModel backModel = GsonUtil.Json2Bean(json.toString(), HttpBasicModel.class);
                    // The server message is shown for every code. The page closes only on 200, so
                    // the user can retry from it, and only while the user is still on it.
                    UIHelper.ToastMessage(getContext(), backModel.msg);
                    if(backModel.code==200 && isAdded()){
                        pop();
                    }
                }
            });
        } else {
            // Not logged in: the login page is pushed on top of this one. The user can return here
            // and tap confirm again.
            push(new LoginByPasswordFragment());
        }
    }

    private void loginECoach() {
        if (User.isLogin()) {
            startProgress("登陆中...", 1);
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("token", User.getToekn());
            // split(":")[1] takes the second colon-separated segment of the first element. For
            // example, "xhxc:15" sends school_id "15". Datas[0] needs at least one colon, or the
            // index is out of range.
            values.put("school_id", datas[0].split(":")[1]);
            values.put("car_no", datas[1]);
            values.put("car_plate_no", datas[2]);
            values.put("car_type", datas[3]);
            HttpUtil.post(NetInterface.loginECoach(), values, new HttpJsonCallBack() {
                @Override
                public void onComplete(int code, JSONObject json, String msg) {
                    stopProgress();
                    if (json == null) {
                        return;
                    }
                    HttpBasicModel backModel = GsonUtil.Json2Bean(json.toString(), HttpBasicModel.class);
                    UIHelper.ToastMessage(getContext(), backModel.msg);
                    if(backModel.code==200 && isAdded()){
                       pop();
                    }
                }
            });
        } else {
            push(new LoginByPasswordFragment());
        }
    }

    /**
     * Sends the same fields as loginECoach to a different endpoint, plus user_id from datas[4].
     * The array therefore needs at least five elements.
     */
    private void loginECoachJsComputer() {
        if (User.isLogin()) {
            startProgress("登陆中...", 1);
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("token", User.getToekn());
            values.put("school_id", datas[0].split(":")[1]);
            values.put("car_no", datas[1]);
            values.put("car_plate_no", datas[2]);
            values.put("car_type", datas[3]);
            values.put("user_id", datas[4]);// 用户id
            HttpUtil.post(NetInterface.loginECoachComputer(), values, new HttpJsonCallBack() {
                @Override
                public void onComplete(int code, JSONObject json, String msg) {
                    stopProgress();
                    if (json == null) {
                        return;
                    }
                    HttpBasicModel backModel = GsonUtil.Json2Bean(json.toString(), HttpBasicModel.class);
                    UIHelper.ToastMessage(getContext(), backModel.msg);
                    if(backModel.code==200 && isAdded()){
                       pop();
                    }
                }
            });
        } else {
            push(new LoginByPasswordFragment());
        }
    }

    private void loginSimulatorComputer() {
        if (User.isLogin()) {
            startProgress("登陆中...", 1);
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("token", User.getToekn());
            // In this action the segment after the marker carries the simulator type rather than a
            // school id. The following elements carry the site, number, management number and
            // model.
            values.put("simulator_type", datas[0].split(":")[1]); // 模拟器类型
            values.put("site_id", datas[1]);     // 点位id
            values.put("simulator_no", datas[2]); // 模拟器编号
            // Only the management number goes through Utils.decodeUnicode before it is sent. The
            // other fields are posted exactly as received.
            values.put("simulator_num", Utils.decodeUnicode(datas[3]));  // 模拟器管理号
            values.put("simulator_model", datas[4]);  // 模拟器型号

            HttpUtil.post(NetInterface.loginSimulatorComputer(), values, new HttpJsonCallBack() {
                @Override
                public void onComplete(int code, JSONObject json, String msg) {
                    stopProgress();
                    if (json == null) {
                        return;
                    }
                    HttpBasicModel backModel = GsonUtil.Json2Bean(json.toString(), HttpBasicModel.class);
                    UIHelper.ToastMessage(getContext(), backModel.msg);
                    if(backModel.code==200 && isAdded()){
                       pop();
                    }
                }
            });
        } else {
            push(new LoginByPasswordFragment());
        }
    }
}
