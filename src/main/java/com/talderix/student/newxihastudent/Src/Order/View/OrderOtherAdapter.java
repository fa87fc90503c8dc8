/*
 * Binds each Order in a list to a recycled order_list_item_other row, filling in the coach or
 * shift name, school name, prices, licence and lesson labels, pay type, status, appointment date
 * and a nested grid of booked time slots. The title passed to the constructor chooses the mode.
 * 报名班制订单 marks sign-up orders: these hide the appointment section, load photo_url and show a
 * repurchase button. Any other title treats the rows as appointments with a cancel button. Clicks
 * push fragments through ApisTabActivity.push with a Bundle: PayFragment for a repurchase,
 * OrderCancelFragment for a cancel, and CoachDetailFragment or SchoolDetailFragment for the detail
 * area.
 */
package com.talderix.student.newxihastudent.Src.Order.View;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;

public class OrderOtherAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call from the title check, as signup or appoint, and read later
     * by the cancel branch of the pay button listener.
     */
    private String cancelType;

    private int tag = -1;

    private int intentType;

    /**
     * Compared against 报名班制订单 several times per bound row, so it must be non-null for getView to
     * run.
     */
    private String title;

    /**
     * Holds the holder of the row most recently bound by getView. setStatus and the pay button
     * listener read this field at the time they run, not a copy made per row.
     */
    private ViewHolder holder;

    private int bingCoachId;

    private Context context;

    private ArrayList<Order> orderList;

    /**
     * Stores the list reference as given, so later changes to it appear once the owner calls
     * notifyDataSetChanged. When context is null, no field is assigned at all.
     */
    public OrderOtherAdapter(Context context, ArrayList<Order> orderList, String title) {
        if (context != null) {
            this.context = context;
            this.orderList = orderList;
            this.title = title;
        }
    }

    @Override
    public int getCount() {
        // Reads the list size without a null check, unlike getItem, so orderList has to be
        // non-null before the list view asks for a count.
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list was stored. A non-null list still throws
        // for an out-of-range position.
        if (orderList != null) {
            return orderList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public OrderAllEvaluate orderevaluate;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listeners created below capture this row's order.
        final Order order = orderList.get(position);
        // A new row inflates the layout and looks up each child view once. A recycled row takes
        // its cached holder back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout_ attributes get no parent to
            // apply them.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item_other, null);
            //倒计时
            holder.tvPayTimeCounter = (TextView) convertView.findViewById(R.id.pay_last_detail_time_tv);
            holder.caozuolayout = (RelativeLayout) convertView.findViewById(R.id.orderfinish_caozuoitem_ad);//右侧按钮的总控制器
            holder.orderbhTxt = (TextView) convertView.findViewById(R.id.item_orderfinish_bh);//订单编号
            holder.iconImg = (ImageView) convertView.findViewById(R.id.orderfinish_item_img);//头像
            holder.nameTxt = (TextView) convertView.findViewById(R.id.orderfinish_item_xueyuanname);//教练名
            holder.jiaxiaoTextView = (TextView) convertView.findViewById(R.id.jiaoxiaoorder_name);//驾校名
            holder.priceTxt = (TextView) convertView.findViewById(R.id.item_order_all_price);//价格
            holder.orderDetailLayout = (RelativeLayout) convertView.findViewById(R.id.order_detail);//详情总布局
            holder.jiazhengTextView = (TextView) convertView.findViewById(R.id.jiazhao_type);//驾类型
            holder.kemuTextView = (TextView) convertView.findViewById(R.id.kemu_name);//科目名称
            holder.zhifutypeTextView = (TextView) convertView.findViewById(R.id.zhifu_type);//支付方式
            holder.isPromoteLayout = (RelativeLayout) convertView.findViewById(R.id.is_promote_layout);//优惠总控
            holder.couponValue = (TextView) convertView.findViewById(R.id.cut_price_tv);//价格
            holder.couponType = (TextView) convertView.findViewById(R.id.use_coupon_tv);//优惠类型
            holder.orderPriceTv = (TextView) convertView.findViewById(R.id.item_order_price);//支付金额
            holder.payStatus = (TextView) convertView.findViewById(R.id.pay_status_tv);//支付状态
            holder.noPayToCancel = (TextView) convertView.findViewById(R.id.item_nopayorder_cancel);//未支付取消
            holder.detailRela = (RelativeLayout) convertView.findViewById(R.id.order_detail_layout);
            holder.finalPriceLayout = (RelativeLayout) convertView.findViewById(R.id.final_price_layout);//实际支付
            holder.advanceTimeListLayout = (RelativeLayout) convertView.findViewById(R.id.advance_time_layout);//预约课时
            holder.lastTimeLayout = (LinearLayout) convertView.findViewById(R.id.pay_time_layout);//剩余支付时间
            holder.pingjiaTextView = (TextView) convertView.findViewById(R.id.item_orderfinish_evaluate_ad);
            holder.payNowTv = (TextView) convertView.findViewById(R.id.item_orderfinish_pay_now);
            holder.refunedTv = (TextView) convertView.findViewById(R.id.item_orderfinish_refuned);
            holder.advanceTimeTv = (TextView) convertView.findViewById(R.id.advance_time_tv);
            holder.advanceItemTimeTv = (TextView) convertView.findViewById(R.id.advance_time_item_tv);
            holder.advanceTimeTwoTv = (TextView) convertView.findViewById(R.id.advance_time_item_two_tv);
            holder.gridView = (GrapeGridview) convertView.findViewById(R.id.time_list_gridview);
            holder.gridImage = (ImageView) convertView.findViewById(R.id.grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so each row gets the section visibility and cancel
        // type of the adapter's mode.
        if (title.equals("报名班制订单")) {
            cancelType = "signup";
            holder.advanceTimeListLayout.setVisibility(View.GONE);
        } else {
            cancelType = "appoint";
            holder.advanceTimeListLayout.setVisibility(View.VISIBLE);
        }

        // The click branches on the button's label, and that label is set further down in this
        // method. Changing that text changes what a click does.
        holder.payNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action by comparing the label text with the repurchase label that
                // the title check further down sets for sign-up lists.
                if (holder.payNowTv.getText().equals("再次购买")) {
                    Bundle bundle = new Bundle();
                    // Builds the payment info from the order with final_price and money both set
                    // to the total price. orderType repeats the title test, giving signup or
                    // appoint.
                    PrepayModel.Data.OrderInfo orderInfo = new PrepayModel.Data.OrderInfo();
                    orderInfo.final_price = order.getTotal_price();
                    orderInfo.money = order.getTotal_price();
                    orderInfo.order_id = order.getOrder_id();
                    orderInfo.order_no = order.getOrder_no();
                    orderInfo.orderType = title.equals("报名班制订单") ? "signup" : "appoint";
                    bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(orderInfo));
                    bundle.putInt("method", 2);
                    ApisTabActivity.push(new PayFragment(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // Sends the whole Order as JSON under the default key, together with the
                    // cancelType chosen earlier in this getView call.
                    bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(order));
                    bundle.putString("type", cancelType);
                    ApisTabActivity.push(new OrderCancelFragment(), bundle);
                }

            }
        });

        holder.detailRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An is_school_shifts value of 1 opens the school page by school_id. A value of 2
                // and any other value both open the coach page by coach_id, so the first and last
                // branches do the same thing.
                if (order.getIs_school_shifts() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Fragment Bundle DefaultKey", order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), bundle);
                } else if (order.getIs_school_shifts() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SchoolDetailFragment.SchoolId", order.getSchool_id());
                    ApisTabActivity.push(new SchoolDetailFragment(), bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Fragment Bundle DefaultKey", order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), bundle);
                }
            }
        });

        holder.zhifutypeTextView.setText(order.getPay_type_name());
        holder.orderbhTxt.setText(order.getOrder_no());
        if (title.equals("报名班制订单")) {
            // Sign-up rows load photo_url and appointment rows load coach_imgurl. Both are cropped
            // to a circle and show the default head image until the load finishes.
            Glide.with(context).load(order.getPhoto_url()).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.sign_coach_default_head).into(holder.iconImg);
        } else {
            Glide.with(context).load(order.getCoach_imgurl()).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.mipmap.sign_coach_default_head).into(holder.iconImg);
        }
        // Shows the shift name when there is one and falls back to the coach name otherwise.
        if (TextUtils.isEmpty(order.getShift_name())) {
            holder.nameTxt.setText(order.getCoach_name());
        } else {
            holder.nameTxt.setText(order.getShift_name());
        }

        // Setting an empty string on purpose clears the school name that a recycled row may still
        // hold from an earlier order.
        if (!TextUtils.isEmpty(order.getSchool_name())) {
            holder.jiaxiaoTextView.setText(order.getSchool_name());
        } else {
            holder.jiaxiaoTextView.setText("");
        }
        // The total price fills both the price field and the pay amount field, each with a ¥
        // prefix.
        holder.orderPriceTv.setText("¥" + order.getTotal_price());
        holder.priceTxt.setText("¥" + order.getTotal_price());

        holder.jiazhengTextView.setText(" " + order.getSo_licence());

        // A slash prefix follows the licence text. An empty lesson name clears the field so that a
        // recycled row shows nothing here.
        if (!TextUtils.isEmpty(order.getLesson_name())) {
            holder.kemuTextView.setText("/" + order.getLesson_name());
        } else {
            holder.kemuTextView.setText("");
        }
        holder.advanceTimeTv.setText("预约时间:" + order.getAppoint_date());
        // Each bind creates a fresh OrderTimeAdapter whose count is the list size. A null or empty
        // list detaches the adapter, which empties the grid a recycled row may still show.
        if (order.getAppoint_time_list() != null && order.getAppoint_time_list().size() > 0) {
            OrderTimeAdapter orderTimeAdapter = new OrderTimeAdapter(context, order.getAppoint_time_list(), order.getAppoint_time_list().size());
            holder.gridView.setAdapter(orderTimeAdapter);
            orderTimeAdapter.notifyDataSetChanged();
        } else {
            holder.gridView.setAdapter(null);
        }

        // Sets the label that the pay button listener tests. Appointment rows also get the grey
        // cancel style. Sign-up rows change only the label and clickability.
        if (title.equals("报名班制订单")) {
            holder.payNowTv.setText("再次购买");
            holder.payNowTv.setClickable(true);
        } else {
            holder.payNowTv.setBackgroundResource(R.drawable.order_haved_evalute);
            holder.payNowTv.setText("取消订单");
            holder.payNowTv.setTextColor(Color.parseColor("#999999"));
            holder.payNowTv.setClickable(true);
        }


        // Shows the order's status name text as received, with no mapping.
        holder.payStatus.setText(order.getOrder_status_name());


        return convertView;
    }

    /**
     * Applies one set of visibility, background and text colour values to the action views of the
     * current holder field. It therefore acts on whichever row getView bound last. The visibility
     * arguments take View.VISIBLE, INVISIBLE or GONE.
     */
    private void setStatus(int finalFriceVisibility, int noPayToCancelVisibility, String noPayToCancelText,
                           int canEvlaluateVisibility, int evluateBackgroundId, int canEvluateTextColor,
                           int finalLastVisibility, int linPayNowVisibility, int reFundVisibility) {
        holder.finalPriceLayout.setVisibility(finalFriceVisibility);
        holder.noPayToCancel.setVisibility(noPayToCancelVisibility);
        holder.noPayToCancel.setText(noPayToCancelText);
        holder.pingjiaTextView.setVisibility(canEvlaluateVisibility);
        holder.pingjiaTextView.setBackgroundResource(evluateBackgroundId);
        holder.pingjiaTextView.setTextColor(canEvluateTextColor);
        holder.lastTimeLayout.setVisibility(finalLastVisibility);
        holder.payNowTv.setVisibility(linPayNowVisibility);
        holder.refunedTv.setVisibility(reFundVisibility);
    }


    /**
     * Splits a count into whole minutes and the remaining seconds with integer division. For
     * example, 125 gives 2分钟5秒. Seconds are not zero-padded, so 61 gives 1分钟1秒.
     */
    private String getFormatTime(long time) {
        long min = time / 60;
        long seconds = time % 60;
        return min + "分钟" + seconds + "秒";
    }

    /**
     * Type of the public orderevaluate field. An implementation receives the Order that an
     * evaluation refers to.
     */
    public interface OrderAllEvaluate {
        void onStudentEvaluateAll(Order order);
    }

    public interface OrderFinishCallBack {
        void onComplete(int status, String msg);
    }

    /**
     * Cached child views of one inflated row. Each field is filled once when the row is inflated,
     * and the holder is kept in the row's tag for reuse.
     */
    class ViewHolder {
        TextView nameTxt;
        TextView jiaxiaoTextView;
        ImageView iconImg;
        TextView priceTxt;
        TextView jiazhengTextView;
        TextView kemuTextView;
        TextView zhifutypeTextView;
        TextView couponValue;
        TextView couponType;
        TextView orderbhTxt;
        TextView orderPriceTv;
        TextView payStatus;
        TextView noPayToCancel;
        RelativeLayout caozuolayout;
        TextView pingjiaTextView;
        RelativeLayout finalPriceLayout;
        RelativeLayout orderDetailLayout;
        RelativeLayout isPromoteLayout;
        ImageView gridImage;
        RelativeLayout detailRela;
        TextView payNowTv;
        TextView refunedTv;
        RelativeLayout advanceTimeListLayout;
        GrapeGridview gridView;
        TextView advanceTimeTv;
        TextView advanceItemTimeTv;
        TextView advanceTimeTwoTv;
        LinearLayout lastTimeLayout;
        TextView tvPayTimeCounter;

    }

}
