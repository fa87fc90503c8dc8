/*
 * Final registration step. It takes a password and posts it to the complete-registration endpoint
 * together with the phone, verification code, identity id, nickname and third-party type and key,
 * all read from RegisterHandle, with user_type fixed to student. On a "200" result it pops back to
 * the first LoginByPasswordFragment on the stack. If a third-party type is set, it asks that
 * fragment to load third-party login info three seconds later. The server message is toasted
 * whether registration succeeded or not. RegisterHandle must already hold these fields, because
 * this fragment sets none of them.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.My.Model.RegisterHandle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterStep3Fragnment extends BasicFragment {

    private EditText passEt;
    private TextView registerTv;

    @Override
    public View bindView() {
        getNavigationBar().setBackgroundColor(Color.parseColor("#f3f3f3"));
        getTitleLabel().setText("");
        View view = layoutView(R.layout.fragment_register_step3_fragnment);
        passEt = (EditText) view.findViewById(R.id.passEt);
        registerTv = (TextView) view.findViewById(R.id.registerTv);
        // registerTv is the only view routed to onClick here.
        registerTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == registerTv) { // 注册
            String psw = passEt.getText().toString();
            // Only the exact empty string is rejected; the password is not otherwise checked on
            // the client.
            if ("".equals(psw)) {
                UIHelper.ToastMessage(getActivity(), "请输入密码");
                return;
            }
            register(psw);
        }
    }

    private void register(String psw) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Every parameter except pass and user_type is read from the shared RegisterHandle at the
        // moment of the call.
        params.put("phone", RegisterHandle.shareInstance().phone);
        params.put("pass", psw);
        params.put("code", RegisterHandle.shareInstance().code);
        params.put("user_type", "student");
        params.put("identity_id",RegisterHandle.shareInstance().id);
        params.put("user_name",RegisterHandle.shareInstance().nickname);
        params.put("third_type",RegisterHandle.shareInstance().thirdType);
        params.put("third_key",RegisterHandle.shareInstance().userID);
        HttpUtil.post(NetInterface.CompleteRegister(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject result, String errMsg) {
                // A null result returns quietly, with no toast.
                if (result == null) {
                    return;
                }
                String code = JsonUtils.parseResultCode(result.toString());
                String data = JsonUtils.parseResultMsg(result.toString());
                // The null check comes first, so a missing result code counts as failure instead
                // of throwing.
                if ((code != null) && (code.equals("200"))) {
                    List<BasicFragment> fragmentList = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                    // Pops to the first LoginByPasswordFragment in stack order and stops there. If
                    // none exists, there is no navigation, but the message below is still shown.
                    for (final BasicFragment f : fragmentList) {
                        if (f instanceof LoginByPasswordFragment) {
                            popToFragment(f);
                            if (RegisterHandle.shareInstance().thirdType != null) {
                                // Waits 3000 ms, longer than the 1000 ms used after binding in
                                // step two, before the login fragment reads RegisterHandle. f is
                                // final so the Runnable can capture it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((LoginByPasswordFragment) f).getThirdLoginInfo(RegisterHandle.shareInstance());
                                    }
                                }, 3000);
                            }
                            break;
                        }
                    }
                }
                // The server message is toasted on success and failure alike; it is skipped only
                // when it is null.
                if (data != null) {
                    UIHelper.ToastMessage(getActivity(), data);
                }
            }
        });
    }
}
