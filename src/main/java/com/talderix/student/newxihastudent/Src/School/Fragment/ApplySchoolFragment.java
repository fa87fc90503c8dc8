/*
 * Lets the user pick a class plan and sign up for a driving school, then opens payment. onCreate
 * turns the JSON argument into one of two models, chosen by the type key. bindView lists that
 * model's plans with the first one selected and copies its price, licence and id into fields;
 * tapping a row overwrites them. About 300 ms later the user's profile is fetched, shown in the
 * form and checked for gaps. apply needs that profile, sends it with the chosen plan's id and
 * licence, and on success pushes PayFragment with the returned order.
 */
package com.talderix.student.newxihastudent.Src.School.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;
import com.talderix.student.newxihastudent.Src.My.Model.LoginModel;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.Src.Pay.Model.PrepayModel;
import com.talderix.student.newxihastudent.Src.School.Model.BanZhi;
import com.talderix.student.newxihastudent.Src.School.Model.CoachRelateBanZhiListMdoel;
import com.talderix.student.newxihastudent.Src.School.Model.SchoolDetailModel;
import com.talderix.student.newxihastudent.Src.School.Model.Utility;
import com.talderix.student.newxihastudent.Src.School.View.CsignBanZhiAdapter;
import com.talderix.student.newxihastudent.Src.School.View.SignBanZhiAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplySchoolFragment extends BasicFragment{

    public static final String BanZhi_Coach = "ApplySchoolFragment.BanZhi_Coach";
    public static final String BanZhi_Normal = "ApplySchoolFragment.BanZhi_Normal";
    public static final String TypeKey = "ApplySchoolFragment.BanzhiType";

    private EditText edit_name;
    private EditText edit_idcard;
    private EditText edit_phone;
    private TextView money;

    //接收参数
    private SchoolDetailModel schoolDetail;
    private CoachRelateBanZhiListMdoel listMdoel;
    private String type;
    private HashMap<String, Object> loc = new HashMap<>();
    private ListView mlistview;
    private SignBanZhiAdapter adapter;

    private CsignBanZhiAdapter coachAdapter;
    private ScrollView mScrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no payload under this key, onCreate returns before type or either model is set.
        String str = getArguments().getString("Fragment Bundle DefaultKey", "");
        if (str.length() == 0){
            return;
        }
        // Only BanZhi_Normal selects SchoolDetailModel; any other value, including null, makes the
        // payload parse as a CoachRelateBanZhiListMdoel.
        type = getArguments().getString(TypeKey);
        // Start with row 0 selected; bindView reads this back through String.valueOf and
        // Integer.parseInt, which gives 0, and hands it to the adapter as the highlighted row.
        loc.put("position", 0);
        if (BanZhi_Normal.equals(type)){
            schoolDetail = GsonUtil.Json2Bean(str, SchoolDetailModel.class);
        }else{
            listMdoel = GsonUtil.Json2Bean(str, CoachRelateBanZhiListMdoel.class);
        }
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("报名班制");

        View rootView = layoutView(R.layout.fragment_apply_school);

        mScrollView = rootView.findViewById(R.id.scrollview);

        edit_name = rootView.findViewById(R.id.write_name);
        edit_idcard = rootView.findViewById(R.id.id_card);
        edit_phone = rootView.findViewById(R.id.write_ident);
        money = rootView.findViewById(R.id.money);
        // The field is declared further down; the fragment itself is the listener, and onClick
        // compares the view against applyTv.
        applyTv = rootView.findViewById(R.id.applyTv);
        applyTv.setOnClickListener(this);

        mlistview = rootView.findViewById(R.id.yixiangbanzhilistview);
        if (BanZhi_Normal.equals(type)){
            //为班制列表赋值
            // As in the coach branch, an empty shift list leaves the price, licence, moneyTotal
            // and shifts_id unset.
            if (schoolDetail.data.shifts_info.shifts_list.size()>0) {
                BanZhi banZhi = schoolDetail.data.shifts_info.shifts_list.get(0);
                money.setText(banZhi.sh_money);
                moneyTotal = banZhi.sh_money;
                licence = banZhi.sh_license_name;
                shifts_id = banZhi.id;
            }
            // The initial selection from loc is 0, which matches the first plan whose values were
            // copied just above.
            adapter = new SignBanZhiAdapter(getActivity(),schoolDetail.data.shifts_info.shifts_list,Integer.parseInt(String.valueOf(loc.get("position"))));
            mlistview.setAdapter(adapter);

            Utility.setListViewHeightBasedOnChildren(mlistview);

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter highlights the tapped row and notifyDataSetChanged redraws the
                    // rows; no header is added to this list, so position indexes the same list
                    // directly.
                    adapter.setSeclection(position);
                    adapter.notifyDataSetChanged();

                    // Price label, licence and shifts_id all follow the tapped plan, and apply
                    // later sends whatever was chosen last.
                    BanZhi banZhi = schoolDetail.data.shifts_info.shifts_list.get(position);
                    moneyTotal = banZhi.sh_money;

                    money.setText(moneyTotal);
                    licence = banZhi.sh_license_name;
                    shifts_id = banZhi.id;
                }
            });
        }else{
            if (listMdoel.data.list.size()>0) {
                // Coach plans use the same BanZhi fields as the school branch, so the price,
                // licence and id are set the same way.
                BanZhi banZhi = listMdoel.data.list.get(0);
                moneyTotal = banZhi.sh_money;
                licence = banZhi.sh_license_name;
                shifts_id = banZhi.id;
                money.setText(banZhi.sh_money);
            }
            coachAdapter = new CsignBanZhiAdapter(getActivity(),listMdoel.data.list,Integer.parseInt(String.valueOf(loc.get("position"))));
            mlistview.setAdapter(coachAdapter);
            Utility.setListViewHeightBasedOnChildren(mlistview);

            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    coachAdapter.setSeclection(position);
                    coachAdapter.notifyDataSetChanged();

                    BanZhi banZhi = listMdoel.data.list.get(position);
                    moneyTotal = banZhi.sh_money;

                    money.setText(moneyTotal);
                    licence = banZhi.sh_license_name;
                    shifts_id = banZhi.id;
                }
            });

        }

        mScrollView.smoothScrollTo(0,0);
        // The profile request is posted on this thread's Handler 300 ms after the view is built;
        // until it succeeds, mine stays null and the apply button does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMyInfo();
            }
        },300);
        return rootView;
    }


    /**
     * Shows a progress dialog and GETs the user info with the login token. The dialog is stopped
     * on every callback. On code 200 the data is stored in mine and shown in the form; any other
     * code shows the server message as a toast.
     */
    private void getMyInfo(){

        startProgress("加载中",1);
        Map map = new HashMap();
        map.put("token",User.getToekn());
        HttpUtil.get(NetInterface.getUserInfo(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jsonObject, String message) {
                stopProgress();
                if (jsonObject == null){
                    return;
                }

                LoginModel loginModel = GsonUtil.Json2Bean(jsonObject.toString(),LoginModel.class);
                if (loginModel.code == 200){
                    mine = loginModel.data;
                    myInfoCategory();
                }else{
                    UIHelper.ToastMessage(getActivity(),loginModel.msg);
                }
            }
        });
    }

    /**
     * Null until getMyInfo gets a 200 reply; apply reads the phone, name and identity number from
     * here.
     */
    private User mine = null;
    /**
     * Puts the profile into the three fields. If the user name, phone or identity number is empty,
     * a dialog offers two choices: the left button closes it and pops this fragment, the right one
     * pushes MyInfoFragment to fill in the details.
     */
    private void myInfoCategory(){
        //填充用户信息并验证是否完整
        edit_name.setText(mine.user_name);
        edit_phone.setText(mine.phone);
        edit_idcard.setText(mine.identity_id);
        if (mine.user_name.length() == 0 || mine.phone.length() == 0 || mine.identity_id.length() == 0){
            CommonCustomDialog dialog = new CommonCustomDialog(getContext());
            dialog.setDialogContent("您的个人信息不完整，请先完善");
            dialog.setLeftBtnText("暂不考虑");
            dialog.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    pop();
                }
            });
            dialog.setRightBtnText("完善信息");
            dialog.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    push(new MyInfoFragment());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    //报名按钮
    private TextView applyTv;

    private String moneyTotal;

    /**
     * Stays 0, and licence stays null, when the plan list was empty, because nothing seeded them.
     */
    private int shifts_id;
    private String licence;
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == applyTv){
            apply();
        }
    }


    /**
     * The request is built from the loaded profile (real_name, not the user_name shown in the
     * form), not from the edit fields, so text typed into them is not sent.
     */
    private void apply(){
        //用户信息尚未加载成功
        if (mine == null){
            return;
        }

        HashMap map = new HashMap();
        map.put("token",User.getToekn());
        map.put("phone",mine.phone);
        map.put("real_name",mine.real_name);
        map.put("identity_id",mine.identity_id);
        map.put("shifts_id",shifts_id);
        map.put("licence",licence);

        // The school order type picks the endpoint. On code 200 the same type is written onto the
        // order info before it is serialised, so the payment screen gets it inside the JSON.
        HttpUtil.get(NetInterface.submitSign(ComValue.OrderType_School), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jsonObject, String message) {
                if (jsonObject == null){
                    return;
                }
                PrepayModel prepayModel = GsonUtil.Json2Bean(jsonObject.toString(),PrepayModel.class);
                if (prepayModel.code == 200){

                    prepayModel.data.order_info.orderType = ComValue.OrderType_School;
                    Bundle bundle = new Bundle();
                    bundle.putString("Fragment Bundle DefaultStrKey",GsonUtil.Bean2Json(prepayModel.data.order_info));
                    // Passes method as 1 alongside the order JSON; PayFragment is pushed before
                    // the success toast is shown.
                    bundle.putInt("method",1);
                    push(new PayFragment(),bundle);
                    UIHelper.ToastMessage(getContext(),"报名成功请支付");
                }else{
                    UIHelper.ToastMessage(getContext(),prepayModel.msg);
                }
            }
        });
    }



}
