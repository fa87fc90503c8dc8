/*
 * Shows the signed-in user's profile and lets them edit it one field at a time through full-screen
 * popups. On start it requests the user record, the license list and the lesson list. The user
 * response fills the text views through setInfo, and the two lists feed the wheel pickers. Each
 * row click opens one popup, held in mShowPopupWindow, whose confirm handler writes the new value
 * into the view and into the shared changedInfo map, then calls changeInfo to post that map. A
 * successful post re-requests the user, so the screen ends up showing what the server stored.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.CodeFragment;
import com.talderix.student.newxihastudent.Src.My.Model.CarStyle;
import com.talderix.student.newxihastudent.Src.My.Model.JudgeIdcard;
import com.talderix.student.newxihastudent.Src.My.Model.KemuStyle;
import com.talderix.student.newxihastudent.Src.My.Model.LoginModel;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.My.View.StrericWheelAdapter;
import com.talderix.student.newxihastudent.Src.My.View.WheelView;
import com.talderix.student.newxihastudent.Src.My.View.XCRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fragment built on BasicFragment, which supplies layoutView, the title label, push, the progress
 * dialog and the click dispatch that onClick below overrides.
 */
public class MyInfoFragment extends BasicFragment {
    private XCRoundImageView headerImageView;
    private TextView txtUserNametView; //昵称
    private TextView txtUserRealNameView; //真实姓名
    private TextView txtUserSexView; //性别
    private TextView txtUserAgeView; //年龄
    private TextView txtUserSMobilePhoneView; //手机
    private TextView txtUserSfzhmView; //身份证
    private TextView txtUserAddressView; //地址
    private TextView txtUserKemuView;//科目
    private TextView txtUserCredentView;//牌照等级
    /**
     * Holds whichever popup was opened last. Each Show method replaces it, and the confirm, cancel
     * and changeInfo success paths all dismiss through this field, so only one edit popup is
     * expected to be open at a time.
     */
    private PopupWindow mShowPopupWindow; //弹窗
    private LinearLayout mParentLinearLayout;

    /**
     * Accumulates every field edited since the fragment was created and is never cleared. Each
     * changeInfo call therefore posts all earlier edits together with the newest one. For example,
     * after a nickname edit and then an age edit, the second post carries both user_name and age,
     * plus token.
     */
    private Map<String, Object> changedInfo = new HashMap<String,Object>();
    /**
     * Age labels for the age wheel. Every time the age popup opens, this is rebuilt as 53 strings
     * from "18" to "70".
     */
    public static String[] ageContent;
    /**
     * License types from getpzList. It stays null until that request succeeds, and while it is
     * null showCarType does nothing.
     */
    private ArrayList<CarStyle> carStyles;
    /**
     * Lessons from getKemuList. It stays null until that request succeeds, and while it is null
     * showKemuType does nothing.
     */
    private ArrayList<KemuStyle> kemuStyles;
    /**
     * Id of the license last chosen in the license picker, which is sent as license_id.
     */
    private String paizhao;
    /**
     * Id of the lesson last chosen in the lesson picker, which is sent as lesson_id.
     */
    private String kemuId;

    /**
     * Runs on every start of the fragment, so returning to this screen reloads the profile and
     * both pick lists. The three requests are independent and may finish in any order. The pickers
     * only open once their own list has arrived.
     */
    @Override
    public void onStart() {
        super.onStart();
        getMyInfo();
        getpzList();
        getKemuList();
    }

    /**
     * Inflates the profile layout, caches the value views and makes this fragment the click
     * handler for every editable row. If a user was already loaded by an earlier getMyInfo, the
     * views are filled right away. Otherwise they stay empty until that request returns.
     */
    @Override
    public View bindView() {
        getTitleLabel().setText("个人信息");
        View view = layoutView(R.layout.fragment_my_info);
        headerImageView = (XCRoundImageView)view.findViewById(R.id.id_header_image);
        txtUserNametView = (TextView)view.findViewById(R.id.id_nicheng_name);
        txtUserRealNameView = (TextView)view.findViewById(R.id.id_real_name);
        txtUserSMobilePhoneView = (TextView)view.findViewById(R.id.id_phone_tel);
        txtUserSexView = (TextView)view.findViewById(R.id.id_user_sex);
        txtUserAgeView = (TextView)view.findViewById(R.id.id_user_nianling);
        txtUserCredentView = (TextView)view.findViewById(R.id.id_user_ningzhen);
        txtUserKemuView = (TextView)view.findViewById(R.id.id_user_kemu);
        txtUserSfzhmView = (TextView)view.findViewById(R.id.id_user_sfzhhm);
        txtUserAddressView = (TextView)view.findViewById(R.id.id_user_address);
        mParentLinearLayout = (LinearLayout)view.findViewById(R.id.userinfoparent);

        // Each registered row is routed through onClick by its view id. A row missing from this
        // list cannot be edited.
        view.findViewById(R.id.linelayout_headimage).setOnClickListener(this);
        view.findViewById(R.id.user_layout_nicheng).setOnClickListener(this);
        view.findViewById(R.id.user_layout_name).setOnClickListener(this);
        view.findViewById(R.id.linelayout_sfzhmhm).setOnClickListener(this);
        view.findViewById(R.id.linelayout_realname).setOnClickListener(this);
        view.findViewById(R.id.linelayout_nianling).setOnClickListener(this);
        view.findViewById(R.id.linelayout_sex).setOnClickListener(this);
        view.findViewById(R.id.linelayout_credenttype).setOnClickListener(this);
        view.findViewById(R.id.linelayout_kemu).setOnClickListener(this);
        view.findViewById(R.id.linelayout_address).setOnClickListener(this);


        // mine is null on the first build, because getMyInfo only runs from onStart, which comes
        // after the view is built.
        if(mine != null){
            setInfo(mine);
        }


        return view;

    }

    /**
     * The last user record returned by getMyInfo. It is null until the first successful response,
     * and setInfo reads from it when the view is rebuilt.
     */
    private User mine = null;

    /**
     * Maps each row id to its editor. The text popup receives a type code (1 nickname, 2 real
     * name, 3 ID card number, 4 address) that its confirm handler switches on. The age, sex,
     * license and lesson rows open wheel pickers, and the linelayout_realname row pushes
     * CodeFragment instead of opening a popup.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.linelayout_headimage:
                //选择头像
                ShowUserHeaderImagePoupuWindow();
                break;

            case R.id.user_layout_nicheng:
                //修改昵称
                ShowPoupuWindow(1,"请填写您的昵称",txtUserNametView.getText().toString());
                break;
            case R.id.user_layout_name:
                //修改姓名
                ShowPoupuWindow(2,"请填写您的姓名",txtUserRealNameView.getText().toString());
                break;
            case R.id.linelayout_sfzhmhm:
                //身份证号码
                ShowPoupuWindow(3,"请填写您的身份证",txtUserSfzhmView.getText().toString());
                break;
            case R.id.linelayout_realname:
                push(new CodeFragment());
                break;
            case R.id.linelayout_nianling:
                //显示年龄
                ShowAgePoupuWindow(Integer.parseInt(txtUserAgeView.getText().toString()));
                break;
            case R.id.linelayout_sex:
                //显示性别
                ShowSexPoupuWindow();
                break;
            case R.id.linelayout_credenttype:
                //显示牌照
                showCarType();
                break;
            case R.id.linelayout_kemu:
                //显示科目
                showKemuType();
                break;
            case R.id.linelayout_address:
                ShowPoupuWindow(4,"请填写您的地址",txtUserAddressView.getText().toString());
                break;
            default:break;
        }
    }


    /**
     * Opens a full-screen grid of 16 avatar tiles, f1 to f16. Tapping tile n calls
     * UpdateUserImage(n), so tile numbers run 1 to 16, matching the 1-based photo_id the server
     * stores.
     */
    public void ShowUserHeaderImagePoupuWindow(){

        RelativeLayout viewParent=(RelativeLayout)layoutView(R.layout.dialog_style);
        mShowPopupWindow = new PopupWindow(viewParent,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, false);

        viewParent.findViewById(R.id.f1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(1);}
        });

        viewParent.findViewById(R.id.f2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(2);}
        });
        viewParent.findViewById(R.id.f3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(3);}
        });
        viewParent.findViewById(R.id.f4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(4);}
        });
        viewParent.findViewById(R.id.f5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(5);}
        });

        viewParent.findViewById(R.id.f6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(6);}
        });
        viewParent.findViewById(R.id.f7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(7);}
        });
        viewParent.findViewById(R.id.f8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(8);}
        });
        viewParent.findViewById(R.id.f9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(9);}
        });
        viewParent.findViewById(R.id.f10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(10);}
        });
        viewParent.findViewById(R.id.f11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(11);}
        });
        viewParent.findViewById(R.id.f12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(12);}
        });
        viewParent.findViewById(R.id.f13).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(13);}
        });
        viewParent.findViewById(R.id.f14).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(14);}
        });
        viewParent.findViewById(R.id.f15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(15);}
        });
        viewParent.findViewById(R.id.f16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {UpdateUserImage(16);}
        });

        // A background drawable plus focusable lets the popup take touches and the back key, which
        // dismisses it.
        mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mShowPopupWindow.setFocusable(true);
        mShowPopupWindow.showAtLocation(mParentLinearLayout,Gravity.CENTER,0,0);
        mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowPopupWindow.dismiss();
            }
        });
        // A tap on the dimmed area outside the tiles reaches the root layout and closes the picker
        // without changing the avatar.
        viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowPopupWindow != null){
                    mShowPopupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Shows the chosen avatar at once and then saves it. index is 1-based, so tile 1 maps to
     * ComValue.headImage[0] and tile 16 maps to headImage[15]. The index itself is stored as
     * photo_id, which is the same range that setInfo accepts when it reads the value back.
     */
    public void UpdateUserImage(int index){
        headerImageView.setImageDrawable(this.getResources().getDrawable(ComValue.headImage[(index-1)]));
        changedInfo.put("photo_id", index);
        changeInfo(changedInfo);
        mShowPopupWindow.dismiss();
    }

    /**
     * 修改用户信息
     */
    private void changeInfo(Map<String, Object> map) {
        // Shows a blocking progress dialog. The callback stops it before doing anything else, so
        // even an empty response clears it.
        startProgress("修改中...", 1);
        // The token is added to the map on every call, so the shared map always carries the
        // current token next to the accumulated field edits.
        map.put("token", User.getToekn());
        HttpUtil.post(NetInterface.submitUserInfo(), map, new HttpJsonCallBack() {

            @Override
            public void onComplete(int stateCode, JSONObject resultObj, String error) {
                stopProgress();
                // With no JSON body, no toast is shown. The popup stays open and the views keep
                // the value the user typed.
                if (resultObj == null) return;
                HttpBasicModel result = GsonUtil.Json2Bean(resultObj.toString(), HttpBasicModel.class);
                // Only code 200 counts as success. On success the popup closes and getMyInfo
                // re-reads the profile, which repaints every view through setInfo. Any other code
                // shows the server's msg, and the optimistic text already set in the view stays
                // until the next reload.
                if (result.code == 200) {
                    UIHelper.ToastMessage(getActivity(), "修改成功");
                    if(mShowPopupWindow != null){
                        mShowPopupWindow.dismiss();
                    }
                    getMyInfo();
                } else {
                    UIHelper.ToastMessage(getActivity(), result.msg);
                }
            }
        });
    }


    /**
     * Single-line text editor shared by four fields and chosen by type: 1 nickname, 2 real name, 3
     * ID card number, 4 address. content pre-fills the box with the value currently shown, and
     * title is shown as the prompt.
     */
    public void ShowPoupuWindow(final int type, String title, String content){
        RelativeLayout viewParent=(RelativeLayout)layoutView(R.layout.dialog_style_set);
        mShowPopupWindow = new PopupWindow(viewParent,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, false);
        final EditText contentEditText = (EditText)viewParent.findViewById(R.id.etMsg);
        contentEditText.setText(content);
        TextView titleTextView = (TextView)viewParent.findViewById(R.id.tvTitle);
        titleTextView.setText(title);
        TextView btnDismiss = (TextView)viewParent.findViewById(R.id.btnDismiss);
        TextView btnCommit = (TextView)viewParent.findViewById(R.id.btnCommit);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {mShowPopupWindow.dismiss();}
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected for every type before any type-specific check runs.
                if(contentEditText.getText().length() == 0){
                    UIHelper.ToastMessage(getActivity(),"内容不能为空");
                    return ;
                }

                // Nickname and real name are limited to 10 characters. For example, an
                // 11-character name gets a toast and keeps the popup open so it can be corrected.
                if(type == 1){
                    //昵称
                    if(contentEditText.getText().toString().length() > 10){
                        UIHelper.ToastMessage(getActivity(),"昵称不能超过十个字哦");
                    }else{
                        txtUserNametView.setText(contentEditText.getText());
                        changedInfo.put("user_name", contentEditText.getText().toString());
                        changeInfo(changedInfo);
                    }
                }
                // The real-name branch dismisses the popup right after posting. The other branches
                // rely on changeInfo's success path to close it, so for them a failed post leaves
                // the popup open.
                if(type == 2){
                    //姓名
                    if(contentEditText.getText().toString().length() > 10){
                        UIHelper.ToastMessage(getActivity(),"姓名不能超过十个字哦");
                    }else{
                        txtUserRealNameView.setText(contentEditText.getText());
                        changedInfo.put("real_name", contentEditText.getText().toString());
                        changeInfo(changedInfo);
                        mShowPopupWindow.dismiss();
                    }
                }
                // The ID number must pass JudgeIdcard.isIDCard. Only then is it shown and sent as
                // identity_id.
                if(type == 3){
                    //身份证号码
                   if(!JudgeIdcard.isIDCard(contentEditText.getText().toString())){
                       UIHelper.ToastMessage(getActivity(),"请输入合法的身份证");
                   }else {
                       txtUserSfzhmView.setText(contentEditText.getText());
                       changedInfo.put("identity_id", contentEditText.getText().toString());
                       changeInfo(changedInfo);
                   }
                }
                if(type == 4){
                    if(contentEditText.getText().toString().length() == 0){
                        UIHelper.ToastMessage(getActivity(),"地址不能为空");
                        return ;
                    }else{
                        txtUserAddressView.setText(contentEditText.getText());
                        changedInfo.put("address", contentEditText.getText().toString());
                        changeInfo(changedInfo);
                    }
                }

            }
        });
        // The edit box takes focus first, so that the keyboard opened below has a target.
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        // After 100 ms, on the Timer's own thread, the soft keyboard is toggled so the user can
        // type right away. The delay gives the focus request above time to take effect. A new
        // Timer is created on each call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager =
                        (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 100);

        mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mShowPopupWindow.setFocusable(true);

        // A touch that reaches the root layout, meaning one no child consumed, closes the popup.
        // Returning false lets the click listener below run as well.
        viewParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(v != null){
                    mShowPopupWindow.dismiss();
                }
                return false;
            }
        });
        viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowPopupWindow != null){
                    mShowPopupWindow.dismiss();
                }
            }
        });
        mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {mShowPopupWindow.dismiss();}
        });

        mShowPopupWindow.showAtLocation(mParentLinearLayout, Gravity.CENTER,0,0);
    }

    /**
     * Wheel picker for ages 18 to 70. The wheel index is age minus 18, so a stored age of 25
     * starts on index 7, whose label is "25". The wheel is cyclic, so scrolling past 70 wraps back
     * to 18.
     */
    public void ShowAgePoupuWindow(int age){
        RelativeLayout viewParent=(RelativeLayout)layoutView(R.layout.dialog_user_age);
        mShowPopupWindow = new PopupWindow(viewParent,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, false);
        TextView completeTextView = (TextView)viewParent.findViewById(R.id.complete_tv);
        TextView cancelTextView = (TextView)viewParent.findViewById(R.id.cancel_tv);

        ageContent = new String[53];
        for(int i = 0 ; i < ageContent.length ; ++i){
            ageContent[i] = (18+i) +"";
        }
        final WheelView wheelView = (WheelView) viewParent.findViewById(R.id.agewheelview);
        wheelView.setAdapter(new StrericWheelAdapter(ageContent));
        wheelView.setCurrentItem(age-18);
        wheelView.setCyclic(true);
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());

        completeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the age itself, so it is parsed back into an int for the age
                // field. The view updates before the post is confirmed.
                txtUserAgeView.setText(wheelView.getCurrentItemValue());
                changedInfo.put("age", Integer.parseInt(wheelView.getCurrentItemValue()));
                changeInfo(changedInfo);
                mShowPopupWindow.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {mShowPopupWindow.dismiss();}
        });

        mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mShowPopupWindow.setFocusable(true);
        mShowPopupWindow.showAtLocation(mParentLinearLayout, Gravity.CENTER,0,0);
        mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {mShowPopupWindow.dismiss();}
        });
    }

    /**
     * Two-item picker that always starts on the first item, whatever the current sex is. The wheel
     * is not cyclic because it has only two values.
     */
    public void ShowSexPoupuWindow(){
        String[] sexname = new String[2];
        sexname[0] = "男";
        sexname[1] = "女";
        RelativeLayout viewParent=(RelativeLayout)layoutView(R.layout.dialog_user_sex);
        ((TextView)viewParent.findViewById(R.id.tvTitle)).setText("选择性别");
        mShowPopupWindow = new PopupWindow(viewParent,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, false);

        final WheelView wheelView = (WheelView) viewParent.findViewById(R.id.agewheelview);
        wheelView.setAdapter(new StrericWheelAdapter(sexname));
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);

        viewParent.findViewById(R.id.complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtUserSexView.setText(wheelView.getCurrentItemValue());
                // Converts the label back to the server's code: 男 sends 1 and 女 sends 2. setInfo
                // reverses this by showing 男 only for 1 and 女 for any other value.
                if(wheelView.getCurrentItemValue().equalsIgnoreCase("男"))
                    changedInfo.put("sex", 1);
                else if( wheelView.getCurrentItemValue().equalsIgnoreCase("女"))
                    changedInfo.put("sex",2);
                changeInfo(changedInfo);
                mShowPopupWindow.dismiss();
            }
        });

        viewParent.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPopupWindow.dismiss();
            }
        });

        mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mShowPopupWindow.setFocusable(true);
        mShowPopupWindow.showAtLocation(mParentLinearLayout, Gravity.CENTER,0,0);
        mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowPopupWindow.dismiss();
            }
        });
    }

    /**
     * Loads license types into carStyles. A missing body or a null result code is ignored
     * silently. A code other than "200" shows the server message, and carStyles keeps its previous
     * value.
     */
    private void getpzList() {
        HttpUtil.get(NetInterface.getCoachCar(), new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject all, String error) {
                if (all == null) {
                    return;
                }
                // The result code and message are read from the raw JSON string, and the code is
                // compared as the text "200".
                String statuCode = JsonUtils.parseResultCode(all.toString());
                String data = JsonUtils.parseResultMsg(all.toString());
                if (statuCode != null) {
                    if (statuCode.equals("200")) {
                        //解析获取车型数据
                        carStyles = JsonUtils.parseCarStyle(all.toString());
                    } else {
                        UIHelper.ToastMessage(getActivity(), data);
                    }
                }
            }
        });
    }

    /**
     * Loads lessons into kemuStyles. It follows the same rules as getpzList: nothing happens on an
     * empty body or null code, and a toast with the message appears for any code other than "200".
     */
    private void getKemuList() {
        HttpUtil.get(NetInterface.getKemuList(), new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject all, String error) {
                if (all == null) {
                    return;
                }
                String statuCode = JsonUtils.parseResultCode(all.toString());
                String data = JsonUtils.parseResultMsg(all.toString());
                if (statuCode != null) {
                    if (statuCode.equals("200")) {
                        //解析获取科目数据
                        kemuStyles = JsonUtils.parseKemuStyle(all.toString());
                    } else {
                        UIHelper.ToastMessage(getActivity(), data);
                    }
                }
            }
        });
    }

    /**
     * Opens the lesson picker only after getKemuList has succeeded. Before that, a tap on the row
     * does nothing.
     */
    private void showKemuType() {
        if (kemuStyles == null) {
            return;
        }
        RelativeLayout viewParent = (RelativeLayout) layoutView(R.layout.dialog_user_jiazhao);
        ((TextView) viewParent.findViewById(R.id.tvTitle)).setText("选择科目");
        mShowPopupWindow = new PopupWindow(viewParent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        final WheelView wheelView = (WheelView) viewParent.findViewById(R.id.agewheelview);
        // Two parallel arrays keep names and ids in the same order as kemuStyles. The wheel shows
        // names, and its selected index picks the matching id. For example, selecting index 2
        // shows kemuname[2] and sends idname[2].
        final String[] kemuname = new String[kemuStyles.size()];
        final String[] idname = new String[kemuStyles.size()];
        for (int i = 0; i < kemuStyles.size(); ++i) {
            kemuname[i] = kemuStyles.get(i).lesson_name;
            idname[i] = kemuStyles.get(i).lesson_id;
        }
        wheelView.setAdapter(new StrericWheelAdapter(kemuname));
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(true);

        viewParent.findViewById(R.id.complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shown is the lesson name, but the server receives lesson_id. Both are
                // taken from the same wheel index, so they stay paired.
                txtUserKemuView.setText(wheelView.getCurrentItemValue());
                kemuId = idname[wheelView.getCurrentItem()];
                changedInfo.put("lesson_id",kemuId);
                changeInfo(changedInfo);
                mShowPopupWindow.dismiss();
            }
        });

        viewParent.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPopupWindow.dismiss();
            }
        });
        mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mShowPopupWindow.setFocusable(true);
        mShowPopupWindow.showAtLocation(mParentLinearLayout, Gravity.CENTER, 0, 0);
        mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowPopupWindow.dismiss();
            }
        });

    }

    /**
     * Opens the license picker only after getpzList has succeeded. It uses the same dialog layout
     * as the lesson picker, with a different title.
     */
    private void showCarType() {
        if (carStyles == null) {
            return;
        }
        RelativeLayout viewParent = (RelativeLayout) layoutView(R.layout.dialog_user_jiazhao);
        ((TextView) viewParent.findViewById(R.id.tvTitle)).setText("选择牌照");
        mShowPopupWindow = new PopupWindow(viewParent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        final WheelView wheelView = (WheelView) viewParent.findViewById(R.id.agewheelview);
        // License names and ids are collected into parallel arrays in carStyles order. The wheel
        // index selects both, so the displayed name and the submitted license_id always refer to
        // the same entry.
        final String[] carstyle = new String[carStyles.size()];
        final String[] idname = new String[carStyles.size()];
        for (int i = 0; i < carStyles.size(); ++i) {
            carstyle[i] = carStyles.get(i).getLicense_name();
            idname[i] = carStyles.get(i).getLicense_id();
        }
        wheelView.setAdapter(new StrericWheelAdapter(carstyle));
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(true);

        viewParent.findViewById(R.id.complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view shows the license name immediately. paizhao keeps the id, which is sent
                // as license_id.
                txtUserCredentView.setText(wheelView.getCurrentItemValue());
                paizhao = idname[wheelView.getCurrentItem()];
                changedInfo.put("license_id",paizhao);
                changeInfo(changedInfo);
                mShowPopupWindow.dismiss();
            }
        });

        viewParent.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPopupWindow.dismiss();
            }
        });

        mShowPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mShowPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mShowPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mShowPopupWindow.setFocusable(true);
        mShowPopupWindow.showAtLocation(mParentLinearLayout, Gravity.CENTER, 0, 0);
        mShowPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowPopupWindow.dismiss();
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getMyInfo() {
        // Sends the token read from the User object stored through ASManager. changeInfo instead
        // uses User.getToekn().
        Map<String, Object> data = new HashMap<>();
        data.put("token", ASManager.getASObject(User.class).token);
        HttpUtil.get(NetInterface.getUserInfo(), data, new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject resultObj, String error) {
                if (resultObj == null) return;
                // Parses the whole response into LoginModel. Code 200 stores data as mine and
                // repaints the screen. Any other code only shows the server's msg, and the
                // previous mine is left in place.
                LoginModel result = GsonUtil.Json2Bean(resultObj.toString(), LoginModel.class);
                if (result.code == 200) {
                    mine = result.data;
                    setInfo(mine);
                } else {
                    UIHelper.ToastMessage(getActivity(), result.msg);
                }
            }
        });
    }

    /**
     * Copies a user record into the views. The avatar index is clamped into 1 to 16 before use: a
     * photo_id of 0 or less becomes 1, and anything above 16 also becomes 1. For example, 16 shows
     * headImage[15], while 17 falls back to headImage[0].
     */
    private void setInfo(User user) {
        int i = user.photo_id > 0 ? user.photo_id : 1;
        i = i > 16 ? 1 : i;
        headerImageView.setImageDrawable(getResources().getDrawable(ComValue.headImage[i-1]));
        txtUserNametView.setText(user.user_name);
        txtUserRealNameView.setText(user.real_name);
        // Only sex code 1 shows 男. Any other value, including 0 or an unset field, shows 女.
        if (user.sex == 1) {
            txtUserSexView.setText("男");
        } else {
            txtUserSexView.setText("女");
        }
        // Age is written as plain digits, which is the form the age row's click handler parses
        // back into an int.
        txtUserAgeView.setText(user.age + "");
        txtUserSMobilePhoneView.setText(user.phone);
        txtUserSfzhmView.setText(user.identity_id);
        txtUserAddressView.setText(user.address);
        // License and lesson show their names here, while edits send ids. The names come back from
        // the server on the next getMyInfo.
        txtUserCredentView.setText(user.license_name);
        txtUserKemuView.setText(user.lesson_name);
    }

}
