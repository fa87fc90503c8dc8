/*
 * Shows a star-rating and comment form for one order, aimed at a coach or a driving school
 * depending on the "evaluatetitle" argument. bindView finds the views and calls getPingJiaInfo,
 * which reads the arguments, fetches coach or school details for the header, and then loads preset
 * comment tags into the flow layout. Selected tag ids are kept as a comma-joined string in
 * commentID. onClick checks that stars were given and that a tag or some text exists, then
 * submitOrderCommnet posts the comment. On code "200" the fragment pops itself and posts an
 * OrderChangeEvent so order lists reload.
 */
package com.talderix.student.newxihastudent.Src.Order.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.apis.ui.ScreenManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talderix.student.newxihastudent.CommonClass.BaseEntity;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachDetailEntity;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Model.CancelReasonEvent;
import com.talderix.student.newxihastudent.Src.Order.Model.CommentData;
import com.talderix.student.newxihastudent.Src.Order.Model.CommentListModel;
import com.talderix.student.newxihastudent.Src.Order.Model.OrderChangeEvent;
import com.talderix.student.newxihastudent.Src.School.Model.School;
import com.talderix.student.newxihastudent.Src.School.Model.SchoolDetailModel;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderCommentFragment extends BasicFragment
{
    /**
     * Parsed coach response; filled only on the coach path, after a code-200 reply.
     */
    private CoachDetailEntity coachDetailEntity;
    private ImageView coachimg;
    private TextView coachname;
    private ColoredRatingBar coachxing;
    private TextView num;
    private TextView isecoach;
    private LinearLayout contents;
    private ImageView nointernet;
    private ImageView call;
    private TextView pjViewTitle;
    private SchoolDetailModel schoolDetail;
    /**
     * Raw JSON text of the school response, kept after it is parsed into schoolDetail.
     */
    private String banzhiinfo;

    /**
     * Overwritten in getPingJiaInfo by getString without a default, so it becomes null when the
     * "coachid" argument is absent.
     */
    private String coachId = "";
    private String schoolId;

    //判断是订单类型
    private String orderType ;
    /**
     * Comma-joined ids of the selected tags, e.g. "5,9". An empty string means none is selected,
     * which onClick treats as no tag comment.
     */
    private String commentID="";
    private String order_no;
    private String orderid;
    private String evaluatetitle;  // 教练评价 或 驾校评价

    /**
     * 0 means no stars were chosen, and onClick refuses to submit while it stays 0.
     */
    private float coachRating = 0f;
    private String coachValute  = "";
    private RatingBar mCoachRatingBar;
    private EditText mCoachValute;
    private TextView submitTv;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // EventBus register throws for a class with no @Subscribe method, so the
        // onEvent(CancelReasonEvent) handler below is what lets this call succeed.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public View bindView()
    {
        // Placeholder title; getPingJiaInfo replaces it with the "evaluatetitle" argument.
        getTitleLabel().setText("教练评价");
        View view = layoutView(R.layout.fragment_coach_evaluate);
        mCoachValute = (EditText) view.findViewById(R.id.evaluate_coach);

        submitTv = (TextView) view.findViewById(R.id.submitcomment);

        // Clicks are routed to this fragment's onClick, which compares the view with submitTv.
        submitTv.setOnClickListener(this);
        contents = (LinearLayout) view.findViewById(R.id.contents);
        nointernet = (ImageView) view.findViewById(R.id.nointernet);
        coachimg = (ImageView) view.findViewById(R.id.coach_img);
        coachname = (TextView) view.findViewById(R.id.coach_name);
        coachxing = (ColoredRatingBar) view.findViewById(R.id.coach_item_rating);
        num = (TextView) view.findViewById(R.id.most_userful_coach_studentNum);
        isecoach = (TextView) view.findViewById(R.id.isecoach);
        call = (ImageView) view.findViewById(R.id.call);

        pjViewTitle = (TextView) view.findViewById(R.id.tv_two);

        // 评论 rating
        mCoachRatingBar = (RatingBar) view.findViewById(R.id.coach_evalute_rating);
        // Keeps the latest rating in coachRating, which onClick reads, because the bar itself is
        // not read at submit time.
        mCoachRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                coachRating = rating;
            }
        });


        // Must be assigned before getPingJiaInfo runs, because its response callbacks end in
        // initFlowLayoutData, which uses this layout.
        idFlowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        getPingJiaInfo();
        return view;
    }


    /**
     * Builds the tag chips and selects the first one by default, so dataList must be non-empty;
     * showCommentDefaultList checks this before calling.
     */
    private void initFlowLayoutData(final ArrayList<CommentData> dataList) {

        final LayoutInflater mInflater = LayoutInflater.from(getContext());
        idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener()
        {
            @Override
            public void onSelected(Set<Integer> selectPosSet)
            {
                // Rebuilt from scratch on every selection change. Picking positions 0 and 2 with
                // ids 5 and 9 gives ",5,9", which is trimmed to "5,9". The order follows the set's
                // iteration order.
                commentID="";
                String titles = "";
                Iterator iter = selectPosSet.iterator();
                while (iter.hasNext()) {
                    Integer s = (Integer) iter.next();
                    commentID = commentID + "," + dataList.get(s).getId();
                    titles = titles + dataList.get(s).getTitle();
                }
                if (commentID.length() > 0) {
                    commentID = trimBothEndsChars(commentID, ",");
                }
                // Toast shows the joined ids, then the titles run together without a separator.
                UIHelper.ToastMessage(getContext(), commentID + "->" + titles);
            }
        });

        mAdapter = new TagAdapter<CommentData>(dataList)
        {
            @Override
            public View getView(FlowLayout parent, int position, CommentData s)
            {
                // Inflated against the flow layout for its layout params but not attached; the
                // adapter returns the view to the layout.
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        idFlowlayout, false);
                tv.setText(s.getTitle());
                return tv;
            }
        };
        idFlowlayout.setAdapter(mAdapter);

        //设置默认选中
        mAdapter.setSelectedList(new int[]{0});
        // Matches the default selection above, so a submit without touching the tags sends the
        // first tag's id.
        commentID= String.valueOf(dataList.get(0).getId());

    }
    TagFlowLayout idFlowlayout;
    TagAdapter mAdapter;

    List<User> list;
    TextView tvText1;
    /**
     * 去掉字符串首尾连续出现的指定字符
     *
     * @param str
     * @param chars
     * @return
     */
    public static String trimBothEndsChars(String str, String chars)
    {
        // chars is placed into a regular expression, so it must be one literal character (or
        // escaped). For "," the pattern is "^,*|,*$", and ",,5,9," becomes "5,9".
        return str.replaceAll("^" + chars + "*|" + chars + "*$", "");
    }

    private void getPingJiaInfo()
    {

        // Read without defaults, so a missing id becomes null and is sent as such. The other keys
        // fall back to "".
        coachId    = getArguments().getString("coachid");
        schoolId   = getArguments().getString("schoolid");
        orderType  = getArguments().getString("type","");
        order_no   = getArguments().getString("order_no","");
        orderid    = getArguments().getString("orderid","");
        evaluatetitle = getArguments().getString("evaluatetitle","");

        getTitleLabel().setText(evaluatetitle);
        // Dismissed by stopProgress inside each response callback below.
        startProgress("加载中...", 1);

        // Only the exact text "教练评价" picks the coach path. Any other value, including "", loads
        // the school instead.
        if("教练评价".equals(evaluatetitle)){

            mCoachValute.setHint("说说你对教练的印象，帮大家选择");
            pjViewTitle.setText("评价教练教学");
            //获取定位的位置信息
            City tempcity = ASManager.getASObject(City.class);
            // Coordinates come from the City object stored by ASManager, and the coach request
            // also sends device 3 and the user token.
            Map<String, Object> paras = new HashMap();
            paras.put("id", coachId);
            paras.put("lat", tempcity.lat);
            paras.put("lng", tempcity.lng);
            paras.put("device", 3);
            paras.put("token", User.getToekn());

            HttpUtil.get(NetInterface.getCoachInfo(), paras, new HttpJsonCallBack()
                    {
                        @Override
                        public void onComplete(int statusCode, JSONObject result, String msg)
                        {
                            stopProgress();
                            // A null result, such as a failed request, ends here with only the
                            // dialog dismissed.
                            if (result == null) { return; };

                            String resultData = JsonUtils.parseResultMsg(result.toString());
                            // The code is read from the raw JSON before the full bean is parsed.
                            // Any code other than 200 shows the server message instead.
                            if(JsonUtils.parseCode(result.toString()) == 200)  //通信成功
                            {
                                // 更新 ui...
                                coachDetailEntity = GsonUtil.Json2Bean(result.toString(), CoachDetailEntity.class);
                                // showDataInfo fills the header and then requests the coach's tag
                                // list.
                                showDataInfo(coachDetailEntity);

                            }else
                            {
                                //显示失败原因
                                UIHelper.ToastMessage(getContext(), resultData);
                            }
                        }
                    }
            );

        }else{ // 评价驾校
            mCoachValute.setHint("说说你对驾校的印象，帮大家选择");
            pjViewTitle.setText("评价驾校");

            City tempcity = ASManager.getASObject(City.class);// 获取定位的位置信息

            // The school request sends no token, unlike the coach request.
            HashMap<String, Object> paras = new HashMap<>();
            paras.put("school_id", schoolId);
            paras.put("lat", tempcity.lat);
            paras.put("lng", tempcity.lng);

            HttpUtil.get(NetInterface.getSchool() ,
                    paras, new HttpJsonCallBack() {
                @Override
                public void onComplete(int statusCode, JSONObject result, String msg) {
                    stopProgress();
                    if (result != null) {
                        banzhiinfo = result.toString();
                        schoolDetail = GsonUtil.Json2Bean(banzhiinfo, SchoolDetailModel.class);
                        // An unparseable body returns quietly, leaving the header empty.
                        if (schoolDetail == null) return;
                        if (schoolDetail.code == 200) {
                            showSchoolData();
                        } else {
                            UIHelper.ToastMessage(getContext(), schoolDetail.msg);

                        }
                    }
                }
            });
        }
    }

    private void showSchoolData() {

        // Assumes data.school_info is present whenever the code is 200.
        School school = schoolDetail.data.school_info;

        Glide.with(this)
               .load(school.thumb_imgurl)
                .bitmapTransform(new RoundedCornersTransformation(getContext(), (int) (5 * ScreenManager.density), 0))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(coachimg);

        coachname.setText(school.school_name);

        coachxing.setRating(school.school_star);

        num.setText(school.signup_num + "");

        isecoach.setText("电子教练");

        // Type 2 asks showCommentDefaultList for school tags.
        showCommentDefaultList(school.school_id,2); // 2 是驾校

    }


    /**
     * type selects the tag set: 1 for a coach, 2 for a school. The result feeds
     * initFlowLayoutData.
     */
    private void showCommentDefaultList(String id,int type) { // 1 教练   2 驾校

        HashMap<String, Object> paras = new HashMap<>();
        paras.put("id", id);
        paras.put("type",type);

        HttpUtil.post(NetInterface.getcommentdefaultlist() ,
                paras, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject result, String msg) {
                stopProgress();
                if (result != null) {

                    CommentListModel commentListModel = GsonUtil.Json2Bean(result.toString(), CommentListModel.class);

                    // If the list is null or empty, no tags are built, and commentID stays ""
                    // unless the user types text.
                    ArrayList<CommentData> dataList = (ArrayList<CommentData>) commentListModel.data;
                    if(dataList != null && dataList.size() > 0 ){
                        initFlowLayoutData(dataList);
                    }
                }
            }
        });


    }

    private void showDataInfo(CoachDetailEntity entity)
    {
        Glide.with(this)
                .load(entity.getData().getDetail().getCoach_imgurl())
                .bitmapTransform(new RoundedCornersTransformation(getContext(), (int) (5 * ScreenManager.density), 0))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(coachimg);

        // Shown as coach name and school name joined with a dot.
        coachname.setText(entity.getData().getDetail().getCoach_name() + "."+entity.getData().getDetail().getSchool_name());

        coachxing.setRating(entity.getData().getDetail().getCoach_star());

        num.setText(entity.getData().getDetail().getStudent_count() + "");

        isecoach.setText("电子教练");

        // Type 1 asks for coach tags, keyed by the coach id from the response.
        showCommentDefaultList(entity.getData().getDetail().getCoach_id(),1);

    }

    @Override
    public void onClick(View v) { super.onClick(v);

        // Validation runs in order: stars first, then content. Each failure shows a toast and
        // stops the submit.
        if (v == submitTv) {
            // 判断评分是否选择了星星
               if (coachRating == 0) {
                   if("教练评价".equals(evaluatetitle)){
                       // 弹框提示
                       UIHelper.ToastMessage(getContext(), "请对教练进行打分");
                   }else{
                       UIHelper.ToastMessage(getContext(), "请对驾校进行打分");
                   }
                return;
            }
            // A comment needs at least one tag or non-blank text. Whitespace-only text with no tag
            // is rejected.
            if(commentID.equals("") &&  "".equals(mCoachValute.getText().toString().trim()) ){
                UIHelper.ToastMessage(getContext(), "请先进行评价.....");
               return;
           }
            // The text is sent untrimmed; trimming is used only for the emptiness check.
            coachValute = mCoachValute.getText().toString();

            // The float rating goes out as text, e.g. 4 stars becomes "4.0".
            submitOrderCommnet(String.valueOf(coachRating),coachValute);

        }

    }

    private void submitOrderCommnet(String rating,String evaluate)
    {
        startProgress("提交评价中...", 1);

       HashMap<String, Object> paras = new HashMap<>();
        paras.put("token",User.getToekn());
        // order_type is "signup" or "appoint", as set by the list that opened this screen.
        paras.put("order_type", orderType);
        paras.put("order_id",orderid);
        paras.put("order_no",order_no);
        paras.put("comment_star",rating);
        paras.put("comment_content",evaluate);
        paras.put("default_ids",commentID);



        HttpUtil.post(NetInterface.getSubmitComments(), paras, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject result, String msg) {

                stopProgress();
                if (result == null) { return; }
                BaseEntity baseEntity = GsonUtil.Json2Bean(result.toString(), BaseEntity.class);
                // The code is compared as the string "200".
                if ("200".equals(baseEntity.getCode())) {
                    // After leaving this screen, OrderChangeEvent makes OrderEvaluateFragment
                    // reload its list from page 1.
                    pop();  //评论成功后实现订单界面刷新
                    EventBus.getDefault().post(new OrderChangeEvent());
                }
                // The server message is shown on both success and failure.
                UIHelper.ToastMessage(getActivity(), baseEntity.getMsg());
            }
        });
    }

    /**
     * 观察者模式，监听 取消 事件
     */
    @Subscribe
    public void onEvent(CancelReasonEvent event) {}

}
