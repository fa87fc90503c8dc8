/*
 * Lets the user change the password. bindView shows the stored phone number and wires the submit
 * button, onClick checks the form, and submit posts it. All four fields must be non-empty and the
 * new password must match its repeat before anything is sent. A reply with code 200 closes the
 * screen with pop(), and the server's msg is shown as a toast whenever there is a reply.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePassFragment extends BasicFragment {
    private TextView phoneTv;
    private EditText oldpassEt;
    private EditText passEt;
    private EditText confirmpassEt;
    private TextView submitTv;

    @Override
    public View bindView() {
        getTitleLabel().setText("修改密码");
        View rootView = layoutView(R.layout.fragment_change_pass);
        phoneTv = (TextView) rootView.findViewById(R.id.phoneTv);
        oldpassEt = (EditText) rootView.findViewById(R.id.oldpassEt);
        passEt = (EditText) rootView.findViewById(R.id.passEt);
        confirmpassEt = (EditText) rootView.findViewById(R.id.confirmpassEt);
        submitTv = (TextView) rootView.findViewById(R.id.submitTv);
        submitTv.setOnClickListener(this);

        // The phone comes from the stored User object, not from user input, so the phone field
        // shows the saved value.
        User user = ASManager.getASObject(User.class);
        phoneTv.setText(user.phone);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class sees every click first; only submitTv is handled below.
        if (v == submitTv){
            String phone = phoneTv.getText().toString();
            String oldpass = oldpassEt.getText().toString();
            String newpass = passEt.getText().toString();
            String repeatpass = confirmpassEt.getText().toString();
            // Example: an empty old password stops here with a toast and no request; input made
            // only of spaces is not empty and passes.
            if ("".equals(phone)|| "".equals(oldpass) || "".equals(newpass) || "".equals(repeatpass)){
                UIHelper.ToastMessage(getContext(), "请填写完整");
                return;
            }
            if (!newpass.equals(repeatpass)){
                UIHelper.ToastMessage(getContext(), "两次密码输入不一致");
                return;
            }
            submit(phone, oldpass, newpass, repeatpass);
        }
    }
    /**
     * The repeat password is sent as well, together with the token from User.getToekn().
     */
    private void submit(String phone, String old_pass, String new_pass, String repeat_pass){
        startProgress("正在修改...", 1);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("old_pass", old_pass);
        params.put("new_pass", new_pass);
        params.put("repeat_pass", repeat_pass);
        params.put("token", User.getToekn());
        HttpUtil.post(NetInterface.getModifyPwd(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorMessage) {
                // The dialog closes before any check, so it goes away even when the response is
                // null.
                stopProgress();
                if (response == null) {
                    return;
                }
                // The code is compared as an int here, unlike the string code in the message
                // replies.
                HttpBasicModel entiry = GsonUtil.Json2Bean(response.toString(), HttpBasicModel.class);
                if (entiry.code == 200){
                    // On success the screen pops first, and the server message is still shown as a
                    // toast afterwards.
                    pop();
                }
                UIHelper.ToastMessage(getContext(), entiry.msg);
            }
        });
    }
}
