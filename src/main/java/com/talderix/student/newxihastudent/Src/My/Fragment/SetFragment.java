/*
 * Settings screen with rows for push settings, QR scanning, feedback, a help page, password
 * change, cache clearing, the user agreement, an update check, the guide, and two logout rows.
 * checkStatus fills the derived labels: logout-row visibility from login state, version name,
 * cache size and whether push is on. It runs when the view is built, after cache clearing and
 * after logout. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and
 * a PushConfig event rewrites the push label. Clicks are dispatched by view id to pushed
 * fragments, dialogs, an activity or toasts.
 */
package com.talderix.student.newxihastudent.Src.My.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.GuideActivity;
import com.talderix.student.newxihastudent.Src.HomePage.zxing.app.CaptureFragment;
import com.talderix.student.newxihastudent.Src.My.Model.AppUtils;
import com.talderix.student.newxihastudent.Src.My.Model.DataCleanManager;
import com.talderix.student.newxihastudent.Src.My.Model.PushConfig;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetFragment extends BasicFragment {

    private RelativeLayout messageRl;
    private RelativeLayout scanRl;
    private RelativeLayout suggestRl;
    private RelativeLayout questionRl;
    private RelativeLayout changePassRl;
    private RelativeLayout clearRl;
    private RelativeLayout agreementRl;
    private RelativeLayout updateRl;
    private RelativeLayout versionRl;
    private RelativeLayout unloginRl;
    private RelativeLayout cancellation;
    private TextView updateTv;
    private TextView clearTv;
    private TextView messageTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; without that pair, the bus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(PushConfig pushConfig) {
        // Push shows as on when order + system is above zero. Addition binds tighter than >, so
        // order 0 and system 1 gives 1 and shows on, while both 0 shows off.
        messageTv.setText(pushConfig.order + pushConfig.system > 0 ? "已开启" : "已关闭");
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("设置");
        View view = layoutView(R.layout.fragment_set);
        messageRl = (RelativeLayout) view.findViewById(R.id.messageRl);
        messageTv = (TextView) view.findViewById(R.id.messageTv);
        scanRl = (RelativeLayout) view.findViewById(R.id.scanRl);
        suggestRl = (RelativeLayout) view.findViewById(R.id.suggestRl);
        questionRl = (RelativeLayout) view.findViewById(R.id.questionRl);
        changePassRl = (RelativeLayout) view.findViewById(R.id.changePassRl);
        clearRl = (RelativeLayout) view.findViewById(R.id.clearRl);
        clearTv = (TextView) view.findViewById(R.id.clearTv);
        agreementRl = (RelativeLayout) view.findViewById(R.id.agreementRl);
        updateRl = (RelativeLayout) view.findViewById(R.id.updateRl);
        updateTv = (TextView) view.findViewById(R.id.updateTv);
        versionRl = (RelativeLayout) view.findViewById(R.id.versionRl);
        unloginRl = (RelativeLayout) view.findViewById(R.id.unloginRl);
        cancellation = (RelativeLayout) view.findViewById(R.id.cancellation);

        cancellation.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        scanRl.setOnClickListener(this);
        suggestRl.setOnClickListener(this);
        questionRl.setOnClickListener(this);
        changePassRl.setOnClickListener(this);
        clearRl.setOnClickListener(this);
        agreementRl.setOnClickListener(this);
        updateRl.setOnClickListener(this);
        versionRl.setOnClickListener(this);
        unloginRl.setOnClickListener(this);
        // Must run after the findViewById calls above, because it writes to unloginRl, updateTv,
        // clearTv and messageTv.
        checkStatus();
        return view;
    }

    private void checkStatus() {
        // The logout row is shown only while a user is logged in.
        if (User.isLogin()) {
            unloginRl.setVisibility(View.VISIBLE);
        } else {
            unloginRl.setVisibility(View.GONE);
        }
        updateTv.setText(AppUtils.getVersionName(getActivity()));
        // Reading the cache size may throw; the exception is only logged, and clearTv keeps its
        // previous text.
        try {
            clearTv.setText(DataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the stored PushConfig through ASManager and applies the same on/off rule as
        // onEvent.
        PushConfig pushConfig = ASManager.getASObject(PushConfig.class);
        messageTv.setText(pushConfig.order + pushConfig.system > 0?"已开启":"已关闭");
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        Bundle bundle;
        // Every row uses this listener, so the view id selects the action.
        switch (view.getId()) {
            case R.id.agreementRl:
                bundle = new Bundle();
                // Loads a bundled local HTML asset, passed under the key WebFragment.Url.
                bundle.putString("WebFragment.Url", "file:///android_asset/xihaxieyi.html");
                push(new WebFragment(), bundle);
                break;
            case R.id.clearRl:
                new AlertDialog.Builder(getActivity())
                        .setTitle("确定删除缓存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    // Clears only when the formatted size string is longer than
                                    // two characters; a shorter string is taken to mean the cache
                                    // is already empty.
                                    if (DataCleanManager.getTotalCacheSize(getContext()).length() > 2) {
                                        DataCleanManager.clearAllCache(getContext());
                                    } else {
                                        UIHelper.ToastMessage(getContext(), "缓存已经清除，无需清除");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after either branch, so clearTv shows the recomputed size.
                                checkStatus();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond letting the dialog close.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create().show();
                break;
            case R.id.changePassRl:
                // Password change is open only to a logged-in user; otherwise a toast is shown.
                if (User.isLogin()) {
                    push(new ChangePassFragment());
                } else {
                    UIHelper.ToastMessage(getContext(), "你还未登录哦");
                }
                break;
            case R.id.questionRl:
                bundle = new Bundle();
                // Loads a remote help page in the same WebFragment.
                bundle.putString("WebFragment.Url", "http://m.drivingschool.example:8001/v2/student/public/index/issue?device=2");
                push(new WebFragment(), bundle);
                break;
            case R.id.messageRl:
                push(new PushSetFragment());
                break;
            case R.id.scanRl:
                push(new CaptureFragment());
                break;
            case R.id.suggestRl:
                push(new SuggestFragment());
                break;
            case R.id.versionRl:
                // The guide opens as a separate activity instead of being pushed onto the fragment
                // stack.
                startActivity(new Intent(getContext(), GuideActivity.class));
                break;
            case R.id.updateRl:
                // Shows a fixed "already up to date" toast without sending any request.
                UIHelper.ToastMessage(getContext(), "当前已经是最新版本");
                break;
            case R.id.unloginRl:
                unLogin();
                break;
            case R.id.cancellation:
                // The cancellation row goes through the same confirmation dialog and logout as
                // unloginRl.
                unLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog: the left button only dismisses it, and the right button logs
     * out.
     */
    private void unLogin() {
        final CommonCustomDialog dialog = new CommonCustomDialog(getContext());
        dialog.setDialogContent("确定注销吗");
        dialog.setLeftBtnText("取消");
        dialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnText("确定");
        dialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout comes first, so that checkStatus then hides the logout row; pop then
                // leaves the settings screen.
                User.logout();
                dialog.dismiss();
                checkStatus();
                pop();
            }
        });
        dialog.show();
    }
}
