/*
 * Lets the user find a city by keyword and choose it from the matches. bindView binds the views,
 * asks GetCitListMgr for the type "2" city list (from the local table or the server) into
 * cityList, then registers the listeners. A search action filters cityList into realShowCityList,
 * which the list adapter displays. Tapping a row stores that City through ASManager, posts
 * SelectCitySuccessEvent and pops back to the first HomePageFragment on the activity's current
 * fragment stack.
 */
package com.talderix.student.newxihastudent.Src.HomePage.Fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.event.SelectCitySuccessEvent;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.HomePage.Model.City;
import com.talderix.student.newxihastudent.Src.HomePage.Model.GetCitListMgr;
import com.talderix.student.newxihastudent.Src.HomePage.View.SearchCityListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCityFragment extends BasicFragment {

    private EditText editCitySearch;
    private ListView lvSearchCity;
    private SearchCityListAdapter searchCityListAdapter;
    private View viewBottomLine;
    private ImageView defaultImage;
    /**
     * Full list, filled only by the getCityList callback; until a non-empty list arrives it stays
     * empty, so a search finds nothing.
     */
    private ArrayList<City> cityList = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced, and list click positions index into it.
     */
    private ArrayList<City> realShowCityList = new ArrayList<>();

    @Override
    public View bindView() {
        getTitleLabel().setText("搜索城市");
        View view = layoutView(R.layout.fragment_search_city);
        editCitySearch = (EditText)view.findViewById(R.id.edit_city_search);
        lvSearchCity = (ListView)view.findViewById(R.id.lv_search_city);
        viewBottomLine = view.findViewById(R.id.view_bottom_line);
        defaultImage = (ImageView)view.findViewById(R.id.default_image);
        // The views must be bound before registerSearchListener runs, because the listeners are
        // set on them.
        getCityList();
        registerSearchListener();
        return view;
    }

    public void registerSearchListener(){
        editCitySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input counts as empty, but the untrimmed text is searched,
                    // so a trailing space stays part of the keyword.
                    if (TextUtils.isEmpty(editCitySearch.getText().toString().trim())) {
                        UIHelper.ToastMessage(getContext(),"搜索词不能为空");
                        return false;
                    }
                    searchCityKeyWord(editCitySearch.getText().toString());
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
        lvSearchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions line up with realShowCityList because the adapter was built on that
                // list.
                ASManager.saveObject(realShowCityList.get(position));
                EventBus.getDefault().post(new SelectCitySuccessEvent());
                // Stops at the first HomePageFragment in stack order; if none is on the stack, no
                // pop happens.
                for (BasicFragment fragment : ApisTabActivity.shareInstance().getCurrentFragmentStack()) {
                    if (fragment instanceof HomePageFragment) {
                        popToFragment(fragment);
                        break;
                    }
                }
            }
        });
    }

    public void getCityList(){
        GetCitListMgr.getCityListByType(new GetCitListMgr.IGetCityListListener() {
            @Override
            public void getCityListSuccess(List<City> list) {
                stopProgress();
                // The progress indicator stops either way, but a null or empty result leaves the
                // earlier cityList untouched.
                if(list != null && list.size() > 0) {
                    cityList.clear();
                    cityList.addAll(list);
                }
            }
        },getContext(),"2");
    }

    public void searchCityKeyWord(String keyWord){
        realShowCityList.clear();
        for(City city : cityList){
            // Case-sensitive substring test on the display name or the spelling, e.g. keyword
            // "fei" matches any city whose spelling contains "fei".
            if(city.city.contains(keyWord) || city.spelling.contains(keyWord)){
                realShowCityList.add(city);
            }
        }
        // The adapter is created on the first search and reused afterwards, with
        // notifyDataSetChanged re-reading the shared list.
        if(searchCityListAdapter == null){
            searchCityListAdapter = new SearchCityListAdapter(getContext(),realShowCityList);
            lvSearchCity.setAdapter(searchCityListAdapter);
        }else{
            searchCityListAdapter.notifyDataSetChanged();
        }
        // With no matches the divider is hidden and the placeholder image is shown; with any match
        // it is the reverse.
        if (realShowCityList.size() == 0) {
            viewBottomLine.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
        }else{
            viewBottomLine.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
        }
    }
}
