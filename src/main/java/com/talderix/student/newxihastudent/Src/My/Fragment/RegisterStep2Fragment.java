/*
 * Second step of a phone-verification flow that binds a third-party account. It reads the phone
 * and third-party fields from the shared RegisterHandle singleton and can request an SMS code for
 * that phone, signed with an MD5 digest over phone and timestamp. When a code request succeeds, a
 * 60-second TimeCount keeps the resend button disabled and updates its label each second.
 * Submitting a code calls login, which posts phone, code, third_type and third_key. On success it
 * pops back to the LoginByPasswordFragment on the activity's stack and, if a third-party type is
 * set, asks that fragment to load third-party login info after one second.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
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
import com.talderix.student.newxihastudent.Src.My.Model.DateUtil;
import com.talderix.student.newxihastudent.Src.My.Model.MD5;
import com.talderix.student.newxihastudent.Src.My.Model.RegisterHandle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterStep2Fragment extends BasicFragment {

    private EditText codeEt;
    private TextView nextTv;
    private TextView getCodeTv;
    /**
     * Countdown for the resend button; it is created on a successful code request and set back to
     * null in onFinish, so it is null when no countdown is running.
     */
    private TimeCount mTimeCount;

    @Override
    public View bindView() {
        getNavigationBar().setBackgroundColor(Color.parseColor("#f3f3f3"));
        getTitleLabel().setText("");
        View view = layoutView(R.layout.fragment_register_step2);
        codeEt = (EditText) view.findViewById(R.id.codeEt);
        nextTv = (TextView) view.findViewById(R.id.nextTv);
        getCodeTv = (TextView) view.findViewById(R.id.getCodeTv);
        // Both clickable views share this fragment's onClick, which tells them apart by object
        // identity.
        nextTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == nextTv) { //下一步
            String code = codeEt.getText().toString();
            // Only the exact empty string is rejected; input of spaces only is still sent to the
            // server.
            if ("".equals(code)) {
                UIHelper.ToastMessage(getActivity(), "请输入验证码");
                return;
            }
            // The phone comes from RegisterHandle, filled by an earlier step, not from this
            // screen.
            login(RegisterHandle.shareInstance().phone, code);
        } else if (view == getCodeTv) { // 获取验证码
            getCode();
        }
    }

    private void next(String code) {
        RegisterHandle.shareInstance().code = code;
        this.push(new RegisterStep3Fragnment());
    }

    /**
     * Posts phone, code, third_type and third_key while a progress indicator is shown. Unlike
     * getCode, the third-party fields are put into the map even when they are null.
     */
    private void login(String phoneNumber, String code) {
        startProgress("加载中...",1);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phoneNumber);
        params.put("code", code);
        params.put("third_type", RegisterHandle.shareInstance().thirdType);
        params.put("third_key", RegisterHandle.shareInstance().userID);
        HttpUtil.post(NetInterface.bindThird(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject result, String errMsg) {
                stopProgress();
                // A null result ends the call silently, with no toast.
                if (result == null) {
                    stopProgress();
                    return;
                }
                String resultCode = JsonUtils.parseResultCode(result.toString());
                String data = JsonUtils.parseResultMsg(result.toString());
                // 结果码
                if (resultCode != null) {
                    // Success means the parsed result code equals the string "200"; the HTTP
                    // stateCode is not checked.
                    if (resultCode.equals("200")) {
                        UIHelper.ToastMessage(getContext(), "绑定成功");
                        List<BasicFragment> fragmentList = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                        // Walks the current fragment stack in list order and pops to the first
                        // LoginByPasswordFragment it finds. If none is on the stack, nothing is
                        // popped and this screen stays shown.
                        for (final BasicFragment f : fragmentList) {
                            if (f instanceof LoginByPasswordFragment) {
                                popToFragment(f);
                                if (RegisterHandle.shareInstance().thirdType != null) {
                                    // The one-second delay lets the pop finish before the login
                                    // fragment reads RegisterHandle. f is declared final so the
                                    // Runnable can capture it.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((LoginByPasswordFragment) f).getThirdLoginInfo(RegisterHandle.shareInstance());
                                        }
                                    }, 1000);
                                }
                                // Returning after the first match guarantees at most one pop and
                                // one delayed call.
                                return;
                            }
                        }
                    } else {
                        // For a non-200 code, the server message is shown as a toast.
                        UIHelper.ToastMessage(getContext(), data);
                        stopProgress();
                    }
                } else {
                    UIHelper.ToastMessage(getContext(), data);
                    stopProgress();
                }
            }
        });
    }

    /**
     * Builds the signature as "phone=<phone>&timestamp=<ts>", appends "&key=" plus a fixed key,
     * takes the MD5 digest and upper-cases it. For example, phone 13800000000 gives signed text
     * that starts "phone=13800000000&timestamp=".
     */
    private void getCode() {
        startProgress("获取验证码",1);
        String phoneNumber = RegisterHandle.shareInstance().phone;
        Map<String, Object> params = new HashMap<String, Object>();
        // The same formatted timestamp goes into both the signature and the timestamp parameter,
        // so the two must stay identical.
        String timestamp = DateUtil.data(DateUtil.getCurrentTime());
        String signStr = new StringBuilder().append("phone=").append(phoneNumber).append("&timestamp=").append(timestamp).toString();
        String signText = new StringBuilder().append(signStr).append("&key=").append("YOUR_SIGN_KEY").toString();
        String sign = MD5.getMessageDigest(signText.getBytes()).toUpperCase();
        params.put("phone", phoneNumber);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        RegisterHandle registerHandle = RegisterHandle.shareInstance();
        // Third-party fields are added only when thirdType is non-null and non-empty. A plain
        // phone flow therefore sends only phone, timestamp and sign.
        if (registerHandle.thirdType != null && registerHandle.thirdType.length() > 0) {
            params.put("third_key", registerHandle.userID);
            params.put("third_type", registerHandle.thirdType);
        }
        HttpUtil.get(NetInterface.forLoginCode(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject result, String errMsg) {
                stopProgress();
                if (result == null) {
                    // On a null result a failure toast is shown, and the button's clickable state
                    // and label are left as they were.
                    UIHelper.ToastMessage(getContext(), "获取验证码失败");
                    return;
                }
                String code = JsonUtils.parseResultCode(result.toString());
                String data = JsonUtils.parseResultMsg(result.toString());
                // 结果码
                if (code != null) {
                    if (code.equals("200")) {
                        // 60000 ms in total with 1000 ms ticks, so the label is updated about once
                        // per second for a minute.
                        mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                        mTimeCount.start();
                        // Disabled at once, so the button cannot start a second request before the
                        // first tick arrives.
                        getCodeTv.setClickable(false);
                    } else {
                        UIHelper.ToastMessage(getContext(), data);
                        getCodeTv.setClickable(true);
                        getCodeTv.setText("点击获取验证码");
                        // If the server message contains the "already registered" phrase, the flow
                        // returns to the first LoginByPasswordFragment on the stack.
                        if (data.contains("已注册")) {
                            List<BasicFragment> fragmentList = ApisTabActivity.shareInstance().getCurrentFragmentStack();
                            for (BasicFragment f : fragmentList) {
                                if (f instanceof LoginByPasswordFragment) {
                                    popToFragment(f);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // When no result code can be parsed, the button is reset to a retry label and
                    // re-enabled, without a toast.
                    getCodeTv.setText("重新获取验证码");
                    getCodeTv.setClickable(true);
                }
            }
        });
    }

    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * Parameters are total duration and tick interval in milliseconds; ticks and finish run on
         * the fragment's views.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // On finish the button becomes clickable again with a retry label, and the timer
            // reference is dropped so the next successful request builds a new one.
            getCodeTv.setText("重新获取验证码");
            getCodeTv.setClickable(true);
            mTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickable is set to false on every tick, which keeps the button disabled for the
            // whole countdown.
            getCodeTv.setClickable(false);
            // Integer division truncates; for example, 42500 ms left gives "42s后重新获取".
            getCodeTv.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
