/*
 * Shows a paged list of coaches for the current city, sorted by one of three tabs and narrowed by
 * a drop-down filter panel, and opens a coach's detail page, or the login page, when a row is
 * tapped. Filter picks go into storageMap as request values and into loc as grid positions. They
 * reach a request only when the panel's submit button or a tab switch copies storageMap into
 * queryMap. getCoachList then adds city, page and token to queryMap and fills listDataCache, which
 * the list adapter reads directly. Load-more, a city-change event, tab switches and submit all
 * lead to that one method, each setting pageId first.
 */
package com.talderix.student.newxihastudent.Src.Coach.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.apis.ui.ASManager;
import com.apis.ui.ScreenManager;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Model.Coach;
import com.talderix.student.newxihastudent.Src.Coach.Model.CoachListModel;
import com.talderix.student.newxihastudent.Src.Coach.View.BaseGridviewAdapter;
import com.talderix.student.newxihastudent.Src.Coach.View.BesCoachListAdapter;
import com.talderix.student.newxihastudent.Src.Coach.View.GrapeGridview;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.My.Fragment.LoginByPasswordFragment;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class CoachListFragment extends BasicFragment implements AdapterView.OnItemClickListener {
    private ImageView nodataImg;
    private TextView clear;
    private TextView submit;
    private GrapeGridview priceGrid;
    private GrapeGridview licenseGrid;
    private GrapeGridview subjectGrid;
    private TextView subjectType;
    private PopupWindow popupWindow;
    private ListView coachListView;
    private BesCoachListAdapter coachAdapter;
    private XTabLayout tabLayout;
    private RefreshLayout refreshLayout;
    View layoutView;
    private RelativeLayout filter;
    private ImageView filterimg;
    private BaseGridviewAdapter orderAdapter, priceAdapter, licenseAdapter, subjectAdapter;
    /**
     * The order of these titles matches the cases in onTabSelected: 0 sends no assign_keyword, 1
     * sends is_elecoach and 2 sends school_fee.
     */
    private String[] tabTitles = {"综合", "电子教练", "学费低"};
    private List<String> tabTitleList;
    private List<String> orderList = new ArrayList<>();
    private List<String> priceList = new ArrayList<>();
    private List<String> licenseList = new ArrayList<>();
    private List<String> subjectList = new ArrayList<>();

    /**
     * Parameters of the next request. getCoachList writes city_id, page and token into it, and a
     * tab switch or submit replaces it with a copy of storageMap.
     */
    private HashMap<String,Object> queryMap = new HashMap<>();
    /**
     * Filter values picked in the popup, keyed by request parameter name. They have no effect
     * until copied into queryMap.
     */
    private HashMap<String,Object> storageMap = new HashMap<>();
    /**
     * The selected position in each grid, used as the highlighted item when the popup is rebuilt.
     */
    private HashMap<String,Object> loc = new HashMap<>();
    /**
     * The same list instance is handed to the adapter in bindView, so it is cleared and appended
     * in place rather than reassigned.
     */
    private List<Coach> listDataCache = new ArrayList<>();
    /**
     * -1 before the popup has ever opened, 1 after an opening, and 0 after a tab switch has
     * dismissed it.
     */
    private int is_click = -1;
    /**
     * Its parity decides whether the filter button opens or closes the popup. Starting at 1, the
     * first click makes 2 and opens, and the second makes 3 and closes.
     */
    private int click_num = 1;
    /**
     * Page number sent with each request. When it is 1, the response replaces the list instead of
     * extending it.
     */
    private int pageId = 1;
    private int tabPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Defaults sent with requests until the popup is first opened or a pick replaces them.
        storageMap.put("order",0);
        storageMap.put("price_range","");
        storageMap.put("license_id",0);
        storageMap.put("subject_type",0);
        // Position 0 is the first item of each grid, so the panel first opens with those items
        // highlighted.
        loc.put("order",0);
        loc.put("price_range",0);
        loc.put("license_id",0);
        loc.put("subject_type",0);
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("教练");
        View view = layoutView(R.layout.fragment_coach_list);
        nodataImg = view.findViewById(R.id.coach_nodata);
        tabLayout = view.findViewById(R.id.tabs);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        coachListView = (ListView)view.findViewById(R.id.ls_view);
        filter = (RelativeLayout)view.findViewById(R.id.filter);
        filterimg = (ImageView)view.findViewById(R.id.fcd);
        filter.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-to-refresh is off, so the footer's load-more is the only gesture that fetches data.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so successive load-mores fetch pages 2, 3
                // and so on. finishLoadmore runs as soon as the request is sent, before its
                // response arrives.
                pageId = pageId+ 1;
                if (pageId!=1){
                    getCoachList();
                    refreshlayout.finishLoadmore();
                }
            }
        });
        initTabLayout();
        coachAdapter = new BesCoachListAdapter(getContext(),listDataCache);
        coachListView.setAdapter(coachAdapter);
        coachListView.setOnItemClickListener(this);
        // The first load runs 200 ms after the view is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCoachList();
            }
        }, 200);
        return view;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == getLeftBtn()){//返回
            return;
        }
        // The first opening drops the order, price_range and license_id defaults put in onCreate,
        // so storageMap only holds options picked in the popup. is_click is -1 only until then.
        if (is_click==-1){
            storageMap.remove("order");
            storageMap.remove("price_range");
            storageMap.remove("license_id");
        }
        is_click = 1;
        // Worked example: submit sets click_num to -1, so the next click makes 0, which is even,
        // and opens the panel again.
        ++click_num;
        if (click_num % 2 == 0) {
            // Each opening inflates a fresh panel and rebuilds its grids from loc, so the
            // highlights show the last picks even if they were never submitted.
            layoutView = layoutView(R.layout.layout_popupwindow);
            initViews();
            popupWindow = new PopupWindow(getContext());
            popupWindow.setContentView(layoutView);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // The height leaves 40 dp of the container uncovered. For example, a container of 1920
            // px at density 3.0 gives 1920 − 120 = 1800 px.
            int view_h = (int)(getContainer().getHeight()-40* ScreenManager.density);
            popupWindow.setHeight(view_h);
            popupWindow.setBackgroundDrawable(null);
            // Taps outside the popup do not close it. It closes only through the filter button,
            // submit, a tab switch or onDestroy.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAsDropDown(tabLayout);
            filterimg.setImageResource(R.mipmap.shangicon);
        }else {
            // The popup exists only after the button has opened it once.
            if (popupWindow!=null){
                popupWindow.dismiss();
                filterimg.setImageResource(R.mipmap.xiaicon);
            }
        }
    }
    @Subscribe
    public void onEvent(SelectCitySuccessEvent event) {
        // Page 1 makes the response replace the old city's rows. The new city is read from
        // ASManager inside getCoachList.
        pageId = 1;
        getCoachList();
    }
    @Override
    public void onDestroy() {
        // Balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listDataCache directly, the same list the adapter draws rows from.
        if (User.isLogin()){
            Bundle bundle = new Bundle();
            bundle.putString("Fragment Bundle DefaultKey",listDataCache.get(position).coach_id);
            push(new CoachDetailFragment(),bundle);
        }else {
            ApisTabActivity.push(new LoginByPasswordFragment(), null);
        }
    }

    public void getCoachList(){
        // These keys are written into queryMap itself, so they stay in it until a tab switch or
        // submit replaces the map. City and token are re-read on every call.
        queryMap.put("city_id", ASManager.getASObject(City.class).cityid);
        queryMap.put("page",pageId);
        queryMap.put("token",User.getToekn());
        HttpUtil.get(NetInterface.getCoachList(), queryMap, new HttpJsonCallBack() {
            @Override
            public void onComplete(int action, JSONObject jsonObject, String exception) {
                // With no response, the list and its views stay as they were.
                if (jsonObject == null){
                    return;
                }
                CoachListModel coachListModel = GsonUtil.Json2Bean(jsonObject.toString(),CoachListModel.class);

                // A missing level anywhere in the response, or a code other than 200, leaves the
                // list unchanged.
                if (coachListModel != null && coachListModel.data != null
                        && coachListModel.data.list != null
                        && coachListModel.data.list.data != null) {
                    if (coachListModel.code == 200) {
                        // Page 1 replaces the rows and later pages append. For example, after a
                        // load-more with pageId 2, the new rows follow those of page 1.
                        if (pageId == 1){
                            listDataCache.clear();
                        }
                        listDataCache.addAll(coachListModel.data.list.data);
                        coachAdapter.notifyDataSetChanged();
                        // The empty image appears only when the whole cache is empty, so an empty
                        // later page keeps the rows already shown.
                        if (listDataCache.size() == 0) {
                            coachListView.setVisibility(View.GONE);
                            nodataImg.setVisibility(View.VISIBLE);
                        } else {
                            nodataImg.setVisibility(View.GONE);
                            coachListView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
    private void initTabLayout() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        // The division happens before the multiply: a width of 1080 gives 270 × 3 = 810, and so
        // does 1082.
        layoutParams.width = screenWidth/4*3;
        tabLayout.setLayoutParams(layoutParams);

        tabTitleList = Arrays.asList(tabTitles);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        for (int i = 0; i < tabTitleList.size(); i++) {
            // The listener is attached only after the tabs are added, so the initial selection of
            // tab 0 sends no request. The first load comes from the delayed call in bindView.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleList.get(i)),i == tabPosition);
        }
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                switch(tab.getPosition()) {
                    case 0:{
                        // The popup is dismissed only if it was opened since the last switch.
                        // Setting is_click to 0 stops later switches from dismissing it again.
                        if (is_click == 1) {
                            popupWindow.dismiss();
                            is_click = 0;
                        }
                        filterimg.setImageResource(R.mipmap.xiaicon);
                        // The rows are emptied before the request, so results for the old sort do
                        // not show while the new ones load.
                        listDataCache.clear();
                        coachAdapter.notifyDataSetChanged();
                        queryMap.clear();
                        // queryMap becomes a copy of storageMap, so city_id, page, token and
                        // assign_keyword stay out of the stored filter values, and the next tab's
                        // queryMap.clear() leaves them in place.
                        queryMap = new HashMap<>(storageMap);
                        pageId = 1;
                        getCoachList();
                    }
                    break;
                    case 1:{
                        if (is_click == 1) {
                            popupWindow.dismiss();
                            is_click = 0;
                        }
                        filterimg.setImageResource(R.mipmap.xiaicon);
                        listDataCache.clear();
                        coachAdapter.notifyDataSetChanged();
                        queryMap.clear();
                        queryMap = new HashMap<>(storageMap);
                        // Only tabs 1 and 2 add assign_keyword. Tab 0 sends the stored filters
                        // alone.
                        queryMap.put("assign_keyword", "is_elecoach");
                        pageId = 1;
                        getCoachList();
                    }
                    break;
                   case 2:{
                       if (is_click == 1) {
                            popupWindow.dismiss();
                            is_click = 0;
                        }
                        filterimg.setImageResource(R.mipmap.xiaicon);
                        listDataCache.clear();
                        coachAdapter.notifyDataSetChanged();
                        queryMap.clear();
                        queryMap = new HashMap<>(storageMap);
                        queryMap.put("assign_keyword", "school_fee");
                        pageId = 1;
                        getCoachList();
                    }
                    break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }


    /**
     * Builds the filter panel's grids and buttons inside layoutView, so it must run after onClick
     * has inflated that layout. Clear calls it again on the same layoutView to redraw the
     * highlights from the reset loc.
     */
    private void initViews() {

        String[] orderOptions = getResources().getStringArray(R.array.selecttime1);
        String[] priceOptions = getResources().getStringArray(R.array.selecttime2);
        String[] licenseOptions = getResources().getStringArray(R.array.selecttime);
        String[] subjectTypes = getResources().getStringArray(R.array.selectType);
        orderList = Arrays.asList(orderOptions);
        priceList = Arrays.asList(priceOptions);
        licenseList = Arrays.asList(licenseOptions);
        subjectList = Arrays.asList(subjectTypes);

        // Each adapter gets its saved loc position as the highlighted item. The loc values are
        // ints, turned into text and parsed back.
        orderAdapter = new BaseGridviewAdapter(getContext(),orderList, Integer.parseInt(String.valueOf(loc.get("order"))));
        priceAdapter = new BaseGridviewAdapter(getContext(),priceList,Integer.parseInt(String.valueOf(loc.get("price_range"))));
        licenseAdapter = new BaseGridviewAdapter(getContext(),licenseList,Integer.parseInt(String.valueOf(loc.get("license_id"))));
        subjectAdapter = new BaseGridviewAdapter(getContext(),subjectList,Integer.parseInt(String.valueOf(loc.get("subject_type"))));

        priceGrid = layoutView.findViewById(R.id.GridView2);
        licenseGrid = layoutView.findViewById(R.id.GridView3);
        subjectGrid = layoutView.findViewById(R.id.GridView4);
        subjectType = (TextView)layoutView.findViewById(R.id.subject_type);

        priceGrid.setAdapter(priceAdapter);
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The value lives in the listener instance, so it carries over between clicks. It
            // resets to "" only when initViews creates a new listener.
            String price = "";
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key is removed and then put back, so it always holds the latest click.
                storageMap.remove("price_range");
                priceAdapter.setSeclection(position);
                priceAdapter.notifyDataSetChanged();
                // Position 0 (不限) clears the price range.
                switch (position){
                    case 0:
                        price = "";
                        break;
                    case 1:
                        price = "0,2";
                        break;
                    case 2:
                        price = "2,4";
                        break;
                    case 3:
                        price = "4,6";
                        break;
                    case 4:
                        price = "6,8";
                        break;
                    case 5:
                        price = "8,-1";
                        break;
                }
                // storageMap gets the request value and loc gets the grid position. For example,
                // position 2 stores price_range "2,4" and loc 2.
                storageMap.put("price_range", price);
                loc.put("price_range",position);
            }
        });
        licenseGrid.setAdapter(licenseAdapter);
        licenseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions do not map in order: 1–5 send 6–10, and 6–8 send 1–3.
            int license = -1;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                storageMap.remove("license_id");

                licenseAdapter.setSeclection(position);
                licenseAdapter.notifyDataSetChanged();
                // Position 0 (不限) sends -1. Positions 9, 10 and any others not listed keep the
                // previous license value.
                switch (position){
                    case 0:
                        license = -1;
                        break;
                    case 1:
                        license = 6;
                        break;
                    case 2:
                        license = 7;
                        break;
                    case 3:
                        license = 8;
                        break;
                    case 4:
                        license = 9;
                        break;
                    case 5:
                        license = 10;
                        break;
                    case 6:
                        license = 1;
                        break;
                    case 7:
                        license = 2;
                        break;
                    case 8:
                        license = 3;
                        break;
                    case 9:
                        break;
                    case 10:
                        break;
                }
                storageMap.put("license_id", license);
                // The position is saved so that the next opening highlights the same item.
                loc.put("license_id",position);
            }
        });
        // The subject grid gets its adapter and visible label only when the user's school id
        // equals "3303". Its click listener is set in every case.
        if (User.getSchoolId() != null && User.getSchoolId().equals("3303")){
            subjectGrid.setAdapter(subjectAdapter);
            subjectType.setVisibility(View.VISIBLE);
        }
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            int lesson = -1;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored under coach_lesson, not subject_type. Removing subject_type
                // here drops the onCreate default, which the first opening leaves in place. For
                // example, position 3 stores coach_lesson 3 and loc subject_type 3.
                storageMap.remove("subject_type");
                subjectAdapter.setSeclection(position);
                subjectAdapter.notifyDataSetChanged();
                switch (position){
                    case 0:
                        lesson = -1;
                        break;
                    case 1:
                        lesson = 1;
                        break;
                    case 2:
                        lesson = 2;
                        break;
                    case 3:
                        lesson = 3;
                        break;
                    case 4:
                        lesson = 4;
                        break;
                    case 5:
                        lesson = 5;
                        break;
                }
                storageMap.put("coach_lesson", lesson);
                loc.put("subject_type",position);
            }
        });

        clear = (TextView) layoutView.findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets every position and removes every filter key, but it sends no
                // request and leaves the popup open. The reset takes effect on submit or the next
                // tab switch.
                loc.put("order",0);
                loc.put("price_range",0);
                loc.put("license_id",0);
                loc.put("subject_type",0);
                storageMap.remove("order");
                storageMap.remove("price_range");
                storageMap.remove("license_id");
                storageMap.remove("subject_type");
                storageMap.remove("coach_lesson");
                // Rebuilding through initViews redraws the highlight at position 0 and creates
                // fresh listeners, which resets price, license and lesson.
                if (popupWindow != null) {
                    initViews();
                }
            }
        });

        submit = (TextView) layoutView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    // The request map becomes a copy of the filter map that keeps the tab's
                    // assign_keyword, so picks not yet submitted stay out of later requests.
                    Object keyword = queryMap.get("assign_keyword");
                    queryMap = new HashMap<>(storageMap);
                    if (keyword != null) {
                        queryMap.put("assign_keyword", keyword);
                    }
                    popupWindow.dismiss();
                    filterimg.setImageResource(R.mipmap.xiaicon);
                    // After this, the next filter click makes click_num 0, which is even, so it
                    // opens the panel instead of trying to close it.
                    click_num = -1;
                    // Page 1 makes the filtered result replace the current rows.
                    pageId = 1;
                    getCoachList();
                }
            }
        });
    }
}
