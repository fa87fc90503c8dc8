/*
 * Loads one school's details for the id passed in the fragment arguments and fills the screen with
 * them. onCreate reads the id, and bindView finds the views, wires three click targets, shows
 * either the offline image or the content by network state, and starts the request. The callback
 * parses the reply into schoolDetail and, on code 200, showData fills the text, rating, banner and
 * both lists. The raw reply text is kept in banzhiinfo so the apply action can hand it on. A click
 * opens the comment list, dials the shown number, or, for apply, checks shifts, login and profile
 * before pushing the apply screen.
 */
package com.talderix.student.newxihastudent.Src.School.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GlideImageLoader;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Comment.Fragment.CommentListFragment;
import com.talderix.student.newxihastudent.Src.Comment.Model.Comment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Fragment.MyInfoFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.School.Model.BanZhi;
import com.talderix.student.newxihastudent.Src.School.Model.School;
import com.talderix.student.newxihastudent.Src.School.Model.SchoolDetailModel;
import com.talderix.student.newxihastudent.Src.School.Model.Utility;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;
import com.talderix.student.newxihastudent.Src.School.View.schoolbanzhiAdpater;
import com.talderix.student.newxihastudent.Src.School.View.schoolpingjiaAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SchoolDetailFragment extends BasicFragment
{
    /**
     * Argument key for the school id; onCreate reads it back, and SchoolListFragment sets it when
     * a list item is tapped.
     */
    public static final String SchoolIdKey = "SchoolDetailFragment.SchoolId";

    // 公共View
    private TextView schoolName;        // 驾校名称
    private TextView schoolPhone;       // 驾校电话
    private TextView signnum;           // 报名人数
    private TextView commentcount;      // 评论人数
    private TextView address;           // 驾校地址
    private TextView commentcount1;     // 评论人数,第二个

    private ColoredRatingBar schoolrating;    // 评价的rating
    private ListView pingjialistview;
    private ListView banzhilistview;
    private ImageView nobanzhi;
    private ImageView nocomments;
    private ImageView nointernet;   // 无网络时显示
    private LinearLayout contents;  // 有网络时显示

    private ScrollView mScrollView;

    private LinearLayout commentLl;         // 查看评论布局

    private RelativeLayout callphoneRl;     // 电话布局
    private LinearLayout applyLl;           // 报名布局


    public List<String> bannerArray = new ArrayList<>();
    private Banner banner;

    /**
     * Static, so these two lists are shared by every instance of this fragment; showData clears
     * and refills them on each successful load.
     */
    public static List<BanZhi> banzhi = new ArrayList<>();
    public static List<Comment> pingjia = new ArrayList<>();
    /**
     * Set in onCreate from the arguments, sent as school_id with the request and reused as the
     * value for the comment list screen.
     */
    private String schoolId;

    /**
     * Whole reply JSON as text, kept so the apply screen gets the same data this screen parsed; it
     * stays null until a reply with a body arrives.
     */
    private String banzhiinfo;

    @Override
    public View bindView() {

        getTitleLabel().setText("驾校详情");

        View view = layoutView(R.layout.fragment_school_detail);
        schoolName = (TextView)view.findViewById(R.id.schoolname);
        schoolPhone = (TextView)view.findViewById(R.id.schoolphone);
        signnum = (TextView)view.findViewById(R.id.signnum);
        commentcount = (TextView)view.findViewById(R.id.commentcount);
        commentcount1 = (TextView)view.findViewById(R.id.commentcount1);
        address = (TextView)view.findViewById(R.id.address);
        schoolrating = (ColoredRatingBar)view.findViewById(R.id.school_item_rating);

        nobanzhi = (ImageView)view.findViewById(R.id.nobanzhiimg);
        nocomments = (ImageView)view.findViewById(R.id.nocommentsimg);

        banzhilistview = (ListView)view.findViewById(R.id.banzhilistview);
        pingjialistview = (ListView)view.findViewById(R.id.pingjialistview);

        nointernet = (ImageView)view.findViewById(R.id.nointernet);
        contents = (LinearLayout)view.findViewById(R.id.contents);

        mScrollView = (ScrollView)view.findViewById(R.id.scrollview);

        commentLl = (LinearLayout)view.findViewById(R.id.commentLl);
        callphoneRl = (RelativeLayout)view.findViewById(R.id.CallPhoneLl);
        applyLl = (LinearLayout)view.findViewById(R.id.applyLl);

        banner = (Banner)view.findViewById(R.id.banner);

        commentLl.setOnClickListener(this);
        applyLl.setOnClickListener(this);
        callphoneRl.setOnClickListener(this);


        // The network check only picks which view is visible; the request below is started in both
        // cases.
        if(HttpUtil.isNetworkConnected(getContext()) == false) {

            nointernet.setVisibility(View.VISIBLE);
            contents.setVisibility(View.GONE);

        }
        else {

            nointernet.setVisibility(View.GONE);
            contents.setVisibility(View.VISIBLE);

        }

        getSchoolDetail();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be supplied; without a bundle the getString call on the next line throws.
        Bundle bundle = getArguments();
        schoolId = bundle.getString(SchoolDetailFragment.SchoolIdKey);

    }

    /**
     * Parsed reply; it stays null until a reply parses, which the apply branch of onClick checks
     * for.
     */
    private SchoolDetailModel schoolDetail = null;      // 数据

    private void getSchoolDetail() {

        // The stored City supplies the coordinates sent with the request; its fields are read
        // directly, so it must already be stored.
        City city = ASManager.getASObject(City.class);

        startProgress("加载中...",1);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("school_id", schoolId);
        paramsMap.put("lat", city.lat);
        paramsMap.put("lng", city.lng);
        HttpUtil.get(NetInterface.getSchool(), paramsMap, new HttpJsonCallBack() {

            @Override
            public void onComplete(int statusCode, JSONObject response, String info) {

                // The progress started above is closed first, before any check on the reply.
                stopProgress();

                // 处理数据
                if (response != null) {

                    banzhiinfo = response.toString();
                    schoolDetail = GsonUtil.Json2Bean(banzhiinfo, SchoolDetailModel.class);

                    // A reply that does not parse ends here with no message shown.
                    if(schoolDetail == null) {
                        return;
                    }

                    // Only code 200 fills the screen; any other code shows the server's msg as a
                    // toast.
                    if(schoolDetail.code == 200) {

                        showData();

                    }
                    else {

                        UIHelper.ToastMessage(getContext(),schoolDetail.msg);

                    }

                }
            }

        });
    }


    /**
     * Returns without touching any view if any required section is missing, so a partial reply
     * leaves the views as they were; only comment_list may be absent, and that case is handled
     * below.
     */
    private void showData() {

        if(schoolDetail.data == null) {
            return;
        }

        if(schoolDetail.data.school_info == null) {
            return;
        }

        if(schoolDetail.data.shifts_info == null) {
            return;
        }

        if(schoolDetail.data.shifts_info.shifts_list == null) {
            return;
        }

        if(schoolDetail.data.comment_info == null) {
            return;
        }

        // 设置banner
        getBannerInfo();

        School info = schoolDetail.data.school_info;
        schoolName.setText(info.school_name);
        schoolPhone.setText(info.tl_phone);
        schoolrating.setRating(info.school_star);
        // For example, a signup_num of 35 shows as "35人已经报名".
        signnum.setText(info.signup_num + "人已经报名");
        address.setText(info.school_address);
        // The same count is shown in two places; a count of 12 shows as "(12)" in both.
        commentcount.setText("(" + schoolDetail.data.comment_info.comment_count + ")");
        commentcount1.setText("(" + schoolDetail.data.comment_info.comment_count + ")");

        // 设置班制
        if (schoolDetail.data.shifts_info.shifts_list.size() != 0) {

            // Clearing and refilling keeps the same static list object, which is then handed to a
            // new adapter.
            banzhi.clear();
            banzhi.addAll(schoolDetail.data.shifts_info.shifts_list);
            schoolbanzhiAdpater adapter = new schoolbanzhiAdpater(getActivity(), banzhi);
            banzhilistview.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(banzhilistview);

        } else {

            // An empty shift list hides the list and shows the no-shift image instead.
            banzhilistview.setVisibility(View.GONE);
            nobanzhi.setVisibility(View.VISIBLE);

        }

        // A missing comment list shows the placeholder, as an empty one does.
        if (schoolDetail.data.comment_info.comment_list != null && schoolDetail.data.comment_info.comment_list.size() != 0) {

            // Same refill pattern as the shift list, using the shared comment list.
            pingjia.clear();
            pingjia.addAll(schoolDetail.data.comment_info.comment_list);
            schoolpingjiaAdapter adapter = new schoolpingjiaAdapter(getContext(), pingjia);
            pingjialistview.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(pingjialistview);

        } else {

            pingjialistview.setVisibility(View.GONE);
            nocomments.setVisibility(View.VISIBLE);

        }

        // Returns the scroll view to the top once the text and lists are filled.
        mScrollView.smoothScrollTo(0, 0);

    }

    // 获取Banner
    private void getBannerInfo() {

        // clear empties whatever list the field held before; after the next line the field refers
        // to the reply's own image list rather than a copy.
        bannerArray.clear();
        bannerArray = schoolDetail.data.school_info.school_imgurl;

        // The banner gets the reply's image URLs with the Glide loader and is started; this runs
        // once per successful load from showData.
        banner.setImages(bannerArray).setImageLoader(new GlideImageLoader()).start();


    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the view comparisons below.
        super.onClick(v);

        if (v == commentLl) {
            Bundle bundle = new Bundle();
            // Tells the comment list to show school comments, with this schoolId as the value.
            bundle.putInt(CommentListFragment.CommentTypeKey, CommentListFragment.CommnetSchool);
            bundle.putString(CommentListFragment.CommentValueKey, schoolId);
            push(new CommentListFragment(), bundle);
        }
        else if (v == callphoneRl)
        {
            // ACTION_VIEW with a tel: URI opens the dialer with the number; it uses whatever text
            // the phone view shows at the time of the click.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + schoolPhone.getText()));
            startActivity(intent);
        }
        else if (v == applyLl)
        {
            // 数据尚未加载时同样视为无班制
            if(schoolDetail == null || schoolDetail.data == null || schoolDetail.data.shifts_info == null
                    || schoolDetail.data.shifts_info.shifts_list == null
                    || schoolDetail.data.shifts_info.shifts_list.size() == 0)
            {
                UIHelper.ToastMessage(getContext(),"暂无班制信息");
                return;
            }

            // Only a logged-in user can go on to apply; others are sent to password login.
            if(User.isLogin()) {

                // 判断用户的个人信息是否已经完整
                User user = ASManager.getASObject(User.class);
                // A profile counts as incomplete when any of name, phone or identity id is empty;
                // these fields are read directly, so they must not be null.
                if((user.user_name.length() == 0) || (user.phone.length() == 0) || (user.identity_id.length() == 0))
                {
                    // The left button only closes the dialog; the right one closes it and opens
                    // the profile screen.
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
                            push(new MyInfoFragment());
                        }
                    });
                    dialog.show();
                }
                else {

                    Bundle bundle = new Bundle();
                    // The raw reply goes under this literal key, together with the type
                    // BanZhi_Normal for the apply screen.
                    bundle.putString("Fragment Bundle DefaultKey", banzhiinfo);
                    bundle.putString(ApplySchoolFragment.TypeKey, ApplySchoolFragment.BanZhi_Normal);
                    push(new ApplySchoolFragment(), bundle);

                }

            }
            else {

                push(new LoginByPasswordFragment());

            }

        }
    }

}
