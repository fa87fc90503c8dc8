/*
 * Resets a forgotten password by phone in two steps: codeTv asks the server to send a verification
 * code, and confirmTv sends that code with the new password. getCode signs its request with an MD5
 * of the phone, a timestamp and a key. On a 200 reply it starts TimeCount, which keeps codeTv
 * disabled and shows the seconds left for 60 s. resetPsw posts the phone, user type 0, the code
 * and both passwords, and pops the screen on a 200 reply. No login token is sent, and replies are
 * read through JsonUtils as a code string and a message string.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.Utils;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.DateUtil;
import com.talderix.student.newxihastudent.Src.My.Model.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//忘记密码
public class ForgetPassFragment extends BasicFragment {
    private EditText phoneEt;
    private EditText codeEt;
    private TextView codeTv;
    private EditText passEt;
    private EditText confirmPassEt;
    private TextView confirmTv;

    /**
     * Timer for the current resend countdown; a new one is created on each successful code
     * request.
     */
    private TimeCount mTimeCount;

    @Override
    public View bindView() {
        getNavigationBar().setBackgroundColor(Color.parseColor("#f3f3f3"));
        getTitleLabel().setText("");
        View rootView = layoutView(R.layout.fragment_forget_pass);
        phoneEt = (EditText) rootView.findViewById(R.id.phoneEt);
        codeEt = (EditText) rootView.findViewById(R.id.codeEt);
        codeTv = (TextView) rootView.findViewById(R.id.codeTv);
        passEt = (EditText) rootView.findViewById(R.id.passEt);
        confirmPassEt = (EditText) rootView.findViewById(R.id.confirmPassEt);
        confirmTv = (TextView) rootView.findViewById(R.id.confirmTv);

        codeTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == codeTv) {
            String phone = phoneEt.getText().toString();
            // The phone must be non-empty and pass Utils.isMobile before any request is made.
            if ("".equals(phone)) {
                UIHelper.ToastMessage(getActivity(), "请输入手机号");
                return;
            }

            if (!Utils.isMobile(phone)) {
                UIHelper.ToastMessage(getActivity(), "请输入正确的手机号");
                return;
            }
            getCode(phone);
        } else if (v == confirmTv) {
            String phone = phoneEt.getText().toString();
            String code = codeEt.getText().toString();
            String newPass = passEt.getText().toString();
            String confirmPass = confirmPassEt.getText().toString();
            // Matching is checked first, so two empty passwords pass this check and are caught by
            // the empty check below; the phone is not checked again here.
            if (!newPass.equals(confirmPass)) {
                UIHelper.ToastMessage(getActivity(), "两次输入密码不一致，请重新输入");
                return;
            }
            if ("".equals(code)) {
                UIHelper.ToastMessage(getActivity(), "验证码尚未输入，请输入后在提交");
                return;
            }
            if ("".equals(newPass)) {
                UIHelper.ToastMessage(getActivity(), "新密码尚未输入，请输入后在提交");
                return;
            }
            resetPsw(phone, code, newPass, confirmPass);
        }
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(String phone) {
        // The signature covers phone and timestamp in a fixed order: "phone=P&timestamp=T&key=K"
        // is hashed with MD5 and upper-cased, then phone, timestamp and sign are sent, but the key
        // is not.
        String timestamp = DateUtil.data(DateUtil.getCurrentTime());
        String signStr = "phone=" + phone + "&timestamp=" + timestamp;
        String signText = signStr + "&key=" + "YOUR_SIGN_KEY";
        String sign = MD5.getMessageDigest(signText.getBytes()).toUpperCase(); //md5加密
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        HttpUtil.get(NetInterface.forPwdCode(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jobject, String errorMessage) {
                if (jobject != null) {
                    String result_code = JsonUtils.parseResultCode(jobject.toString());
                    String data = JsonUtils.parseResultMsg(jobject.toString());
                    // There are three outcomes: code 200 starts the countdown, another code shows
                    // the server message and relabels the button, and no code at all relabels the
                    // button and enables it again.
                    if (result_code != null) {
                        if (result_code != null && result_code.equals("200")) {
                            UIHelper.ToastMessage(getActivity(), "验证码已发送");
                            // 60000 ms in total with 1000 ms ticks gives one label update per
                            // second.
                            mTimeCount = new TimeCount(60000, 1000);
                            mTimeCount.start();
                        } else if (data != null) {
                            UIHelper.ToastMessage(getActivity(), data);
                            codeTv.setText("重新获取验证码");
                        }
                    } else {
                        codeTv.setText("重新获取验证码");
                        codeTv.setEnabled(true);
                    }
                } else {
                    // A null reply only shows a toast and leaves the button as it was.
                    UIHelper.ToastMessage(getActivity(), "暂无数据");
                }
            }
        });
    }

    /**
     * 忘记密码重置密码
     * @param phone
     * @param code
     * @param newPass
     * @param confirmPass
     */
    private void resetPsw(String phone, String code, String newPass, String confirmPass) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("user_type", 0);
        params.put("code", code);
        params.put("new_pass", newPass);
        params.put("repeat_pass", confirmPass);
        HttpUtil.post(NetInterface.getForgetPass(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jobject, String errorMessage) {
                if (jobject != null) {
                    String result_code = JsonUtils.parseResultCode(jobject.toString());
                    String data = JsonUtils.parseResultMsg(jobject.toString());
                    // Success shows a toast and pops the screen, another code shows the server
                    // message, and a null reply does nothing; no progress dialog is shown during
                    // this request.
                    if (result_code != null && result_code.equals("200")) {
                        UIHelper.ToastMessage(getActivity(), "密码修改成功");
                        pop();
                    } else if (result_code != null) {
                        UIHelper.ToastMessage(getActivity(), data);
                    }
                }
            }
        });
    }


    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button, so taps are ignored until onFinish enables it again.
            codeTv.setEnabled(false);
            codeTv.setClickable(false);
            // Integer division truncates, so 45500 ms left shows 45s.
            codeTv.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            codeTv.setText("获取验证码");
            codeTv.setClickable(true);
            codeTv.setEnabled(true);
        }
    }
}
