/*
 * Lists the available payment methods as single-choice rows and reports the one chosen. getView
 * inflates or reuses a row, fills in name, description and icon from a PaymentEntity.DataBean, and
 * ticks the row whose position equals index. Clicking a row or checking its radio button stores
 * that position in index, redraws every row through notifyDataSetChanged so only that row shows as
 * ticked, and posts a PayTypeEvent with its pay type on the default EventBus. When a PayTimeEvent
 * is given, each row also gets a nested list of its strings.
 */
package com.talderix.student.newxihastudent.Src.Pay.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.ComValue;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Pay.Model.PayTimeEvent;
import com.talderix.student.newxihastudent.Src.Pay.Model.PayTypeEvent;
import com.talderix.student.newxihastudent.Src.Pay.Model.PaymentEntity;
import com.talderix.student.newxihastudent.Src.School.Model.Utility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PayMentAdapter extends BaseAdapter {
    private ArrayList<PaymentEntity.DataBean> payment;
    private Context mContext;
    /**
     * Optional, and set only by the three-argument constructor; while it is null, rows get no
     * nested list.
     */
    private PayTimeEvent payTimeMent;
    class ViewHolder {
        TextView paymentName;
        ImageView paymentIcon;
        RadioButton paymentBut;
        TextView payDesc;
        LinearLayout ll_1;
        ListView tvProject_1;
    }
    public PayMentAdapter(Context context, ArrayList<PaymentEntity.DataBean> payment) {
        this.payment = payment;
        this.mContext = context;
    }
    public PayMentAdapter(Context context, ArrayList<PaymentEntity.DataBean> payment, PayTimeEvent payTimeMent) {
        this.payment = payment;
        this.mContext = context;
        this.payTimeMent=payTimeMent;
    }

    @Override
    public int getCount() {
        return payment.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Position of the selected row. The start value of -1 matches no row, so nothing is ticked
     * until a click or setIndex. setIndex only stores the value, so the caller has to refresh the
     * list before it shows.
     */
    private int index=-1;

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view caches its child views in its tag, and a recycled view reads them back, so
        // findViewById runs only once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payment_list_item, null);
            holder.paymentName = (TextView) convertView.findViewById(R.id.pay_name);
            holder.paymentIcon = (ImageView) convertView.findViewById(R.id.pay_icon);
            holder.paymentBut = (RadioButton) convertView.findViewById(R.id.pay_check);
            holder.payDesc = (TextView) convertView.findViewById(R.id.pay_desc);
            holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
            holder.tvProject_1 = (ListView) convertView.findViewById(R.id.tv_project_1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PaymentEntity.DataBean model = payment.get(position);
        if (payTimeMent != null) {
            // A fresh StringListAdapter over the same payTimeMent data is built on every bind of
            // every row.
            StringListAdapter adapter = new StringListAdapter(mContext, payTimeMent.getData());
            holder.tvProject_1.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(holder.tvProject_1);
        }

        final ViewHolder finalViewHolder = holder;
        // Both listeners are replaced on each bind so they capture this row's position and model;
        // otherwise a recycled view would report the row it showed before. Unchecking does nothing
        // here, because single choice is kept through index.
        holder.paymentBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    finalViewHolder.paymentBut.isChecked();
                    index = position;
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new PayTypeEvent(model.getPay_type()));
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalViewHolder.paymentBut.isChecked();
                index = position;
                notifyDataSetChanged();
                EventBus.getDefault().post(new PayTypeEvent(model.getPay_type()));
            }
        });
        // Both branches leave ll_1 visible for the row at position 2 and hidden for all others,
        // whatever is selected; only the tick drawable and checked state depend on index. Example:
        // with index 0, row 0 is ticked while row 2 still shows ll_1.
        if (index == position) {
            holder.paymentBut.setButtonDrawable(R.mipmap.gou);
            holder.paymentBut.setChecked(true);
            if (index == 2) {
                holder.ll_1.setVisibility(View.VISIBLE);
            } else {
                holder.ll_1.setVisibility(View.GONE);
            }

        } else {

            if (position == 2) {
                holder.ll_1.setVisibility(View.VISIBLE);
            } else {
                holder.ll_1.setVisibility(View.GONE);
            }
            holder.paymentBut.setButtonDrawable(R.mipmap.nogou);
            holder.paymentBut.setChecked(false);
        }
        holder.paymentName.setText(model.getAccount_name());
        holder.payDesc.setText(model.getAccount_description());
        // A pay type other than the three ComValue constants sets no icon, so a reused row keeps
        // the icon it had before.
        if (model.getPay_type() == ComValue.PayType_Alipay) {
            holder.paymentIcon.setImageResource(R.mipmap.payment_order_zhifubao);
        } else if (model.getPay_type() == ComValue.PayType_Wx) {
            holder.paymentIcon.setImageResource(R.mipmap.payment_order_wechat);
        } else if (model.getPay_type() == ComValue.PayType_Union) {
            holder.paymentIcon.setImageResource(R.drawable.app_icon);
        }
        return convertView;
    }
}
