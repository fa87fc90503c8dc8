/*
 * Shows a bottom sheet where the user picks one of two payment options and must accept a user
 * agreement before confirming. initView sizes and anchors the window, wires the clickable views to
 * onClick and draws the starting state: the option tied to type 1 ticked and the agreement
 * accepted. onClick toggles the agreement, opens its text in a WebFragment, switches the option
 * through onSetModeAndType, or on confirm passes type to the OnTypeSelect listener set by
 * setOnTypeSelect.
 */
package com.talderix.student.newxihastudent.Src.Pay.View;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BaseDialog;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.CommonClass.WebFragment;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Pay.Model.PayTimeEvent;
import com.talderix.student.newxihastudent.Src.Pay.Model.PaymentEntity;

import java.util.ArrayList;

public class PaySelectDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_pay;
    }

    private ArrayList<PaymentEntity.DataBean> payment;
    private PayTimeEvent payTimeMent;

    public PaySelectDialog(Context context, ArrayList<PaymentEntity.DataBean> payment, PayTimeEvent payTimeMent) {
        super(context, R.style.BottomDialog);
        this.payment = payment;
        this.payTimeMent = payTimeMent;
    }

    ImageView alipayTick,wechatTick,dialogChefang,dialogShefan;

    /**
     * Whether the agreement box is ticked; it starts true, so the user can confirm at once without
     * opening the agreement.
     */
    private boolean isClicked = true;
    private ImageButton readIb;
    private TextView xieyiTv, readTv;

    @Override
    protected void initView() {
        super.initView();
        // The width is taken from the display in pixels, so together with Gravity.BOTTOM the sheet
        // spans the screen from edge to edge at the bottom.
        final Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();   //获取对话框当前的参数值
        p.width = display.getWidth();    //宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(p);     //设置生效
        alipayTick = (ImageView) findViewById(R.id.iv_dialog_ZFB);
        wechatTick = (ImageView) findViewById(R.id.iv_dialog_WX);
        readIb = (ImageButton) findViewById(R.id.readIb);
        xieyiTv = (TextView) findViewById(R.id.xieyiTv);
        readTv = (TextView) findViewById(R.id.readTv);
        //选择支付方式
        findViewById(R.id.ll_dialog_shefang).setOnClickListener(this);
        findViewById(R.id.ll_dialog_chefang).setOnClickListener(this);
        //确定
        findViewById(R.id.btn_dialog_select).setOnClickListener(this);
        readIb.setOnClickListener(this);
        xieyiTv.setOnClickListener(this);
        readTv.setOnClickListener(this);
        // These starting ticks match the default type of 1; changing the default means changing
        // them too.
        wechatTick.setImageResource(R.mipmap.nogou);
        alipayTick.setImageResource(R.mipmap.gou);

        xieyiViewSet();

    }

    /**
     * Payment type handed to the listener on confirm: 1 while alipayTick is ticked, 3 while
     * wechatTick is ticked.
     */
    private int type = 1;

    /**
     * Redraws the agreement box from isClicked; it is called at start and after each toggle.
     */
    private void xieyiViewSet() {
        if (!isClicked) {
            readIb.setImageResource(R.mipmap.tipnogou);
        } else {
            readIb.setImageResource(R.mipmap.tipgou);
        }

    }

    /**
     * "01" selects type 3 and ticks wechatTick. "02" selects type 1 and ticks alipayTick. Any
     * other string leaves the type and icons unchanged.
     */
    public void onSetModeAndType(String event) {

        switch (event) {
            case "01":
                type = 3;
                alipayTick.setImageResource(R.mipmap.nogou);
                wechatTick.setImageResource(R.mipmap.gou);


                break;
            case "02":
                type = 1;
                alipayTick.setImageResource(R.mipmap.gou);
                wechatTick.setImageResource(R.mipmap.nogou);
                break;
            default:

                break;

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.readIb:
            case R.id.readTv:
            case R.id.xieyiTv:
            case R.id.btn_dialog_select:
                // All four ids share one case, and the clicked view itself is compared to pick the
                // action. Any view other than readIb, readTv and xieyiTv falls to the confirm
                // branch, which is how btn_dialog_select reaches it.
                if (view == readIb || view == readTv) {
                    isClicked = !isClicked;
                    xieyiViewSet();
                } else if (view == xieyiTv) {
                    Bundle bundle = new Bundle();
                    // The page address goes under the key WebFragment.Url and names an HTML file
                    // packed in the app's assets folder.
                    bundle.putString("WebFragment.Url", "file:///android_asset/xihaxieyi.html");
                    ApisTabActivity.push(new WebFragment(), bundle);
                } else {
                    // The type is delivered and the dialog dismissed only with the agreement box
                    // ticked; unticked, the toast asks for it.
                    if (isClicked && mListener != null) {
                        mListener.onType(type);
                        dismiss();
                    } else {
                        // With the agreement ticked but no listener set, the click does nothing:
                        // no toast is shown and the dialog stays open.
                        if (!isClicked) {
                            UIHelper.ToastMessage(getContext(), "请阅读并同意用户协议");
                        }
                    }
                }
                break;
            case R.id.ll_dialog_shefang:
                // shefang maps to "02", giving type 1 with alipayTick; chefang maps to "01",
                // giving type 3 with wechatTick.
                onSetModeAndType("02");
                break;
            case R.id.ll_dialog_chefang:
                onSetModeAndType("01");
                break;
            default:
                break;
        }
    }

    /**
     * Receives the chosen type on confirm; it stays null until setOnTypeSelect is called.
     */
    private OnTypeSelect mListener;

    public void setOnTypeSelect(OnTypeSelect mListener) {
        this.mListener = mListener;
    }

    public interface OnTypeSelect {
        void onType(int type);
    }
}
