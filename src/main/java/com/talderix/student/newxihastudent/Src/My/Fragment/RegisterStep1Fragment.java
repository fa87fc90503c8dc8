/*
 * First registration step: the user enters a phone number, which is checked for being non-empty
 * and then by Utils.isMobile. The number is then stored on the shared RegisterHandle singleton
 * before RegisterStep2Fragment is pushed. When RegisterHandle already holds a non-empty thirdType,
 * the heading changes to a prompt to bind a phone number. The right-hand navigation button is
 * labelled as login and simply pops back.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.Utils;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.RegisterHandle;

public class RegisterStep1Fragment extends BasicFragment {
    private TextView titleTv, nextTv;
    private EditText phoneEt;

    @Override
    public View bindView() {
        getNavigationBar().setBackgroundColor(Color.parseColor("#f3f3f3"));
        getTitleLabel().setText("");
        getRightBtn().setText("登录");
        getRightBtn().setVisibility(View.VISIBLE);
        View v = layoutView(R.layout.fragment_register_step1);
        phoneEt = (EditText) v.findViewById(R.id.phoneEt);
        nextTv = (TextView) v.findViewById(R.id.nextTv);
        titleTv = (TextView) v.findViewById(R.id.titleTv);
        nextTv.setOnClickListener(this);

        if(RegisterHandle.shareInstance().thirdType.length() > 0){
            titleTv.setText("您好，请绑定手机号");
        }

        return v;
    }

    @Override
    public void rightBtnClick() {
        pop();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == nextTv) {
            String phone = phoneEt.getText().toString();
            // An empty field gets its own toast before the format check, so the two failures show
            // different messages.
            if ("".equals(phone)) {
                UIHelper.ToastMessage(getActivity(), "请输入手机号");
                return;
            }
            if (!Utils.isMobile(phone)) {
                UIHelper.ToastMessage(getActivity(), "请输入正确的手机号");
                return;
            }

            next("", null, phone);
        }
    }

    /**
     * The singleton fields are overwritten on every attempt. This path always sets an empty
     * nickname and a null id next to the entered phone before moving on.
     */
    private void next(String nickname, String id, String phone){
        RegisterHandle.shareInstance().nickname = nickname;
        RegisterHandle.shareInstance().id = id;
        RegisterHandle.shareInstance().phone = phone;
        push(new RegisterStep2Fragment());
    }
}
