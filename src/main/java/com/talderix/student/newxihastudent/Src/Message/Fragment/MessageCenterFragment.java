package com.talderix.student.newxihastudent.Src.Message.Fragment;

import android.os.Bundle;
import android.view.View;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;

/**
 * Message centre page: hosts the system message list as a child fragment.
 */
public class MessageCenterFragment extends BasicFragment {

    @Override
    public View bindView() {
        getTitleLabel().setText("消息中心");
        return layoutView(R.layout.fragment_message_center);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept across pops, so the child is added only once.
        if (getChildFragmentManager().findFragmentById(R.id.message_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.message_container, new SystemMessageFragment())
                    .commit();
        }
    }
}
