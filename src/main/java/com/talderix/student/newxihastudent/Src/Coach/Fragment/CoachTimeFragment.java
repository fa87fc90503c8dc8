/*
 * Shows a coach's bookable time slots for one date in a four-column grid, lists the coach's
 * comments below them, and submits a booking for the slots the user picks. setView runs when the
 * view is first inflated and again on every onResume. It fetches the coach details and the slot
 * list over HTTP and fills the comment list. Tapping a slot toggles it in choosedTimes, which the
 * adapter can also replace through onDataback. The confirm button turns the selection into JSON,
 * id and label arrays and a total price, asks for confirmation in a dialog, then Signup posts the
 * booking. Signup needs coachDetailEntity, which getCoachInfo fills in asynchronously.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.JsonUtils;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.RecyclerArrayAdapter;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Model.AdVanceTimeList;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachDetailEntity;
import com.talderix.student.newxihastudent.Src.Coach.Model.MyPageInfo;
import com.talderix.student.newxihastudent.Src.Coach.View.TimeReAdapter;
import com.talderix.student.newxihastudent.Src.Coach.View.coachpingjiaAdapter;
import com.talderix.student.newxihastudent.Src.Comment.Fragment.CommentListFragment;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.Order.Fragment.SchoolOrderListFragment;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.Src.Pay.Model.PrepayModel;
import com.talderix.student.newxihastudent.Src.School.Model.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachTimeFragment extends Fragment implements TimeReAdapter.OnDatatransferListener {
    private Context mContext;
    private View rootview;
    private ListView emlistView;
    /**
     * Comments passed in by the first constructor and restored from the arguments in onCreate;
     * showpingjiaData shows them and their count.
     */
    private ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> pingjia = new ArrayList<>();
    /**
     * jsonObject is rebuilt for each selected slot; jsonArray collects them and is sent by Signup
     * as time_configs. getPage sets jsonArray to null.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private ScrollView mScrollView;
    private RecyclerView timeGridview;
    private TextView sureyuyue, myyuyue, commentscount, commentscount1;
    private LinearLayout ly1, ly2, ly3, morecomments;
    /**
     * Picks what setView shows: 0 loads all data, 1 shows only ly2, and any other value shows only
     * ly3. initData sets it to 0 just before setView tests it.
     */
    private int flag = 0;
    private CoachDetailEntity coachDetailEntity;
    /**
     * Slots from the latest successful loadData response. Each entry carries its own clicked mark,
     * which the grid reads through the adapter.
     */
    public ArrayList<AdVanceTimeList.DataBean.ListBean> adList = new ArrayList<>();
    /**
     * Selected slots in the order they were tapped. onDataback may swap in another list object,
     * and later adds and removes then act on that list.
     */
    private ArrayList<AdVanceTimeList.DataBean.ListBean> choosedTimes = new ArrayList<>();
    private AdVanceTimeList adEntity;
    private String coachid, date;
    /**
     * Sum of the selected slots' prices. Signup skips the payment page when it is 0.
     */
    private double timePrice;
    String newDate;
    int nowPosition;
    /**
     * Parallel arrays with one entry per selected slot, where index i refers to the same slot in
     * all three. They are sized from tempList on every confirm tap.
     */
    private String[] timeId, timeItem, timeType;
    ArrayList<AdVanceTimeList.DataBean.ListBean> tempList;
    private ImageView nodataimg;
    public TimeReAdapter timeAdapter;

    /**
     * The system re-creates the page with this constructor; onCreate reads the fields back from the
     * arguments.
     */
    public CoachTimeFragment() {
    }

    /**
     * Used when the page is opened in code. The values are set on the fields and also copied into
     * the arguments so they survive re-creation.
     */
    public CoachTimeFragment(Context context, String coachid, ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean> et, String date, int position) {
        this.mContext = context;
        this.coachid = coachid;
        this.pingjia = et;
        this.date = date;
        nowPosition = position;
        keepArguments();
    }

    /**
     * Variant without a coach or comments: coachid stays null and pingjia keeps its empty initial
     * list, and both are stored as such.
     */
    public CoachTimeFragment(Context context, String date, int position) {
        this.mContext = context;
        this.date = date;
        nowPosition = position;
        keepArguments();
    }

    /**
     * The fields go into the arguments as well, which the system keeps when it re-creates the page.
     */
    private void keepArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("coachid", coachid);
        bundle.putSerializable("pingjia", pingjia);
        bundle.putString("date", date);
        bundle.putInt("position", nowPosition);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments always hold these keys when a constructor with values ran, so every field
        // is rebuilt the same way after the system re-creates the page.
        coachid = getArguments().getString("coachid");
        pingjia = (ArrayList<CoachDetailEntity.DataBean.DetailBean.CommentListBean>) getArguments().getSerializable("pingjia");
        date = getArguments().getString("date");
        nowPosition = getArguments().getInt("position");
        // Only the constructors set mContext, so after re-creation it is null and the hosting
        // activity is used instead.
        if (mContext == null) {
            mContext = getActivity();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept on the instance, so when the fragment's view is re-created the
        // same hierarchy is returned and the lookups and setView are not repeated here.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_coachtime, null);
            mScrollView = (ScrollView) rootview.findViewById(R.id.scrollview);
            timeGridview = (RecyclerView) rootview.findViewById(R.id.timeGridview);
            emlistView = (ListView) rootview.findViewById(R.id.epingjialistview);
            sureyuyue = (TextView) rootview.findViewById(R.id.sureyuyue);
            myyuyue = (TextView) rootview.findViewById(R.id.myyuyue);
            commentscount = (TextView) rootview.findViewById(R.id.commentscount);
            commentscount1 = (TextView) rootview.findViewById(R.id.commentscount1);
            ly1 = (LinearLayout) rootview.findViewById(R.id.content);
            ly2 = (LinearLayout) rootview.findViewById(R.id.ly2);
            ly3 = (LinearLayout) rootview.findViewById(R.id.ly3);
            morecomments = (LinearLayout) rootview.findViewById(R.id.morecomments);
            nodataimg = (ImageView) rootview.findViewById(R.id.nodata);
            setView();
        }
        // onCreateView can run more than once for one instance, and EventBus throws if the same
        // subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display setView runs twice, once from onCreateView and once here, so both
        // requests go out twice. Each resume also drops any selection left from an earlier visit.
        setView();
        tempList = null;
        timeItem = null;
        choosedTimes.clear();
    }

    public void setView() {
        // The page always starts scrolled to the top after a reload.
        mScrollView.smoothScrollTo(0, 0);
        initData();
        if (flag == 0) {
            getCoachInfo();
            loadData();
            showpingjiaData();
        } else if (flag == 1) {
            ly1.setVisibility(View.GONE);
            ly2.setVisibility(View.VISIBLE);
            ly3.setVisibility(View.GONE);

        } else {
            ly1.setVisibility(View.GONE);
            ly2.setVisibility(View.GONE);
            ly3.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every call. It opens the full comment list for this coach.
        morecomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("CommentListActivity.CommentValueKey", coachid);
                bundle.putInt("CommentListActivity.CommentKey", CommentListFragment.CommnetCoach);
                ApisTabActivity.push(new CommentListFragment(), bundle);
            }
        });
    }

    private void initData() {
        getResources().getStringArray(R.array.coachtime);
        // Resets the layout mode so setView takes its loading branch.
        flag = 0;

    }


    /**
     * 翻页时清除所有时间段的选中状态
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPage(MyPageInfo pageInfo){
        // Only events signed "page" clear the selection. timeAdapter is null until showData has
        // run. The built time_configs payload is dropped along with the marks.
        if (pageInfo.getSign().equals("page")){
            for (AdVanceTimeList.DataBean.ListBean data:
                    adList) {
                data.setClicked(false);
            }
            choosedTimes.clear();
            if (timeAdapter != null) {
                timeAdapter.notifyDataSetChanged();
            }
            jsonArray=null;
        }
    }
    /**
     * Asks for the slots of coachid on date. A null response or a code other than "200" leaves the
     * current list and grid untouched. An empty list hides the grid and shows the no-data image.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("id", coachid);
        params.put("date", date);
        params.put("token", User.getToekn());
        HttpUtil.get(NetInterface.advanceTimeList(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorString) {
                if (response != null && JsonUtils.parseResultCode(response.toString()).equals("200")) {
                    adEntity = GsonUtil.Json2Bean(response.toString(), AdVanceTimeList.class);
                    // adList is replaced by a new list object, so marks on the old entries are
                    // lost.
                    adList = adEntity.getData().getList();
                    if (adList.size() != 0) {
                        nodataimg.setVisibility(View.GONE);
                        timeGridview.setVisibility(View.VISIBLE);
                        showData(adList);
                    } else {
                        nodataimg.setVisibility(View.VISIBLE);
                        timeGridview.setVisibility(View.GONE);

                    }
                }
            }

        });
    }

    /**
     * A new adapter is made for every load, so the previous one and its listeners are discarded.
     * The parameter hides the field, but loadData passes the field itself, so both name the same
     * list.
     */
    private void showData(final ArrayList<AdVanceTimeList.DataBean.ListBean> adList) {
        timeAdapter = new TimeReAdapter(mContext);
        timeGridview.setNestedScrollingEnabled(false);
        timeGridview.setLayoutManager(new GridLayoutManager(getContext(), 4));        //设置RecyclerView 布局
        timeGridview.setAdapter(timeAdapter);
        timeGridview.setFocusable(false);
        for (int i = 0; i < adList.size(); i++) {

                // Each slot is stamped with the page's date so the confirm dialog can show it next
                // to the times.
                adList.get(i).setData(date);
        }
        timeAdapter.addAll(adList);
        timeAdapter.setDatatransferListener(this);
        timeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on an empty list is ignored.
                if (adList.size()==0){
                    return;
                }
                    // Example: slots A and B share id 5 and A is marked. Tapping B unmarks A and
                    // removes it from choosedTimes, then marks B, so choosedTimes becomes [B].
                    // Tapping B again unmarks it and reloads the adapter from adList.
                    if (adList.get(position).isClicked()) {
                        adList.get(position).setClicked(false);
                        choosedTimes.remove(adList.get(position));
                        timeAdapter.clear();
                        timeAdapter.addAll(adList);
                    } else {
                        // Before marking the tapped slot, every entry sharing its id is unmarked
                        // and leaves the selection, so one id is never selected twice.
                        for (AdVanceTimeList.DataBean.ListBean data :
                                adList) {
                            if (adList.get(position).getId().equals(data.getId())) {
                                data.setClicked(false);
                                choosedTimes.remove(data);
                            }

                        }
                        adList.get(position).setClicked(true);
                        adList.get(position).setData(date);
                        choosedTimes.add(adList.get(position));
                    }

                    timeAdapter.notifyDataSetChanged();


            }
        });
        timeAdapter.setDatatransferListener(this);

        initListener();
    }


    private void showpingjiaData() {
        // With three comments both count labels read "(3)". With none, the list is hidden and the
        // labels keep their layout text.
        if (pingjia.size() != 0) {
            emlistView.setAdapter(new coachpingjiaAdapter(mContext, pingjia));
            Utility.setListViewHeightBasedOnChildren(emlistView);
            commentscount.setText("(" + pingjia.size() + ")");
            commentscount1.setText("(" + pingjia.size() + ")");
        } else {
            emlistView.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        myyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to their timed booking orders for this coach, and everyone
                // else goes to the password login page first.
                if (User.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "预约计时订单");
                    bundle.putInt("positon", 1);
                    bundle.putString("coachId", coachid);
                    ApisTabActivity.push(new SchoolOrderListFragment(), bundle);
                } else {
                    ApisTabActivity.push(new LoginByPasswordFragment(), null);
                }
            }
        });

        // Example: two selected slots priced 50 and 30 give timePrice 80, two JSON objects with id
        // and is_coach_set, and two dialog lines of the form "date  start - end".
        sureyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (choosedTimes == null) {
                        Toast.makeText(mContext, "请先选择时间段", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // tempList is the same list object as choosedTimes, not a copy, so clearing
                    // one clears the other.
                    tempList = choosedTimes;
                    jsonArray = new JSONArray();
                    timePrice = 0;
                    timeId = new String[tempList.size()];
                    timeType = new String[tempList.size()];
                    timeItem = new String[tempList.size()];
                    for (int i = 0; i < tempList.size(); i++) {
                        jsonObject = new JSONObject();
                        jsonObject.put("id", tempList.get(i).getId());
                        jsonObject.put("is_coach_set", tempList.get(i).getIs_set());
                        timeId[i] = tempList.get(i).getId();
                        // The label joins licence number, time source and price with full-width
                        // commas.
                        timeType[i] = tempList.get(i).getLicense_no() + "，" + tempList.get(i).getTimeSourse() + "，" + tempList.get(i).getPrice();
                        timeItem[i] = tempList.get(i).getData() + "  " + tempList.get(i).getStart_time() + " - " + tempList.get(i).getEnd_time();
                        jsonArray.put(jsonObject);
                        timePrice += tempList.get(i).getPrice();
                    }
                    // An empty selection is caught here rather than by the null check above,
                    // because choosedTimes is cleared but kept as a list.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(mContext, "请先选择时间段", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final CommonCustomDialog dialog = new CommonCustomDialog(getContext());
                    dialog.show();
                    dialog.setDialogContent(timeItem);
                    dialog.setLeftBtnText("取消");

                    // Cancel drops the whole selection, unmarks every slot and reloads the adapter
                    // so the grid shows no marks.
                    dialog.setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tempList = null;
                            timeItem = null;
                            choosedTimes.clear();
                            for (AdVanceTimeList.DataBean.ListBean data : adList) {
                                data.setClicked(false);
                            }
                            timeAdapter.removeAll();
                            timeAdapter.addAll(adList);
                            timeAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightBtnText("确定");
                    // Confirm posts the booking through Signup on the UI thread and then closes
                    // the dialog.
                    dialog.setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Signup();
                                }
                            });

                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void Signup() {
        // coachDetailEntity is set only after getCoachInfo gets a 200 reply. Confirming before
        // that only shows a toast, and nothing is sent.
        if (coachDetailEntity == null) {
            UIHelper.ToastMessage(getContext(), "找不到教练信息");
            return;
        }
        // Buyer phone, real name and identity id come from the User object stored through
        // ASManager.
        User user = ASManager.getASObject(User.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", User.getToekn());
        params.put("coach_id", coachid);
        params.put("time_configs", jsonArray);
        params.put("date", date);
        params.put("money", timePrice);
        params.put("phone", user.phone);
        params.put("real_name", user.real_name);
        params.put("identity_id", user.identity_id);
        params.put("coach_name", coachDetailEntity.getData().getDetail().getCoach_name());
        params.put("coach_phone", coachDetailEntity.getData().getDetail().getCoach_phone());
        params.put("time_id", timeId);
        params.put("time_type", timeType);

        // The booking is posted as an "appoint" order. A null response shows nothing.
        HttpUtil.get(NetInterface.submitSign("appoint"), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorString) {
                if (response != null) {
                    PrepayModel prepayModel = GsonUtil.Json2Bean(response.toString(), PrepayModel.class);
                    // On success the order is tagged "appoint". A free booking (timePrice 0) shows
                    // a toast and fires myyuyue's click, which opens the order list or the login
                    // page. A priced booking pushes the payment page with the order info as JSON
                    // and method 1. Any other code shows the server message.
                    if (prepayModel.code == 200) {
                        prepayModel.data.order_info.orderType = "appoint";
                        if (timePrice==0){
                            UIHelper.ToastMessage(mContext, "预约报名成功");
                            myyuyue.callOnClick();
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(prepayModel.data.order_info));
                            bundle.putInt("method", 1);
                            ApisTabActivity.push(new PayFragment(), bundle);
                            UIHelper.ToastMessage(mContext, "预约报名成功请支付");
                        }
                    } else {
                        UIHelper.ToastMessage(mContext, prepayModel.msg);
                    }
                }
            }
        });
    }

    /**
     * Looks up the coach using the stored city's latitude and longitude, device 3 and the user
     * token. The result is kept only on code 200 and is needed by Signup.
     */
    private void getCoachInfo() {
        City city = ASManager.getASObject(City.class);
        Map<String, Object> params = new HashMap<>();
        params.put("id", coachid);
        params.put("lat", city.lat);
        params.put("lng", city.lng);
        params.put("device", 3);
        params.put("token", User.getToekn());

        HttpUtil.get(NetInterface.getCoachInfo(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String errorString) {
                if (response == null) {
                    return;
                }
                JsonUtils.parseResultMsg(response.toString());
                int result_code = JsonUtils.parseCode(response.toString());
                if (result_code == 200) {
                    coachDetailEntity = GsonUtil.Json2Bean(response.toString(), CoachDetailEntity.class);
                }
            }

        });
    }

    @Override
    public void onDataback(ArrayList<AdVanceTimeList.DataBean.ListBean> data) {
        // The adapter hands back its own list of picked slots, which becomes the selection that
        // the confirm button reads.
        choosedTimes = data;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so a destroyed page no longer gets "page"
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
