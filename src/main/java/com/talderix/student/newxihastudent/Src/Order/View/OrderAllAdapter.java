/*
 * Binds each Order in a list to a row that shows its number, picture, name, school, licence,
 * lesson, price, pay type, status and appointment times. Row actions follow the status name:
 * unpaid, paid, finished, cancelled or refunding. Detail, cancel and pay clicks push a new
 * fragment through ApisTabActivity.push with a Bundle. Evaluate clicks go to the public
 * orderevaluate callback. The title passed in picks sign-up behaviour or appointment behaviour for
 * every row. The holder and cancelType fields are rewritten on each getView call.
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

public class OrderAllAdapter extends BaseAdapter
{
    private int tag = -1;
    private Context context;
    /**
     * Holds the most recently bound row's views and is overwritten on each getView, so it is only
     * meaningful during the current bind.
     */
    private ViewHolder holder;
    private ArrayList<Order> orderList;
    /**
     * When it equals the sign-up title string, rows use the "signup" cancel type, hide the
     * appointment block, load photo_url and hide cancel for paid orders. Any other title is
     * treated as an appointment list.
     */
    private String title;
    private int intentType;
    private int bingCoachId;

    public interface OrderAllEvaluate{
        void onStudentEvaluateAll(Order order);
    }

    /**
     * When null, evaluate clicks do nothing.
     */
    public OrderAllEvaluate orderevaluate;

    /**
     * All fields are assigned only for a non-null context.
     */
    public OrderAllAdapter(Context context, ArrayList<Order> orderList,String title,int type,int bingCoachIds){
        if(context!=null){
            this.context = context;
            this.orderList = orderList;
            this.title = title;
            this.intentType = type;
            this.bingCoachId = bingCoachIds;
        }
    }

    public int getCount(){
        return this.orderList.size();
    }

    /**
     * Returns null only when orderList is null; otherwise position must be in range.
     */
    public Object getItem(int position){
        if(this.orderList!=null)
            return this.orderList.get(position);
        else
            return null;
    }

    public long getItemId(int position){
        return position;
    }

    /**
     * Written on every bind from title and read later by the cancel click handlers. Because title
     * is fixed per adapter, every row sees the same value.
     */
    private String cancelType;
    public View getView(int position, View convertView, ViewGroup parent) {

        final Order order = this.orderList.get(position);
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.order_list_item_all,null);
            holder.tvPayTimeCounter = ((TextView)convertView.findViewById(R.id.pay_last_detail_time_tv));
            holder.caozuolayout = ((RelativeLayout)convertView.findViewById(R.id.orderfinish_caozuoitem_ad));
            holder.orderbhTxt = ((TextView)convertView.findViewById(R.id.item_orderfinish_bh));
            holder.iconImg = ((ImageView)convertView.findViewById(R.id.orderfinish_item_img));
            holder.nameTxt = ((TextView)convertView.findViewById(R.id.orderfinish_item_xueyuanname));
            holder.jiaxiaoTextView = ((TextView)convertView.findViewById(R.id.jiaoxiaoorder_name));
            holder.priceTxt=((TextView)convertView.findViewById(R.id.item_order_all_price));
            holder.orderDetailLayout = ((RelativeLayout)convertView.findViewById(R.id.order_detail));
            holder.jiazhengTextView= (TextView)convertView.findViewById(R.id.jiazhao_type);
            holder.kemuTextView = (TextView)convertView.findViewById(R.id.kemu_name);
            holder.zhifutypeTextView = (TextView)convertView.findViewById(R.id.zhifu_type);
            holder.isPromoteLayout = (RelativeLayout)convertView.findViewById(R.id.is_promote_layout);
            holder.couponValue = (TextView)convertView.findViewById(R.id.cut_price_tv);
            holder.couponType = (TextView)convertView.findViewById(R.id.use_coupon_tv);
            holder.orderPriceTv = (TextView)convertView.findViewById(R.id.item_order_price);
            holder.payStatus = (TextView)convertView.findViewById(R.id.pay_status_tv);
            holder.noPayToCancel = (TextView)convertView.findViewById(R.id.item_nopayorder_cancel);
            holder.detailRela = (RelativeLayout)convertView.findViewById(R.id.order_detail_layout);
            holder.finalPriceLayout = (RelativeLayout)convertView.findViewById(R.id.final_price_layout);
            holder.advanceTimeListLayout = (RelativeLayout)convertView.findViewById(R.id.advance_time_layout);
            holder.lastTimeLayout = (LinearLayout)convertView.findViewById(R.id.pay_time_layout);
            holder.pingjiaTextView = (TextView)convertView.findViewById(R.id.item_orderfinish_evaluate_ad);
            holder.payNowTv = (TextView)convertView.findViewById(R.id.item_orderfinish_pay_now);
            holder.refunedTv = (TextView)convertView.findViewById(R.id.item_orderfinish_refuned);
            holder.advanceTimeTv = (TextView)convertView.findViewById(R.id.advance_time_tv);
            holder.advanceItemTimeTv = (TextView) convertView.findViewById(R.id.advance_time_item_tv);
            holder.advanceTimeTwoTv = (TextView) convertView.findViewById(R.id.advance_time_item_two_tv);
            holder.gridView = (GrapeGridview)convertView.findViewById(R.id.time_list_gridview);
            holder.gridImage = (ImageView)convertView.findViewById(R.id.grid_image);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // A recycled row may have been a cancelled order's, which is disabled below.
        convertView.setEnabled(true);

        if(title.equals("报名班制订单")){
            cancelType = "signup";
            holder.advanceTimeListLayout.setVisibility(View.GONE);
        }else{
            cancelType = "appoint";
            holder.advanceTimeListLayout.setVisibility(View.VISIBLE);
        }

        // Replaces the recycled row's listener so the captured order belongs to this position.
        // setOnClickListener also makes the view clickable, which is why the status branches set
        // clickability after this point.
        holder.pingjiaTextView.setOnClickListener(new View.OnClickListener() {//评价
            @Override
            public void onClick(View view) {
                if(orderevaluate!=null){
                    orderevaluate.onStudentEvaluateAll(order);
                }
            }
        });
        holder.detailRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of 1 opens school details keyed by school id. A value of 2, or any other
                // value, opens coach details keyed by coach id.
                if(order.getIs_school_shifts()==2){
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("Fragment Bundle DefaultKey", order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), dataBundle);
                }else if(order.getIs_school_shifts()==1) {
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("SchoolDetailFragment.SchoolId", order.getSchool_id());
                    ApisTabActivity.push(new SchoolDetailFragment(), dataBundle);
                }else{
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("Fragment Bundle DefaultKey", order.getCoach_id());
                    ApisTabActivity.push(new CoachDetailFragment(), dataBundle);
                }
            }
        });
        holder.zhifutypeTextView.setText(order.getPay_type_name());//支付方式
        holder.orderbhTxt.setText(order.getOrder_no());
        if(title.equals("报名班制订单")){
            // Sign-up orders load photo_url and appointment orders load coach_imgurl. Both are
            // cropped round, with the default head shown until loading finishes.
            Glide.with(context)
                    .load(order.getPhoto_url())
                    .bitmapTransform(new CropCircleTransformation(context))//圆形
                    .placeholder(R.mipmap.sign_coach_default_head)
                    .into(holder.iconImg);

        }else{
            Glide.with(context)
                    .load(order.getCoach_imgurl())
                    .bitmapTransform(new CropCircleTransformation(context))//圆形
                    .placeholder(R.mipmap.sign_coach_default_head)
                    .into(holder.iconImg);

        }

        // Uses the shift name when it is non-empty and falls back to the coach name.
        if(TextUtils.isEmpty(order.getShift_name())){
            holder.nameTxt.setText(order.getCoach_name());
        }else{
            holder.nameTxt.setText(order.getShift_name());
        }


        if(!TextUtils.isEmpty(order.getSchool_name())){
            holder.jiaxiaoTextView.setText(order.getSchool_name());
        }else{
            // Set to empty explicitly so a recycled row does not keep the previous order's school.
            holder.jiaxiaoTextView.setText("");
        }



        // The same total price fills both the list price and the order price views.
        holder.orderPriceTv.setText("¥" + order.getTotal_price());
        holder.priceTxt.setText("¥" + order.getTotal_price());
        holder.jiazhengTextView.setText(" " + order.getSo_licence());
        if(!TextUtils.isEmpty(order.getLesson_name())){
            holder.kemuTextView.setText("/" + order.getLesson_name());
        }else{
            holder.kemuTextView.setText("");
        }

        holder.advanceTimeTv.setText("预约时间:"+order.getAppoint_date());
        //填充预约时间
        if(order.getAppoint_time_list()!=null && order.getAppoint_time_list().size()>0){
            // A fresh OrderTimeAdapter is built per bind and sized to the time list. The else
            // branch sets a null adapter so a recycled grid is cleared when this order has no
            // times.
            OrderTimeAdapter timeAdapter = new OrderTimeAdapter(context,order.getAppoint_time_list(),
                    order.getAppoint_time_list().size());
            holder.gridView.setAdapter(timeAdapter);
            timeAdapter.notifyDataSetChanged();
        }else{
            holder.gridView.setAdapter(null);
        }

        // Hidden for every order. The branches that follow set the timer, price, cancel, evaluate,
        // pay and refund views for each status, because a recycled row still shows the previous
        // order's states.
        holder.lastTimeLayout.setVisibility(View.GONE);
        //设定订单进行状态
        if(order.getOrder_status_name().equals("未付款")){  //未付款
            holder.tvPayTimeCounter.setVisibility(View.VISIBLE);
            // The seconds are formatted once at bind, so the text does not count down on its own
            // here.
            long time = order.getCountdown_time();//返回秒
            holder.tvPayTimeCounter.setText(getFormatTime(time));
            holder.finalPriceLayout.setVisibility(View.VISIBLE);//订单价

            holder.noPayToCancel.setVisibility(View.VISIBLE);
            holder.noPayToCancel.setText("取消订单");


            holder.pingjiaTextView.setVisibility(View.GONE);
            holder.payNowTv.setVisibility(View.VISIBLE); //现在付款
            holder.refunedTv.setVisibility(View.GONE);

            holder.noPayToCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//取消订单
                    Bundle dataBundle = new Bundle();
                    // The cancel screen receives the whole order as JSON plus cancelType under the
                    // "type" key.
                    dataBundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(order));
                    dataBundle.putString("type",cancelType);
                    ApisTabActivity.push(new OrderCancelFragment(), dataBundle);
                }
            });

            holder.payNowTv.setOnClickListener(new View.OnClickListener() {//现在付款
                @Override
                public void onClick(View v) {
                    Bundle dataBundle = new Bundle();
                    // Both final_price and money take the order's total price. orderType follows
                    // the same title test as cancelType, and method is sent as 2.
                    PrepayModel.Data.OrderInfo orderInfo = new PrepayModel.Data.OrderInfo();
                    orderInfo.final_price = order.getTotal_price();
                    orderInfo.money = order.getTotal_price();
                    orderInfo.order_id = order.getOrder_id();
                    orderInfo.order_no = order.getOrder_no();
                    orderInfo.orderType = title.equals("报名班制订单")?"signup":"appoint";
                    dataBundle.putString("Fragment Bundle DefaultStrKey",GsonUtil.Bean2Json(orderInfo));
                    dataBundle.putInt("method",2);
                    ApisTabActivity.push(new PayFragment(), dataBundle);
                }
            });

        }else if(order.getOrder_status_name().equals("已付款")){  //已付款

            // In the paid branch, sign-up orders hide cancel but show evaluate further down.
            // Appointment orders show cancel and keep evaluate hidden.
            holder.tvPayTimeCounter.setVisibility(View.GONE);
            holder.finalPriceLayout.setVisibility(View.VISIBLE);//订单价

            //报名班制不显示取消订单
            if(title.equals("报名班制订单")){
                holder.noPayToCancel.setVisibility(View.GONE);
            }else{
                holder.noPayToCancel.setVisibility(View.VISIBLE);
                holder.noPayToCancel.setText("取消订单");
            }

            holder.pingjiaTextView.setVisibility(View.GONE);   //评论
            holder.payNowTv.setVisibility(View.GONE); //现在付款
            holder.refunedTv.setVisibility(View.GONE);//退款

            // Attached even when cancel is hidden for sign-up orders, so it only fires for
            // appointment rows.
            holder.noPayToCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//取消订单
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(order));
                    dataBundle.putString("type",cancelType);
                    ApisTabActivity.push(new OrderCancelFragment(), dataBundle);
                }
            });

            //报名班制订单显示评论
            if(title.equals("报名班制订单")){
                holder.pingjiaTextView.setVisibility(View.VISIBLE);//评论
                holder.pingjiaTextView.setBackgroundResource(R.drawable.order_have_evalute);
                holder.pingjiaTextView.setTextColor(Color.parseColor("#f3490e"));
                // A comment_status of 2 shows the done label and disables clicks. Any other value
                // shows the prompt label and re-enables them, undoing a recycled row's disabled
                // state.
                if(order.getComment_status()==2){
                    holder.pingjiaTextView.setText("已评价");
                    holder.pingjiaTextView.setClickable(false);
                }else{
                    holder.pingjiaTextView.setText("去评价");
                    holder.pingjiaTextView.setClickable(true);
                }
            }

        }else if(order.getOrder_status_name().equals("已完成")){ //已完成

            // Finished orders always show evaluate, using the same comment_status rule as paid
            // sign-up orders.
            holder.tvPayTimeCounter.setVisibility(View.GONE);
            holder.finalPriceLayout.setVisibility(View.VISIBLE);//订单价
            holder.noPayToCancel.setVisibility(View.GONE);

            holder.pingjiaTextView.setVisibility(View.VISIBLE);
            holder.payNowTv.setVisibility(View.GONE); //现在付款
            holder.refunedTv.setVisibility(View.GONE);

            holder.pingjiaTextView.setVisibility(View.VISIBLE);
            holder.pingjiaTextView.setBackgroundResource(R.drawable.order_have_evalute);
            holder.pingjiaTextView.setTextColor(Color.parseColor("#f3490e"));
            if(order.getComment_status()==2){
                holder.pingjiaTextView.setText("已评价");
                holder.pingjiaTextView.setClickable(false);
            }else{
                holder.pingjiaTextView.setText("去评价");
                holder.pingjiaTextView.setClickable(true);
            }

        }else if(order.getOrder_status_name().equals("已取消")){ //已取消订单

            holder.tvPayTimeCounter.setVisibility(View.GONE);
            holder.finalPriceLayout.setVisibility(View.VISIBLE);//订单价

            holder.noPayToCancel.setVisibility(View.GONE);
            holder.pingjiaTextView.setVisibility(View.GONE);
            holder.payNowTv.setVisibility(View.GONE); //现在付款
            holder.refunedTv.setVisibility(View.GONE);
            // Disabled only for cancelled orders; the reset near the top of getView re-enables the
            // view when it is reused.
            convertView.setEnabled(false);
        }else if(order.getOrder_status_name().equals("退款中")){ //退款中订单

            holder.tvPayTimeCounter.setVisibility(View.GONE);
            holder.finalPriceLayout.setVisibility(View.VISIBLE);//订单价

            holder.noPayToCancel.setVisibility(View.GONE);
            holder.pingjiaTextView.setVisibility(View.GONE);
            holder.payNowTv.setVisibility(View.GONE); //现在付款
            holder.refunedTv.setVisibility(View.GONE);
        }

        // Shows the status name verbatim, whichever branch ran.
        holder.payStatus.setText(order.getOrder_status_name());
        return convertView;
    }
    /**
     * Splits seconds into whole minutes and remaining seconds: 125 gives "2分钟5秒". Java division
     * truncates toward zero, so -65 gives m = -1 and s = -5.
     */
    private String getFormatTime(long time){
        long m = time / 60;
        long s = time % 60;
        return m + "分钟"+ s + "秒";
    }

    public interface OrderFinishCallBack{
        void onComplete(int requestCode,String response);
    }

    /**
     * Caches the views found in a freshly inflated row and is stored as that row's tag, so reused
     * rows skip findViewById.
     */
    class ViewHolder{
        TextView tvPayTimeCounter;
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
        TextView couponType;
        TextView couponValue;
        TextView orderPriceTv;
        TextView payStatus;
        TextView noPayToCancel;
        RelativeLayout detailRela;
        RelativeLayout finalPriceLayout;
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
}
