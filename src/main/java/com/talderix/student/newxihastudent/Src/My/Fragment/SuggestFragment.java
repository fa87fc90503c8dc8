/*
 * Feedback screen that posts non-empty text to the feedback endpoint together with the user's
 * token. It shows the server message as a toast and closes the screen when the returned code is
 * 200.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpBasicModel;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.HashMap;

import org.json.JSONObject;

public class SuggestFragment extends BasicFragment {

    private EditText contentEt;
    private TextView submitTv;

    @Override
    public View bindView() {
        getTitleLabel().setText("意见反馈");
        View view = layoutView(R.layout.fragment_suggest);
        contentEt = (EditText) view.findViewById(R.id.contentEt);
        submitTv = (TextView) view.findViewById(R.id.submitTv);

        submitTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == submitTv) { // 提交
            String content = contentEt.getText().toString();
            // Only the exact empty string is rejected.
            if ("".equals(content)) {
                UIHelper.ToastMessage(getContext(), "说点什么吧");
                return;
            }
            submit(content);
        }
    }

    private void submit(String content) {
        startProgress("发送中...",1);
        HashMap<String, Object> hashMap = new HashMap<>();
        String token = User.getToekn();
        // When getToekn returns an empty string, a fixed literal is sent in its place, so the
        // request always carries a token field.
        hashMap.put("token", "".equals(token)?"weidengluyonghu":token);
        hashMap.put("content", content);
        HttpUtil.post(NetInterface.postSug(), hashMap, new HttpJsonCallBack() {
            @Override
            public void onComplete(int stateCode, JSONObject result, String errMsg) {
                stopProgress();
                // The progress indicator has already stopped, so a null result just ends with no
                // message.
                if (result == null) {
                    return;
                }
                // The response is mapped to HttpBasicModel. Its msg is always toasted, and the
                // screen pops only when the integer code is 200, unlike the string comparison used
                // in the registration fragments.
                HttpBasicModel basicModel = GsonUtil.Json2Bean(result.toString(),HttpBasicModel.class);
                UIHelper.ToastMessage(getActivity(),basicModel.msg);
                if (basicModel.code == 200){
                    pop();
                }
            }
        });
    }
}
