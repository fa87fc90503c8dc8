/*
 * Binds order records to rows of a recycler list. The adapter builds one holder per row from the
 * payment_list_order layout, and RecyclerArrayAdapter then hands each OrderPayEvent.DataBean to
 * that holder's setData, which fills in the teacher name, phone, time, discount and both prices.
 */
package com.talderix.student.newxihastudent.Src.Pay.View;

import android.app.Activity;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BaseViewHolder;
import com.talderix.student.newxihastudent.CommonClass.RecyclerArrayAdapter;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Pay.Model.OrderPayEvent;

public class OrderListAdapter extends RecyclerArrayAdapter<OrderPayEvent.DataBean> implements RecyclerArrayAdapter.OnItemClickListener {

    private Activity activity;

    public OrderListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        // Registers the adapter as its own item-click listener, so row clicks are routed to
        // onItemClick below.
        this.setOnItemClickListener(this);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsumeTotalHolder(parent, R.layout.payment_list_order);
    }

    @Override
    public void onItemClick(int position) {

    }

    private static class ConsumeTotalHolder extends BaseViewHolder<OrderPayEvent.DataBean> {
        TextView orderName;
        TextView orderPhone;
        TextView orderTime;
        TextView orderZhekou;
        TextView oldPrice;
        TextView newPrice;

        /**
         * Looks up the six TextViews once per holder, so setData can rebind a recycled row without
         * further lookups.
         */
        private ConsumeTotalHolder(ViewGroup parent, int res) {
            super(parent, res);
            orderName=$(R.id.iv_order_name);
            orderPhone=$(R.id.iv_order_phone);
            orderTime=$(R.id.iv_order_time);
            orderZhekou=$(R.id.iv_order_zhekou);
            oldPrice=$(R.id.iv_order_old_price);
            newPrice=$(R.id.iv_order_new_price);
        }

        @Override
        public void setData(OrderPayEvent.DataBean data) {
            orderName.setText(data.getTeacharName());
            orderPhone.setText(data.getTeacharPhone());
            orderTime.setText(data.getTimeDate());
            // String.valueOf turns each value into text whatever the getter returns, which keeps
            // setText on its CharSequence overload.
            orderZhekou.setText(String.valueOf(data.getBespeakDiscount()));
            oldPrice.setText("￥"+String.valueOf(data.getBespeakSumMoney()));
            // ORs the strike-through flag into the existing paint flags, so the original price
            // shows crossed out and the other flags are kept; OR is idempotent, so rebinding
            // leaves it set.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            newPrice.setText("￥"+String.valueOf(data.getBespeakDiscountPrice()));
        }
    }
}
