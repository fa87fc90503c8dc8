/*
 * Shows two toggles for order and system message reminders, loaded from the stored PushConfig.
 * Every toggle change recomputes the on/off status label and saves both flags back as 1 or 0. The
 * saved config is posted on the EventBus so other code can react.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.My.Model.PushConfig;

import org.greenrobot.eventbus.EventBus;

public class PushSetFragment extends BasicFragment implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton orderTb, systemTb;
    private TextView statusTv;

    @Override
    public View bindView() {
        getTitleLabel().setText("消息提醒设置");
        View v = layoutView(R.layout.fragment_push_set);
        statusTv = (TextView) v.findViewById(R.id.statusTv);

        orderTb = (ToggleButton) v.findViewById(R.id.orderTb);
        systemTb = (ToggleButton) v.findViewById(R.id.systemTb);

        PushConfig config = ASManager.getASObject(PushConfig.class);
        // The listeners are attached only after the saved states are restored, so restoring
        // triggers no callback. The explicit call with a null button then sets the status label
        // once, and also saves and posts the unchanged config.
        orderTb.setChecked(config.order > 0);
        systemTb.setChecked(config.system > 0);

        orderTb.setOnCheckedChangeListener(this);
        systemTb.setOnCheckedChangeListener(this);
        onCheckedChanged(null, false);

        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The status reads as enabled when either toggle is on and disabled only when both are
        // off.
        if (orderTb.isChecked() || systemTb.isChecked()) {
            statusTv.setText("已开启");
        } else {
            statusTv.setText("已关闭");
        }

        PushConfig config = ASManager.getASObject(PushConfig.class);
        config.system = systemTb.isChecked() ? 1 : 0;
        config.order = orderTb.isChecked() ? 1 : 0;
        ASManager.saveObject(config);
        EventBus.getDefault().post(config);
    }
}
