/*
 * Binds strings to rows of a recycler list. RecyclerArrayAdapter asks OnCreateViewHolder for a
 * holder and then hands each string to that holder's setData. The holder finds its TextView once,
 * when it is built, and on rebinding only changes the text.
 */
package com.talderix.student.newxihastudent.Src.Pay.View;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talderix.student.newxihastudent.CommonClass.BaseViewHolder;
import com.talderix.student.newxihastudent.CommonClass.RecyclerArrayAdapter;
import com.talderix.student.newxihastudent.R;

/**
 * Recycler adapter showing each string in one TextView, using the same row layout as
 * StringListAdapter. Its constructor is protected: this package and subclasses create it.
 */
public class TimeListAdapter extends RecyclerArrayAdapter<String> implements RecyclerArrayAdapter.OnItemClickListener {

    private Activity activity;

    protected TimeListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        // Registers the adapter as its own item-click listener, so row clicks arrive at
        // onItemClick below.
        this.setOnItemClickListener(this);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsumeTotalHolder(parent, R.layout.payment_list_string);
    }

    @Override
    public void onItemClick(int position) {

    }

    private static class ConsumeTotalHolder extends BaseViewHolder<String> {
        TextView textName;

        private ConsumeTotalHolder(ViewGroup parent, int res) {
            super(parent, res);
            textName = $(R.id.tv_string);
        }

        @Override
        public void setData(String data) {
            // The text is set on every bind, so a recycled row never keeps the previous string.
            textName.setText(data);
        }
    }
}
