/*
 * Binds a list of Order objects to rows of the order_list_item_all layout, showing each order's
 * number, payment type, coach or class name, school, prices, licence, lesson, appointment date and
 * booked times. getView inflates a row once, caches its views in a ViewHolder kept as the row's
 * tag, then rebinds every field on each call. It picks the sign-up or appointment display by
 * comparing title with "报名班制订单". Taps on the detail area push a coach or school detail fragment
 * through ApisTabActivity, and taps on the evaluate button go to whatever OrderAllEvaluate the
 * caller has put in orderevaluate. The holder field is shared by getView and setStatus: it always
 * points at the holder of the row bound most recently.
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
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Activity.ApisTabActivity;
import com.talderix.student.newxihastudent.Src.Coach.Fragment.CoachDetailFragment;
import com.talderix.student.newxihastudent.Src.Coach.View.CropCircleTransformation;
import com.talderix.student.newxihastudent.Src.Coach.View.GrapeGridview;
import com.talderix.student.newxihastudent.Src.Order.Model.Order;
import com.talderix.student.newxihastudent.Src.School.Fragment.SchoolDetailFragment;

import java.util.ArrayList;

/**
 * 全部订单Adapter
 */

public class OrderEvaluateAdapter extends BaseAdapter {

    /**
     * Overwritten by every getView call, so it holds the views of the last row bound, not of any
     * particular position; setStatus acts on that row.
     */
    private ViewHolder holder;
    private Context context;
    private int tag = -1;
    private ArrayList<Order> orderList;
    /**
     * Set to "signup" or "appoint" on each bind, following the same title test that shows or hides
     * the appointment layout.
     */
    private String cancelType;
    private String title;
    private int intentType;
    private int bingCoachId;

    /**
     * Assigned by the caller after construction; while it is null, taps on the evaluate button do
     * nothing.
     */
    public OrderAllEvaluate orderevaluate;

    /**
     * All fields are stored only when context is non-null; otherwise they keep their defaults, so
     * orderList and title stay null.
     */
    public OrderEvaluateAdapter(Context context, ArrayList<Order> orderList, String title, int intentType, int bingCoachId) {
        if (context != null) {
            this.context = context;
            this.orderList = orderList;
            this.title = title;
            this.intentType = intentType;
            this.bingCoachId = bingCoachId;
        }
    }

    @Override
    public int getCount() {
        // Needs a non-null orderList, unlike getItem, which returns null when the list is null.
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList != null ? orderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // title must be non-null for the equals tests below, and each order's status name must be
        // non-null as well.
        Order order = orderList.get(position);

        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder saved in its tag, which saves the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item_all, null);
            holder.tvPayTimeCounter = (TextView) convertView.findViewById(R.id.pay_last_detail_time_tv);
            holder.caozuolayout = (RelativeLayout) convertView.findViewById(R.id.orderfinish_caozuoitem_ad);
            holder.orderbhTxt = (TextView) convertView.findViewById(R.id.item_orderfinish_bh);

            holder.iconImg = (ImageView) convertView.findViewById(R.id.orderfinish_item_img);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.orderfinish_item_xueyuanname);
            holder.jiaxiaoTextView = (TextView) convertView.findViewById(R.id.jiaoxiaoorder_name);

            holder.priceTxt = (TextView) convertView.findViewById(R.id.item_order_all_price);
            holder.orderDetailLayout = (RelativeLayout) convertView.findViewById(R.id.order_detail);
            holder.jiazhengTextView = (TextView) convertView.findViewById(R.id.jiazhao_type);

            holder.kemuTextView = (TextView) convertView.findViewById(R.id.kemu_name);
            holder.zhifutypeTextView = (TextView) convertView.findViewById(R.id.zhifu_type);
            holder.isPromoteLayout = (RelativeLayout) convertView.findViewById(R.id.is_promote_layout);

            holder.couponValue = (TextView) convertView.findViewById(R.id.cut_price_tv);
            holder.couponType = (TextView) convertView.findViewById(R.id.use_coupon_tv);
            holder.orderPriceTv = (TextView) convertView.findViewById(R.id.item_order_price);
            holder.payStatus = (TextView) convertView.findViewById(R.id.pay_status_tv);

            holder.noPayToCancel = (TextView) convertView.findViewById(R.id.item_nopayorder_cancel);
            holder.detailRela = (RelativeLayout) convertView.findViewById(R.id.order_detail_layout);
            holder.finalPriceLayout = (RelativeLayout) convertView.findViewById(R.id.final_price_layout);
            holder.advanceTimeListLayout = (RelativeLayout) convertView.findViewById(R.id.advance_time_layout);

            holder.lastTimeLayout = (LinearLayout) convertView.findViewById(R.id.pay_time_layout);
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

        // The sign-up title hides the appointment-time block, and any other title shows it. This
        // is set on every bind so a recycled row never keeps the previous title's visibility.
        if (title.equals("报名班制订单")) {
            cancelType = "signup";
            holder.advanceTimeListLayout.setVisibility(View.GONE);

        } else {
            cancelType = "appoint";
            holder.advanceTimeListLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on every bind because rows are recycled; each one captures
        // this call's order, so a reused row reports the order it currently shows.
        holder.pingjiaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderevaluate != null) {
                    orderevaluate.onStudentEvaluateAll(order);
                }
            }
        });

        //进入详情
        holder.detailRela.setOnClickListener(new View.OnClickListener() {
            // is_school_shifts picks the target: 2 opens the coach detail with coach_id, 1 opens
            // the school detail with school_id, and any other value falls back to the coach
            // detail. For example, an order with is_school_shifts 1 and school_id "7" pushes
            // SchoolDetailFragment with "SchoolDetailFragment.SchoolId" set to "7".
            @Override
            public void onClick(View view) {
                // 进入详情
                if (order.getIs_school_shifts() == 2) {
                    Bundle args = new Bundle();
                    args.putString("Fragment Bundle DefaultKey", order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), args);
                } else if (order.getIs_school_shifts() == 1) {
                    Bundle args = new Bundle();
                    args.putString("SchoolDetailFragment.SchoolId", order.getSchool_id());
                    ApisTabActivity.push(new SchoolDetailFragment(), args);
                } else {
                    Bundle args = new Bundle();
                    args.putString("Fragment Bundle DefaultKey", order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), args);
                }
            }
        });

        //支付类型
        holder.zhifutypeTextView.setText(order.getPay_type_name());

        //订单编号
        holder.orderbhTxt.setText(order.getOrder_no());

        //教练头像
        if (title.equals("报名班制订单")) {
            // Sign-up orders load photo_url and other orders load coach_imgurl; both are cropped
            // to a circle and show the default head image until the load finishes.
            Glide.with(context).load(order.getPhoto_url())
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.mipmap.sign_coach_default_head)
                    .into(holder.iconImg);
        } else {
            Glide.with(context).load(order.getCoach_imgurl())
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.mipmap.sign_coach_default_head)
                    .into(holder.iconImg);
        }
        //教练名字
        if (TextUtils.isEmpty(order.getShift_name())) {
            holder.nameTxt.setText(order.getCoach_name());
        } else {
            //班制名字
            holder.nameTxt.setText(order.getShift_name());
        }
        //教学点名字
        if (!TextUtils.isEmpty(order.getSchool_name())) {
            holder.jiaxiaoTextView.setText(order.getSchool_name());
        } else {
            // When the school name is empty, the text view is cleared.
            holder.jiaxiaoTextView.setText("");
        }

        //订单总价
        holder.orderPriceTv.setText("¥" + order.getTotal_price());

        //报名费用
        holder.priceTxt.setText("¥" + order.getTotal_price());

        //驾证类型
        holder.jiazhengTextView.setText(" " + order.getSo_licence());

        //科目名字
        if (!TextUtils.isEmpty(order.getLesson_name())) {
            // Prefixed with "/" so it reads after the licence type, e.g. " C1" then "/科目二".
            // Cleared when the lesson name is empty.
            holder.kemuTextView.setText("/" + order.getLesson_name());
        } else {
            holder.kemuTextView.setText("");
        }

        //预约时间
        holder.advanceTimeTv.setText("预约时间:" + order.getAppoint_date());

        // A null or empty time list empties the grid, so a recycled row shows no earlier order's
        // times.
        if (null != order.getAppoint_time_list() && order.getAppoint_time_list().size() > 0) {
            // A new OrderTimeAdapter is built on each bind with the order's own time list and its
            // size, so the grid never shows another row's times.
            OrderTimeAdapter gridAdapter = new OrderTimeAdapter(context, order.getAppoint_time_list(), order.getAppoint_time_list().size());
            holder.gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        } else {
            holder.gridView.setAdapter(null);
        }

        // Hidden for every order; nothing else in getView shows it again.
        holder.lastTimeLayout.setVisibility(View.GONE);

        // Only the "已完成" status shows the evaluate button; any other status hides it, so a recycled
        // row offers no review of an unfinished order. The status name must not be null.
        if (order.getOrder_status_name().equals("已完成")) {
            holder.tvPayTimeCounter.setVisibility(View.GONE);
            //尾款
            holder.finalPriceLayout.setVisibility(View.VISIBLE);

            //取消订单
            holder.noPayToCancel.setVisibility(View.GONE);

            //评价
            holder.pingjiaTextView.setVisibility(View.VISIBLE);
            // 去支付
            holder.payNowTv.setVisibility(View.GONE);
            //已退款
            holder.refunedTv.setVisibility(View.GONE);

            holder.pingjiaTextView.setVisibility(View.VISIBLE);
            holder.pingjiaTextView.setBackgroundResource(R.drawable.order_have_evalute);
            holder.pingjiaTextView.setTextColor(Color.parseColor("#f3490e"));

            // comment_status 2 means already reviewed: the button reads "已评价" and is made
            // non-clickable, otherwise it reads "去评价" and stays clickable. This setClickable call
            // must come after setOnClickListener above, because on Android, setting a listener
            // makes a view clickable again.
            if (order.getComment_status() == 2) {
                holder.pingjiaTextView.setText("已评价");
                holder.pingjiaTextView.setClickable(false);
            } else {
                holder.pingjiaTextView.setText("去评价");
                holder.pingjiaTextView.setClickable(true);
            }
        } else {
            // Only the button is hidden here; the other views that the finished branch sets keep
            // whatever state the recycled row last had.
            holder.pingjiaTextView.setVisibility(View.GONE);
        }

        // Shows the status name as given, including "已完成" for finished orders.
        holder.payStatus.setText(order.getOrder_status_name());
        return convertView;
    }

    /**
     * Applies the given View visibility constants, background drawable and text color to the row
     * currently held in holder. Because holder changes on every bind, it affects only the row
     * bound most recently.
     */
    private void setStatus(int finalPrice, int cancel, String cancelText, int evaluate, int resId, int evaluateTxt, int lastLayout, int payNow, int refuned) {
        //尾款
        holder.finalPriceLayout.setVisibility(finalPrice);
        //取消订单
        holder.noPayToCancel.setVisibility(cancel);
        holder.noPayToCancel.setText(cancelText);
        //评价
        holder.pingjiaTextView.setVisibility(evaluate);
        holder.pingjiaTextView.setBackgroundResource(resId);
        holder.pingjiaTextView.setTextColor(evaluateTxt);
        holder.lastTimeLayout.setVisibility(lastLayout);
        //去支付
        holder.payNowTv.setVisibility(payNow);
        //已退款
        holder.refunedTv.setVisibility(refuned);
    }

    // 秒数转为分秒
    private String getFormatTime(long seconds) {
        long minute = seconds / 60;
        long second = seconds % 60;
        return minute + "分钟" + second + "秒";
    }


    /**
     * Holds the views of one inflated row, found once and stored with setTag so recycled rows skip
     * the lookups; a few of its fields are never written in getView and stay null.
     */
    class ViewHolder {

        RelativeLayout caozuolayout;
        TextView orderbhTxt;

        ImageView iconImg;

        TextView nameTxt;

        TextView jiaxiaoTextView;

        TextView priceTxt;

        RelativeLayout orderDetailLayout;

        TextView jiazhengTextView;

        TextView kemuTextView;

        TextView zhifutypeTextView;

        RelativeLayout isPromoteLayout;

        TextView couponValue;
        TextView couponType;
        TextView orderPriceTv;
        TextView payStatus;
        TextView tvPayTimeCounter;
        RelativeLayout detailRela;

        RelativeLayout finalPriceLayout;

        TextView noPayToCancel;

        RelativeLayout advanceTimeListLayout;

        LinearLayout lastTimeLayout;
        TextView pingjiaTextView;
        TextView payNowTv;
        TextView refunedTv;

        TextView advanceTimeTv;
        TextView advanceItemTimeTv;
        TextView advanceTimeTwoTv;

        GrapeGridview gridView;

        ImageView gridImage;

    }

    public interface OrderFinishCallBack {
        public void onComplete(int isSuccess, String msg);
    }

    /**
     * Receives the Order of the row whose evaluate button was tapped; the adapter calls it only
     * when orderevaluate is set.
     */
    public interface OrderAllEvaluate {
        public void onStudentEvaluateAll(Order o);
    }
}
