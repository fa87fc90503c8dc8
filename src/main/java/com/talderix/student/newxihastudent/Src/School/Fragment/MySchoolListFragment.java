/*
 * Shows the schools the logged-in user has signed up for. bindView hands a field-owned list to a
 * SignupAdapter and starts the request. On success the callback appends the returned schools to
 * that same list, then shows or hides the empty image and refreshes the adapter. Otherwise it
 * shows the server message as a toast.
 */
package com.talderix.student.newxihastudent.Src.School.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.ComApplication;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.User;
import com.talderix.student.newxihastudent.Src.School.Model.School;
import com.talderix.student.newxihastudent.Src.School.Model.SignupSchoolModel;
import com.talderix.student.newxihastudent.Src.School.View.SignupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MySchoolListFragment  extends BasicFragment{

    private ListView mListView;
    private SignupAdapter signupAdapter;

    /**
     * The adapter holds this same list object, so entries are added in place and
     * notifyDataSetChanged is enough to show them.
     */
    private List<School> list = new ArrayList<>();

    private SignupSchoolModel signupMine;

    private ImageView emptyIv;
    @Override
    public View bindView() {
        getTitleLabel().setText("我的驾校");
        View rootView = layoutView(R.layout.fragment_my_school_list);
        mListView = rootView.findViewById(R.id.list_newsignup_view);
        emptyIv = rootView.findViewById(R.id.emptyIv);
        signupAdapter = new SignupAdapter(getContext(),list);
        mListView.setAdapter(signupAdapter);

        getMyShcoolList();

        return rootView;
    }


    private void getMyShcoolList(){

        startProgress("加载中...",1);

        HashMap map = new HashMap();
        map.put("token", User.getToekn());
        // The user's coordinates come from the located city kept on ComApplication.
        map.put("lat",ComApplication.locationCity.lat);
        map.put("lng",ComApplication.locationCity.lng);

        HttpUtil.get(NetInterface.getMySchoolList(), map, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject jsonObject, String message) {
                stopProgress();
                if (jsonObject == null){
                    return;
                }

                signupMine = GsonUtil.Json2Bean(jsonObject.toString(),SignupSchoolModel.class);
                // Success needs code 200 plus non-null data and list; any other reply, even a 200
                // without a list, shows the message.
                if (signupMine.code == 200 && signupMine.data != null && signupMine.data.list != null){
                    list.addAll(signupMine.data.list);

                    updateList();

                }else{
                    UIHelper.ToastMessage(getContext(),signupMine.msg);
                }

            }
        });
    }


    /**
     * Called only after a successful reply, so the empty image keeps its layout state when the
     * request fails; a successful empty list shows it.
     */
    private void updateList(){
        if (list.size() == 0){
            emptyIv.setVisibility(View.VISIBLE);
        }else{
            emptyIv.setVisibility(View.GONE);
        }
        signupAdapter.notifyDataSetChanged();
    }
}
