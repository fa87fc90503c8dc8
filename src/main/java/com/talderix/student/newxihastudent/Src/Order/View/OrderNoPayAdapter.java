/*
 * Binds a list of unpaid driving-lesson or sign-up orders to list rows and routes row taps to
 * other fragments through ApisTabActivity.push. getView fills each recycled row from its Order and
 * attaches three listeners: open coach or school details, pay, or cancel. The title string passed
 * at construction picks the mode: it sets which sections are visible, which photo is loaded, and
 * the "signup" or "appoint" type sent to payment and cancellation. updateState and addInformation
 * change the shared order list in place and then refresh the rows.
 */
package com.talderix.student.newxihastudent.Src.Order.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachDetailFragment;
import com.talderix.student.newxihastudent.Src.Coach.View.CropCircleTransformation;
import com.talderix.student.newxihastudent.Src.Coach.View.GrapeGridview;
import com.talderix.student.newxihastudent.Src.Order.Fragment.OrderCancelFragment;
import com.talderix.student.newxihastudent.Src.Order.Model.Order;
import com.talderix.student.newxihastudent.Src.Pay.Fragment.PayFragment;
import com.talderix.student.newxihastudent.Src.Pay.Model.PrepayModel;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;

import java.util.List;

/**
 * Rows are built from R.layout.order_list_item_nopay, and each row's view references are cached in
 * a ViewHolder stored as the row's tag.
 */
public class OrderNoPayAdapter extends BaseAdapter {

    private Context mContext;
    private List<Order> orderNewList;
    private ViewHolder viewHolder;
    private int coachId;
    private String title;
    public OrderNoPayCallBack myfinNoPayCallBack;
    private Dialog progressdialog = null;
    /**
     * Set on every getView call from title and read by orderCancel, so it is null until at least
     * one row has been bound.
     */
    private String cancelType;
    /**
     * The list is kept by reference, not copied; updateState and addInformation change this same
     * list, so the caller sees those changes too.
     */
    public OrderNoPayAdapter(Context context,List<Order> orderList, String title) {
        this.orderNewList = orderList;
        this.mContext = context;
        this.title = title;
    }

    @Override
    public int getCount() {
        // The row count follows the live list, so a removal in addInformation followed by
        // notifyDataSetChanged shrinks the list view at once.
        return orderNewList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners below can capture the order for this position.
        final Order order = orderNewList.get(position);
        // A null convertView means no row is available to recycle; the row is inflated and every
        // child view is looked up once. Otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item_nopay, null);
            viewHolder.orderbhTxt = (TextView)convertView.findViewById(R.id.item_orderfinish_bh);
            viewHolder.iconImg = (ImageView)convertView.findViewById(R.id.orderfinish_item_img);
            viewHolder.nameTxt = (TextView)convertView.findViewById(R.id.orderfinish_item_xueyuanname);
            viewHolder.jiaxiaoTextView = (TextView)convertView.findViewById(R.id.jiaoxiaoorder_name);
            viewHolder.kemuTextView = (TextView) convertView.findViewById(R.id.kemu_name);
            viewHolder.priceTxt = (TextView)convertView.findViewById(R.id.item_orderfinish_price);
            viewHolder.jiazhengTextView = (TextView)convertView.findViewById(R.id.jiazhao_type);
            viewHolder.zhifutypeTextView = (TextView)convertView.findViewById(R.id.zhifu_type);
            viewHolder.orderDetail = (RelativeLayout)convertView.findViewById(R.id.order_detail);
            viewHolder.downtimeTxt = (TextView)convertView.findViewById(R.id.nopayorderwaittime);
            viewHolder.orderCancelTxt = (TextView)convertView.findViewById(R.id.item_nopayorder_cancel);
            viewHolder.orderHanderTxt = (TextView)convertView.findViewById(R.id.item_nopayorder_finished);
            viewHolder.isPromoteLayout = (RelativeLayout)convertView.findViewById(R.id.is_promote_layout);
            viewHolder.couponValue = (TextView)convertView.findViewById(R.id.cut_price_tv);
            viewHolder.couponType = (TextView)convertView.findViewById(R.id.use_coupon_tv);
            viewHolder.orderPriceTv = (TextView)convertView.findViewById(R.id.item_order_price);
            viewHolder.payStatus = (TextView)convertView.findViewById(R.id.pay_status_tv);
            viewHolder.advanceTimeListLayout = (RelativeLayout)convertView.findViewById(R.id.advance_time_layout);
            viewHolder.advanceTimeTv = (TextView)convertView.findViewById(R.id.advance_time_tv);
            viewHolder.advanceItemTimeTv = (TextView)convertView.findViewById(R.id.advance_time_item_tv);
            viewHolder.advanceTimeTwoTv = (TextView)convertView.findViewById(R.id.advance_time_item_two_tv);
            viewHolder.orderTimeLyout = (LinearLayout) convertView.findViewById(R.id.pay_time_layout);
            viewHolder.detailRela = (RelativeLayout)convertView.findViewById(R.id.order_detail_layout);
            viewHolder.gridView = (GrapeGridview) convertView.findViewById(R.id.time_list_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind, because a recycled row would otherwise still act
        // on the order it showed before.
        viewHolder.detailRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An is_school_shifts value of 1 opens the school page by school_id; 2 and every
                // other value open the coach page by coach_id.
                if (order.getIs_school_shifts() == 2){
                    Bundle bundle = new Bundle();
                    bundle.putString("Fragment Bundle DefaultKey",order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), bundle);
                }else if (order.getIs_school_shifts() == 1){
                    Bundle bundle = new Bundle();
                    bundle.putString("SchoolDetailFragment.SchoolId",order.getSchool_id());
                    ApisTabActivity.push(new SchoolDetailFragment(), bundle);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("Fragment Bundle DefaultKey",order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), bundle);
                }

            }
        });
        viewHolder.orderHanderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both final_price and money get the order's total_price. The object is sent to
                // PayFragment as JSON under the default string key.
                PrepayModel.Data.OrderInfo orderInfo = new PrepayModel.Data.OrderInfo();
                orderInfo.final_price = order.getTotal_price();
                orderInfo.money = order.getTotal_price();
                orderInfo.order_id = order.getOrder_id();
                orderInfo.order_no = order.getOrder_no();
                // The same title test used for layout also labels the payment as "signup" or
                // "appoint".
                orderInfo.orderType = title.equals("报名班制订单") ? "signup":"appoint";
                bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(orderInfo));
                bundle.putInt("method",2);
                ApisTabActivity.push(new PayFragment(),bundle);
            }
        });
        // Visibility is set in both branches because a recycled row may still carry the state it
        // had for another mode.
        if (title.equals("报名班制订单")){
            cancelType = "signup";
            viewHolder.advanceTimeListLayout.setVisibility(View.GONE);
            viewHolder.orderTimeLyout.setVisibility(View.GONE);
        }else{
            cancelType = "appoint";
            viewHolder.advanceTimeListLayout.setVisibility(View.VISIBLE);
            viewHolder.orderTimeLyout.setVisibility(View.VISIBLE);
        }

        viewHolder.advanceTimeTv.setText(order.getAppoint_date());
        // The time-slot grid gets a new OrderTimeAdapter only when slots exist. Otherwise its
        // adapter is cleared so a recycled row shows no old slots.
        if (order.getAppoint_time_list() != null && order.getAppoint_time_list().size() > 0){
            OrderTimeAdapter adapter = new OrderTimeAdapter(mContext,order.getAppoint_time_list(),order.getAppoint_time_list().size());
            viewHolder.gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else {
            viewHolder.gridView.setAdapter(null);
        }
        viewHolder.zhifutypeTextView.setText(order.getPay_type_name());
        // Sign-up rows show photo_url and appointment rows show coach_imgurl, both cropped to a
        // circle, with the default head image shown until loading ends.
        if (title.equals("报名班制订单")){
            Glide.with(mContext).load(order.getPhoto_url())
                    .bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.mipmap.sign_coach_default_head)
                    .into(viewHolder.iconImg);
        }else{
            Glide.with(mContext).load(order.getCoach_imgurl())
                    .bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.mipmap.sign_coach_default_head)
                    .into(viewHolder.iconImg);
        }

        viewHolder.orderbhTxt.setText("" + order.getOrder_no());
        // The shift name takes priority and the coach name is the fallback, so a class order shows
        // its shift rather than a person.
        if (TextUtils.isEmpty(order.getShift_name())){
            viewHolder.nameTxt.setText(order.getCoach_name());
        }else {
            viewHolder.nameTxt.setText(order.getShift_name());
        }
        // An empty string is set explicitly so a recycled row never keeps another order's school
        // name.
        if (!TextUtils.isEmpty(order.getSchool_name())) {
            viewHolder.jiaxiaoTextView.setText(order.getSchool_name());
        }else {
            viewHolder.jiaxiaoTextView.setText("");
        }
        // Both price fields start with total_price. orderPriceTv is replaced further down when
        // so_final_price is present.
        viewHolder.orderPriceTv.setText("¥" + order.getTotal_price());
        viewHolder.priceTxt.setText("¥" + order.getTotal_price());

        // Countdown seconds are formatted once per bind; the text changes only when the row is
        // bound again.
        long countDownTime = order.getCountdown_time();
        viewHolder.downtimeTxt.setText(getFormatTime(countDownTime));
        viewHolder.jiazhengTextView.setText(" "+order.getSo_licence());

        viewHolder.orderCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCancel(order);
            }
        });

        viewHolder.payStatus.setText(order.getOrder_status_name());
        // A non-null so_final_price overrides the total shown in orderPriceTv, while priceTxt
        // keeps total_price.
        if (order.getSo_final_price() != null){
            viewHolder.orderPriceTv.setText("¥"+order.getSo_final_price());
        }
        // The lesson name is prefixed with "/" so it reads as a suffix; otherwise the text is
        // cleared for recycled rows.
        if(!TextUtils.isEmpty(order.getLesson_name())){
            viewHolder.kemuTextView.setText("/"+order.getLesson_name());
        }else {
            viewHolder.kemuTextView.setText("");
        }

        return convertView;
    }

    /**
     * Sends the whole order as JSON and the current cancelType to OrderCancelFragment.
     */
    public void orderCancel(Order order){
        Bundle bundle = new Bundle();
        bundle.putString("Fragment Bundle DefaultStrKey",GsonUtil.Bean2Json(order));
        bundle.putString("type",cancelType);
        ApisTabActivity.push(new OrderCancelFragment(),bundle);
    }

    /**
     * Holds the child views found once per inflated row; chepaiTextView and deleteImageView are
     * never assigned here.
     */
    class ViewHolder{
        TextView orderbhTxt;
        ImageView iconImg;
        TextView nameTxt;
        TextView jiaxiaoTextView;
        TextView priceTxt;
        TextView zhifutypeTextView;
        TextView kemuTextView;
        TextView jiazhengTextView;
        TextView chepaiTextView;
        ImageView deleteImageView;
        RelativeLayout orderDetail;
        TextView downtimeTxt;
        TextView orderCancelTxt;
        TextView orderHanderTxt;
        RelativeLayout isPromoteLayout;
        TextView couponValue;
        TextView couponType;
        TextView orderPriceTv;
        TextView payStatus;
        RelativeLayout advanceTimeListLayout;
        RelativeLayout detailRela;
        TextView advanceTimeTv;
        TextView advanceItemTimeTv;
        TextView advanceTimeTwoTv;
        LinearLayout orderTimeLyout;
        GrapeGridview gridView;
    }

    /**
     * The dialog comes from UIHelper.createLoadingDialog and is shown at once. stopProgress is
     * what dismisses it and drops the reference.
     */
    public void startProgress(String msg, int what) {
        progressdialog = UIHelper.createLoadingDialog(mContext, msg, what);
        progressdialog.show();

    }

    /**
     * Dismisses only a dialog that is still showing, then clears the field, so calling it twice or
     * before startProgress does nothing.
     */
    public void stopProgress() {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        progressdialog = null;
    }

    /**
     * Writes the formatted add time into the order at index i and redraws. An index at or past the
     * end is ignored; with three orders, i = 3 changes nothing.
     */
    public void updateState(int i, String time) {
        if (orderNewList.size() > i && orderNewList != null) {
            orderNewList.get(i).setAddtime_format(time);
            notifyDataSetChanged();
        }
    }
    /**
     * Removes the order at index i, for example after it is paid or cancelled, and redraws; an
     * index at or past the end is ignored.
     */
    public void addInformation(int i) {
        if (orderNewList.size() > i) {
            orderNewList.remove(i);
            notifyDataSetChanged();
        }
    }
    // 将秒数格式化为"X分钟Y秒"
    private String getFormatTime(long time) {
        // Integer division gives the whole minutes and the remainder gives the seconds: 125
        // becomes 2 and 5, and 59 becomes 0 and 59.
        long fenzhong = time / 60;
        long miao = time % 60;
        return "" + fenzhong + "分钟" + miao +"秒";
    }


    /**
     * Callback type for reporting a row position and a state string; the public field holding it
     * is never called in this class.
     */
    public static interface OrderNoPayCallBack{
        public void onComplete(int position, String state);
    }
}
