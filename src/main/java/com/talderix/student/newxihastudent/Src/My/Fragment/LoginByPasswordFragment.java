/*
 * Signs a student in with phone and password, phone and SMS code, or a WeChat or QQ authorization,
 * then fetches the full profile and stores it. Every route that succeeds ends in getMinInfo: the
 * login response supplies a token, that token requests the user info, and only that second
 * response is saved through ASManager, marked isLogin = 1, set as the push alias and followed by
 * pop(). isCodeLoginMode is the shared switch: checkLoginMode reshapes passEt for it, and login
 * picks the endpoint and parameter name from it. A third-party account the server answers with
 * code 102 is passed to RegisterStep1Fragment to bind a phone.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.Utils;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.WebActivity;
import com.talderix.student.newxihastudent.Src.My.Model.DateUtil;
import com.talderix.student.newxihastudent.Src.My.Model.LoginModel;
import com.talderix.student.newxihastudent.Src.My.Model.MD5;
import com.talderix.student.newxihastudent.Src.My.Model.RegisterHandle;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.My.View.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginByPasswordFragment extends BasicFragment {
    private EditText phoneEt, passEt;
    private TextView loginTv, forgetTv, tvPrivacyRights, tvUserServices, switchLoginTv;
    private ImageView weixinView, qqView;
    private CountDownTextView codeTv;
    private CheckBox checkBox;
    /**
     * Starts false, so the screen opens in password mode; only switchLoginTv flips it, and
     * checkLoginMode, onClick and login read it.
     */
    private Boolean isCodeLoginMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared RegisterHandle instance each time the fragment is created; the
        // code-102 path in getThirdLoginInfo later calls validModel.toStatic() before pushing
        // RegisterStep1Fragment.
        RegisterHandle.shareInstance().clear();
    }

    @Override
    public View bindView() {
        getNavigationBar().setBackgroundColor(Color.parseColor("#f3f3f3"));
        View view = layoutView(R.layout.fragment_login_by_password);
        phoneEt = view.findViewById(R.id.phoneEt);
        passEt = view.findViewById(R.id.passEt);
        loginTv = view.findViewById(R.id.loginTv);
        forgetTv = view.findViewById(R.id.forgetTv);
        weixinView = view.findViewById(R.id.weixin);
        qqView = view.findViewById(R.id.qq);
        switchLoginTv = view.findViewById(R.id.switchLoginTv);
        codeTv = view.findViewById(R.id.codeTv);
        tvPrivacyRights = (TextView) view.findViewById(R.id.tvPrivacyRights);
        tvUserServices = (TextView) view.findViewById(R.id.tvUserServices);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        tvPrivacyRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                startActivity(intent);
            }
        });
        tvUserServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                startActivity(intent);
            }
        });
        // The code button checks the agreement box first, then an empty phone, then
        // Utils.isMobile, and stops with a toast at the first failure. The countdown is not
        // started here; getCode starts it only after the server accepts the request.
        codeTv.setClickCallBack(() -> {

                    String phone = phoneEt.getText().toString();
                    if (!checkBox.isChecked()) {
                        UIHelper.ToastMessage(getActivity(), "请先同意使用协议!");
                        return;
                    }
                    if ("".equals(phone)) {
                        UIHelper.ToastMessage(getActivity(), "请输入手机号");
                        return;
                    }
                    if (!Utils.isMobile(phone)) {
                        UIHelper.ToastMessage(getActivity(), "请输入正确的手机号");
                        return;
                    }
                    getCode(phone);
                }
        );
        loginTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        switchLoginTv.setOnClickListener(this);
        // Applies the starting mode (password) to passEt, codeTv and the switch label before the
        // view is returned.
        checkLoginMode();
        // Pre-fills the phone from the stored User object, so a returning user only types the
        // password or code.
        phoneEt.setText(ASManager.getASObject(User.class).phone);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checks run in this order: empty phone, a length other than 11 characters, unchecked
        // agreement, then an empty password or code, whose message depends on the mode. For
        // example, a 10-digit phone stops at the second check. This path checks only the length,
        // not Utils.isMobile.
        if (v == loginTv) {
            String phone = phoneEt.getText().toString();
            String pass = passEt.getText().toString();
            if ("".equals(phone)) {
                UIHelper.ToastMessage(getContext(), "请输入手机号");
                return;
            } else if (phone.length() != 11) {
                UIHelper.ToastMessage(getContext(), "请输入正确的手机号");
                return;
            }
            if (!checkBox.isChecked()) {
                UIHelper.ToastMessage(getActivity(), "请先同意使用协议!");
                return;
            }
            if ("".equals(pass)) {
                if (isCodeLoginMode) {
                    UIHelper.ToastMessage(getContext(), "请输入验证码");
                } else {
                    UIHelper.ToastMessage(getContext(), "请输入密码");
                }
                return;
            }
            login(phone, pass);
        } else if (v == forgetTv) {
            push(new ForgetPassFragment());
        } else if (v == weixinView) {
            thridLoginValid(Wechat.NAME);
        } else if (v == qqView) {
            thridLoginValid(QQ.NAME);
        } else if (v == switchLoginTv) {
            // checkLoginMode also empties passEt, so text typed in one mode is never sent as the
            // other.
            isCodeLoginMode = !isCodeLoginMode;
            checkLoginMode();
        }
    }

    /**
     * Both branches empty passEt and reset its hint. Code mode shows codeTv and a numeric
     * keyboard; password mode masks the input and hides codeTv with INVISIBLE, so the row keeps
     * its space.
     */
    private void checkLoginMode() {
        if (isCodeLoginMode) {
            codeTv.setVisibility(View.VISIBLE);
            passEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            passEt.setText("");
            passEt.setHint("请输入验证码");
            switchLoginTv.setText("密码登录");
        } else {
            codeTv.setVisibility(View.INVISIBLE);
            passEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passEt.setText("");
            passEt.setHint("请输入密码");
            switchLoginTv.setText("验证码注册");
        }
    }

    /**
     * The sign is the MD5 of "phone=<phone>&timestamp=<timestamp>&key=<key>", upper-cased, so it
     * covers exactly the phone and timestamp that are sent alongside it.
     */
    private void getCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        String timestamp = DateUtil.data(DateUtil.getCurrentTime());
        String signText = "phone=" + phone + "&timestamp=" + timestamp;
        signText += "&key=YOUR_SIGN_KEY";
        String sign = MD5.getMessageDigest(signText.getBytes()).toUpperCase();
        map.put("phone", phone);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        HttpUtil.get(NetInterface.forLoginCode(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statu, JSONObject result, String errStr) {
                // A null result ends silently. codeTv counts down only on code 200, so after a
                // failed send the button stays ready for another tap.
                if (result == null) {
                    return;
                }
                HttpBasicModel model = GsonUtil.Json2Bean(result.toString(), HttpBasicModel.class);
                if (model.code != 200) {
                    UIHelper.ToastMessage(getActivity(), model.msg);
                } else {
                    UIHelper.ToastMessage(getActivity(), "验证码已发送");
                    codeTv.startCount();
                }
            }
        });
    }

    /**
     * The listener turns the platform's exported account data into a RegisterHandle and tags it
     * "qq" for QQ.NAME or "weixin" for any other type. It then runs getThirdLoginInfo on the UI
     * thread, because that method opens the progress dialog and other dialogs.
     */
    private void thridLoginValid(String type) {
        Platform plat = ShareSDK.getPlatform(type);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                RegisterHandle validModel = GsonUtil.Json2Bean(platform.getDb().exportData(), RegisterHandle.class);
                if (type.equals(QQ.NAME)) {
                    validModel.thirdType = "qq";
                } else {
                    validModel.thirdType = "weixin";
                }
                // The user may have left the page before the sign-in came back: then it ends here.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getThirdLoginInfo(validModel);
                    }
                });

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Errors are only printed and a cancel does nothing, so in both cases the user
                // sees no message.
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        plat.authorize();
    }

    /**
     * Sends the platform userID as third_key and the nickname as user_name. Code 102 stops the
     * progress and offers binding; the right button stores validModel through toStatic and opens
     * RegisterStep1Fragment. Code 200 moves on to getMinInfo with the progress still showing. Any
     * other code shows a generic failure toast.
     */
    public void getThirdLoginInfo(RegisterHandle validModel) {
        startProgress("加载中...", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("third_type", validModel.thirdType);
        params.put("third_key", validModel.userID);
        params.put("user_name", validModel.nickname);
        HttpUtil.post(NetInterface.loginByThird(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statu, JSONObject result, String errStr) {
                if (result == null) {
                    stopProgress();
                    return;
                }
                LoginModel loginModel = GsonUtil.Json2Bean(result.toString(), LoginModel.class);
                if (loginModel.code == 102) {
                    stopProgress();
                    CommonCustomDialog dialog = new CommonCustomDialog(getContext());
                    dialog.setDialogContent("您需要绑定手机号才可以使用第三方登录");
                    dialog.setLeftBtnText("我再看看");
                    dialog.setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightBtnText("去绑定");
                    dialog.setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            validModel.toStatic();
                            push(new RegisterStep1Fragment());

                        }
                    });
                    dialog.show();
                } else if (loginModel.code == 200) {
                    getMinInfo(loginModel.data);
                } else {
                    stopProgress();
                    UIHelper.ToastMessage(getContext(), "登陆失败");
                }

            }
        });
    }

    /**
     * The passEt text goes as "code" to loginByCode in code mode, and as "pass" to loginByPass
     * otherwise, each time with the stored token and the phone. On code 200 the progress stays up,
     * because getMinInfo stops it.
     */
    private void login(String phone, String pass) {
        startProgress("加载中...", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("token", User.getToekn());
        params.put("phone", phone);
        String loginUrl;
        if (isCodeLoginMode) {
            params.put("code", pass);
            loginUrl = NetInterface.loginByCode();
        } else {
            params.put("pass", pass);
            loginUrl = NetInterface.loginByPass();
        }
        HttpUtil.post(loginUrl, params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statu, JSONObject result, String errStr) {
                if (result == null) {
                    stopProgress();
                    return;
                }
                LoginModel loginModel = GsonUtil.Json2Bean(result.toString(), LoginModel.class);
                if (loginModel.code == 200) {
                    getMinInfo(loginModel.data);
                } else {
                    stopProgress();
                    UIHelper.ToastMessage(getContext(), loginModel.msg);

                }
            }
        });
    }

    /**
     * Keeps the login token in a local, because the user-info data replaces the login data and
     * gets that token and isLogin = 1 written into it before it is saved. stopProgress runs first,
     * so every outcome, a null result included, closes the dialog opened by login or
     * getThirdLoginInfo.
     */
    private void getMinInfo(User user) {
        String token = user.token;
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("token", token);
        HttpUtil.get(NetInterface.getUserInfo(), paramsMap, new HttpJsonCallBack() {

            @Override
            public void onComplete(int statu, JSONObject result, String errStr) {
                stopProgress();
                if (result == null) {
                    return;
                }
                LoginModel loginModel = GsonUtil.Json2Bean(result.toString(), LoginModel.class);
                if (loginModel.code == 200) {
                    loginModel.data.isLogin = 1;
                    loginModel.data.token = token;
                    ASManager.saveObject(loginModel.data);
                    // Registers user_id as the push alias with sequence 100, so pushes can reach
                    // this user.
                    JPushInterface.setAlias(getContext(), 100, loginModel.data.user_id);
                    UIHelper.ToastMessage(getContext(), "登录成功");
                    // A page the user has already left has nothing to close.
                    if (isAdded()) {
                        pop();
                    }
                } else {
                    UIHelper.ToastMessage(getContext(), loginModel.msg);
                }
            }
        });
    }
}
