/*
 * Shows a list of cancellation reasons as single-choice rows and reports the chosen reason as a
 * CancelReasonEvent on the default EventBus. One index, shared by all rows, marks the selection. A
 * row click or a call to select moves that index and redraws the list. Every bind re-posts the
 * reason at that index, so subscribers hear the selection on redraws as well as on clicks.
 */
package com.talderix.student.newxihastudent.Src.Order.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Order.Model.CancelReasonEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CancelReasonAdapter extends BaseAdapter {
    private Context context;

    private  List<String> reasonList;
    /**
     * Starts at 0, so the first reason counts as selected before any click.
     */
    private int index;
    public CancelReasonAdapter(Context context,List<String> reasonList){
        this.index = 0;
        // Appends to the caller's own list, which grows by one. The click handler relies on this
        // entry always being last.
        reasonList.add("其他原因");
        this.context = context;
        this.reasonList = reasonList;
    }

    @Override
    public int getCount() {
        return reasonList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * Has no range check; index must lie within 0..getCount()-1, or the next bind's
     * reasonList.get(index) throws.
     */
    public void select(int index){
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_cancel_reason_item,null);
            holder.reasonTv = (TextView)convertView.findViewById(R.id.cancel_reason_tv);
            holder.chooseRb = (RadioButton)convertView.findViewById(R.id.check_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final String cancelReaon = reasonList.get(position);
        EventBus.getDefault().post(new CancelReasonEvent(reasonList.get(index)));
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.chooseRb.isChecked();
                index = position;
                // Only the last row, the appended reason, also sends the radio button's checked
                // state; every other row sends the text alone.
                if(index == reasonList.size()-1){
                    EventBus.getDefault().post(new CancelReasonEvent(finalHolder.chooseRb.isChecked(), cancelReaon));
                }else{
                    EventBus.getDefault().post(new CancelReasonEvent(cancelReaon));
                }
                notifyDataSetChanged();
            }
        });
        // Both branches set the drawable and the checked state because row views are reused.
        // Setting only the selected row would leave a stale check on a recycled view.
        if(index == position){
            holder.chooseRb.setButtonDrawable(R.mipmap.seccircle);
            holder.chooseRb.setChecked(true);
        }else{
            holder.chooseRb.setButtonDrawable(R.mipmap.nocircle);
            holder.chooseRb.setChecked(false);
        }

        holder.reasonTv.setText(cancelReaon);
        return convertView;
    }

    class ViewHolder{
        TextView reasonTv;
        RadioButton chooseRb;
    }
}
