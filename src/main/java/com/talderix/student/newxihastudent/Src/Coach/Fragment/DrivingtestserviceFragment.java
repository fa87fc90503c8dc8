/*
 * Shows a coach's class options and the comments handed in by the caller, and starts sign-up for
 * one of those classes. onViewCreated fetches the class list with the coach id and user token. The
 * callback keeps both the raw JSON text (banzhiinfo) and its parsed form (listMdoel), then fills
 * both lists through showData or swaps in the empty panel. The sign-up click needs a login and a
 * complete profile. It then passes the raw JSON on to ApplySchoolFragment. The "more comments" row
 * opens the full comment list for this coach.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachDetailEntity;
import com.talderix.student.newxihastudent.Src.Coach.View.coachbanzhiAdpater;
import com.talderix.student.newxihastudent.Src.Coach.View.coachpingjiaAdapter;
import com.talderix.student.newxihastudent.Src.Comment.Fragment.CommentListFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.School.Fragment.ApplySchoolFragment;
import com.talderix.student.newxihastudent.Src.School.Model.BanZhi;
import com.talderix.student.newxihastudent.Src.School.Model.CoachRelateBanZhiListMdoel;
import com.talderix.student.newxihastudent.Src.School.Model.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 驾考服务
 */

public class DrivingtestserviceFragment extends Fragment{
    /**
     * cbanzhilistview shows the classes from the network reply; cpingjialistview shows the
     * comments passed in through a constructor.
     */
    private ListView cbanzhilistview;
    private ListView cpingjialistview;
    private LinearLayout signbanzhi;
    private Context mContext;
    /**
     * Raw JSON of the last class-list reply, handed on unparsed to the sign-up page; listMdoel is
     * its parsed form and stays null until a reply arrives.
     */
    private String banzhiinfo;
    private CoachRelateBanZhiListMdoel listMdoel;
    private String coachid;
    private TextView commentscount;
    private TextView commentscount1;
    private LinearLayout morecomments;
    private ImageView nocomments;
    private ImageView nobanzhi;
    /**
     * Starts as an empty list so showData can call size() even when the caller passes no comments.
     */
    private ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> comments=new ArrayList<>();
    private RelativeLayout rlEmptyService;
    private LinearLayout llContentService;

    /**
     * The system re-creates the page with this constructor; onCreate reads the coach id and the
     * comments back from the arguments.
     */
    public DrivingtestserviceFragment(){
    }

    /**
     * Both constructors below take the context and coach id directly. Every request and click
     * handler here reads these fields.
     */
    public DrivingtestserviceFragment(Context mContext,String coachid){
    this.mContext=mContext;
    this.coachid=coachid;
    keepArguments();
    }

    public DrivingtestserviceFragment(Context mContext,String coachid,ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> comments){
        this.mContext=mContext;
        this.comments=comments;
        this.coachid=coachid;
        keepArguments();
    }

    /**
     * The fields go into the arguments as well, which the system keeps when it re-creates the page.
     */
    private void keepArguments(){
        Bundle bundle=new Bundle();
        bundle.putString("coachid",coachid);
        bundle.putSerializable("comments",comments);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null here because every constructor with parameters calls
        // keepArguments, and the system restores the arguments when it re-creates the page with
        // the no-argument constructor.
        coachid=getArguments().getString("coachid");
        comments=(ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean>) getArguments().getSerializable("comments");
        // After re-creation the no-argument constructor leaves mContext unset, so the hosting
        // activity is used instead.
        if (mContext==null){
            mContext=getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_drivingtest,null);
        cbanzhilistview=(ListView)view.findViewById(R.id.cbanzhilistview);
        cpingjialistview=(ListView)view.findViewById(R.id.cpingjialistview);
        signbanzhi=(LinearLayout)view.findViewById(R.id.signbanzhi);
        commentscount=(TextView)view.findViewById(R.id.commentscount);
        commentscount1=(TextView)view.findViewById(R.id.commentscount1);
        nobanzhi=(ImageView)view.findViewById(R.id.nobanzhiimg);
        nocomments=(ImageView)view.findViewById(R.id.nocommentsimg);
        morecomments=(LinearLayout)view.findViewById(R.id.morecomments);
        rlEmptyService = (RelativeLayout) view.findViewById(R.id.rl_empty_service);
        llContentService = (LinearLayout) view.findViewById(R.id.ll_content_service);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts before the listeners are set, so a click can arrive before the reply
        // does; the sign-up handler checks listMdoel for this reason.
        initData();
        initListener();
        morecomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The comment list page reads the coach id and the comment type under these two
                // keys.
                bundle.putString("CommentListActivity.CommentValueKey",coachid);
                bundle.putInt("CommentListActivity.CommentKey",CommentListFragment.CommnetCoach);
                ApisTabActivity.push(new CommentListFragment(),bundle);
            }
        });
    }

    private void initData() {
        getBanzhiDetail();
    }

    /**
     * Sends the coach id and the current token. A null JSON reply changes nothing on screen. Code
     * 200 fills the lists, code 1002 hides the content and shows the empty-service panel, and any
     * other code shows the server's msg as a toast. listMdoel is assigned before the code check,
     * so it can be non-null with no usable data.
     */
    private void getBanzhiDetail() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("id",coachid);
        maps.put("token", User.getToekn());
        HttpUtil.get(NetInterface.getcoachBanzhi(), maps, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject json, String errMsg) {
                if (json != null) {
                    banzhiinfo=json.toString();
                    listMdoel = GsonUtil.Json2Bean(banzhiinfo, CoachRelateBanZhiListMdoel.class);
                    if (listMdoel.code == 200) {
                        showData(listMdoel.data.list);
                    } else if (listMdoel.code==1002){
                        rlEmptyService.setVisibility(View.VISIBLE);
                        llContentService.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(mContext, listMdoel.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Runs only on the code-200 path, so the comment section is also filled only after a
     * successful class reply. Each non-empty list is resized to the height of its rows; an empty
     * one is hidden and its placeholder image is shown.
     */
    private void showData(ArrayList<BanZhi> list) {
        if (list.size()!=0){
            cbanzhilistview.setAdapter(new coachbanzhiAdpater(mContext,list));
            Utility.setListViewHeightBasedOnChildren(cbanzhilistview);
        }else{
            cbanzhilistview.setVisibility(View.GONE);
            nobanzhi.setVisibility(View.VISIBLE);
        }
        if (comments.size()!=0){
            cpingjialistview.setAdapter(new coachpingjiaAdapter(mContext,comments));
            Utility.setListViewHeightBasedOnChildren(cpingjialistview);
            // Both counters show the same number in brackets; for example, three comments give
            // "(3)" in each.
            commentscount.setText("("+comments.size()+")");
            commentscount1.setText("("+comments.size()+")");
        }else{
            cpingjialistview.setVisibility(View.GONE);
            nocomments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sign-up click runs three checks in order: logged in, profile complete, classes loaded.
     * Only the last outcome opens the sign-up page.
     */
    private void initListener(){
        signbanzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the password login page, and the click
                // ends there.
                if (!User.isLogin()){
                    ApisTabActivity.push(new LoginByPasswordFragment(),null);
                    return;
                }
                User user = ASManager.getASObject(User.class);
                // The profile counts as complete only when name, phone and identity number are all
                // non-empty. Otherwise a dialog offers to dismiss, or to dismiss and open the
                // profile page.
                if (user.user_name.length() == 0 || user.phone.length() == 0 || user.identity_id.length() == 0) {
                    final CommonCustomDialog dialog = new CommonCustomDialog(getContext());
                    dialog.setDialogContent("您的个人信息不完整，请先完善");
                    dialog.setLeftBtnText("暂不考虑");
                    dialog.setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightBtnText("完善信息");
                    dialog.setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ApisTabActivity.push(new MyInfoFragment(), null);
                        }
                    });
                    dialog.show();
                } else {
                    // 班制数据可能尚未加载完成
                    if (listMdoel!=null&&listMdoel.data!=null&&listMdoel.data.list!=null&&listMdoel.data.list.size()>0){
                        // The class JSON goes in under the default key, together with a type
                        // marker telling ApplySchoolFragment that the classes come from a coach.
                        Bundle bundle = new Bundle();
                        bundle.putString("Fragment Bundle DefaultKey", banzhiinfo);
                        bundle.putString("ApplySchoolFragment.BanzhiType", "ApplySchoolFragment.BanZhi_Coach");
                        ApisTabActivity.push(new ApplySchoolFragment(), bundle);
                    }else{
                        UIHelper.ToastMessage(getActivity(),"暂无班制，无法报名");
                    }

                }

            }
        });
    }




}
