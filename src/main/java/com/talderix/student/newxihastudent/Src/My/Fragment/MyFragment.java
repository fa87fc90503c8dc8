/*
 * Shows the "My" tab: a profile header plus a list of rows that each open another page, the share
 * sheet or a 3D activity. Each time the page resumes, checkStatus fills the header from the cached
 * User and, when logged in, refreshes it from the server through getUserInfo and showMyInfo.
 * bindView routes every row's click to onClick, which compares the clicked view by identity and
 * sends logged-out users to the password login page on most rows. The fragment listens on the
 * EventBus for LogoutEvent from onCreate to onDestroy, so a forced logout resets the header.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.apis.ui.ASManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.CommonClass.event.LogoutEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Activity.UnityPlayerActivity;
import com.talderix.student.newxihastudent.Src.Coach.View.CropCircleTransformation;
import com.talderix.student.newxihastudent.Src.Exam.New.MyTikuNewFragment;
import com.talderix.student.newxihastudent.Src.Message.Fragment.MessageCenterFragment;
import com.talderix.student.newxihastudent.Src.My.Model.DateUtil;
import com.talderix.student.newxihastudent.Src.My.Model.LoginModel;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.My.View.SimulatorHistoryDialog;
import com.talderix.student.newxihastudent.Src.Order.Fragment.SchoolOrderListFragment;
import com.talderix.student.newxihastudent.Src.School.Fragment.MySchoolListFragment;
import com.talderix.student.newxihastudent.Src.School.View.DampView;
import com.talderix.student.newxihastudent.Src.Utils.LoginDialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyFragment extends BasicFragment {
    /**
     * Row views kept as fields only so onClick can tell which row was tapped by reference
     * equality.
     */
    private LinearLayout appointView, reportView, ecoachView;
    private RelativeLayout itemView, schoolView, applyView, setView, codeView, tikuView, messageView, shareView, loginView, simulatorHistory;
    private ImageView picIv;
    private TextView nameTv;


    /**
     * Inflates the layout with the navigation bar hidden and points all thirteen rows at this
     * fragment's onClick. The header row is handed to the DampView scroll container as its
     * background view.
     */
    @Override
    public View bindView() {
        getNavigationBar().setVisibility(View.GONE);
        View v = this.layoutView(R.layout.fragment_my);

        DampView dampView = (DampView) v.findViewById(R.id.scroll);


        loginView = (RelativeLayout) v.findViewById(R.id.login);
        appointView = (LinearLayout) v.findViewById(R.id.appoint);
        reportView = (LinearLayout) v.findViewById(R.id.report);
        ecoachView = (LinearLayout) v.findViewById(R.id.ecoach);
        itemView = (RelativeLayout) v.findViewById(R.id.item);
        tikuView = (RelativeLayout) v.findViewById(R.id.layout_tiku_bank);
        schoolView = (RelativeLayout) v.findViewById(R.id.school);
        codeView = (RelativeLayout) v.findViewById(R.id.code);
        applyView = (RelativeLayout) v.findViewById(R.id.apply);
        messageView = (RelativeLayout) v.findViewById(R.id.message);
        setView = (RelativeLayout) v.findViewById(R.id.set);
        shareView = (RelativeLayout) v.findViewById(R.id.share);
        simulatorHistory = (RelativeLayout) v.findViewById(R.id.simulator_history);
        dampView.setBackGround(loginView);
        loginView.setOnClickListener(this);
        appointView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        ecoachView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        tikuView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        setView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        codeView.setOnClickListener(this);
        simulatorHistory.setOnClickListener(this);


        // The header views must be set before the first onResume, because checkStatus writes to
        // them.
        picIv = (ImageView) v.findViewById(R.id.picIv);
        nameTv = (TextView) v.findViewById(R.id.nameTv);


        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view means LogoutEvent is still received
        // while another page is pushed on top; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout done on a pushed page shows in the header on
        // return.
        checkStatus();
    }

    /**
     * When logged in, the cached profile is shown at once and then refreshed from the network.
     * Otherwise the default avatar and a tap-to-log-in label are shown.
     */
    private void checkStatus() {
        if (User.isLogin()) {
            showMyInfo();
            getUserInfo();
        } else {
            picIv.setImageResource(R.mipmap.default_my_head);
            nameTv.setText("点击登录");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Most rows require login and push LoginByPasswordFragment otherwise. The e-coach,
        // settings and share rows open without a login check, and the item row does nothing.
        if (view == loginView) {
            if (User.isLogin()) {
                push(new MyInfoFragment());
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == appointView) {
            if (User.isLogin()) {
                Bundle bundle = new Bundle();
                // The "tag" string picks the order type for SchoolOrderListFragment. The apply row
                // below sends the same "positon" value with a different tag.
                bundle.putString("tag", "预约计时订单");
                bundle.putInt("positon", 1);
                push(new SchoolOrderListFragment(), bundle);
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == simulatorHistory) {
            if (User.isLogin()) {
                // The dialog is given the cached user's user_id and this fragment.
                new SimulatorHistoryDialog(getContext(), ASManager.getASObject(User.class).user_id, this).show();
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == reportView) {
            if (User.isLogin()) {
                Bundle b = new Bundle();
                String url = "http://w.drivingapp.example:8001/service/m/elecoach/home/index?phone=%s&datetime=%s";
                // The report page is a web page whose query gets the user's phone and today's date
                // from DateUtil, passed to WebFragment under the "WebFragment.Url" key.
                url = String.format(url, User.getPhone(), DateUtil.getTodayFormat());
                b.putString("WebFragment.Url", url);
                push(new WebFragment(), b);
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == ecoachView) {
            push(new MyEcoachFragment());
        } else if (view == itemView) {
            // no action for this item
        } else if (view == schoolView) {
            if (User.isLogin()) {
                push(new MySchoolListFragment());
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == tikuView) {
            if (User.isLogin()) {
                push(new MyTikuNewFragment());
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == applyView) {
            if (User.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "报名班制订单");
                bundle.putInt("positon", 1);
                push(new SchoolOrderListFragment(), bundle);
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == messageView) {
            if (User.isLogin()) {
                push(new MessageCenterFragment());
            } else {
                push(new LoginByPasswordFragment());
            }
        } else if (view == setView) {
            push(new SetFragment());
        } else if (view == shareView) {
            // Builds the OnekeyShare sheet with a fixed title, text, page links, the app name as
            // site and a bundled logo bitmap, then shows it.
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle("驾途 - 让学车更轻松，更便捷");
            // titleUrl是标题的网络链接
            oks.setTitleUrl("http://m.drivingapp.example:8001/html_h5/index.html");
            // text是分享文本
            oks.setText("驾途，一键学车，轻松拿照");
            oks.setUrl("http://m.drivingapp.example:8001/html_h5/index.html");
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://m.drivingapp.example:8001/html_h5/index.html");

            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Runs for each platform the user picks and sets share type 4 on its
                    // parameters before sending.
                    paramsToShare.setShareType(4);
                }

            });
            oks.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.sharelogo));
            oks.show(getContext());
        } else if (view == codeView) {
            if (User.isLogin()) {
                // This row starts UnityPlayerActivity with the tab activity instance as its
                // context instead of pushing a fragment. Its login fallback also goes through
                // ApisTabActivity's static push with no bundle.
                Intent intent = new Intent(ApisTabActivity.shareInstance(), UnityPlayerActivity.class);
                startActivity(intent);
            } else {
                ApisTabActivity.push(new LoginByPasswordFragment(), null);
            }
        }
    }


    /**
     * Fetches the profile with the stored token. A null response is ignored, and any code other
     * than 200 leaves the cached data as it was.
     */
    private void getUserInfo() {
        String token = User.getToekn();
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);

        HttpUtil.get(NetInterface.getUserInfo(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errMsg) {
                if (response == null) {
                    return;
                }

                LoginModel model = GsonUtil.Json2Bean(response.toString(), LoginModel.class);
                if (model.code == 200) {
                    // On success the returned data is marked as logged in and given the token that
                    // was sent, then saved through ASManager so later reads get the fresh profile.
                    model.data.isLogin = 1;
                    model.data.token = token;
                    ASManager.saveObject(model.data);
                    // A page that has gone while the request ran has no header left to show.
                    if (getContext() == null) {
                        return;
                    }
                    showMyInfo();
                    // If the server has no identity_id for the user, LoginDialogUtils' info dialog
                    // is shown on top of the refreshed header.
                    if (TextUtils.isEmpty(model.data.identity_id)) {
                        LoginDialogUtils.showInfoDialog2(getContext());
                    }

                }
            }
        });
    }

    /**
     * Fills the header from the cached User: name text, plus an avatar picked from the
     * ComValue.headImage list by photo_id.
     */
    private void showMyInfo() {
        User user = ASManager.getASObject(User.class);
        int p = user.photo_id;
        nameTv.setText(user.user_name);
        // photo_id is clamped to 1..16 and then used as a 0-based index. For example, 0 or 20
        // becomes 1 and loads headImage[0], while 7 loads headImage[6].
        if (p < 1 || p > 16) {
            p = 1;
        }

        // Glide is bound to the application context, crops the image to a circle, and the RESULT
        // cache strategy stores the transformed image on disk.
        Glide.with(getContext().getApplicationContext()).load(ComValue.headImage[p - 1])
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(picIv);

    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // checkStatus runs first, so if User.isLogin now reports false the header falls back to
        // the default avatar before the session-expired toast appears.
        checkStatus();
        UIHelper.ToastMessage(getContext(), "登录失效，请重新登录");
    }
}
