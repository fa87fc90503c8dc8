/*
 * Inflates a row layout into a RecyclerView holder; subclasses find child views with $ and fill
 * them in setData, which is empty here.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerArrayAdapter 的条目：从布局生成，setData 填入一条数据
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // The parent is passed only so layout params resolve, and attachToRoot is false because
        // RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    public void setData(M data) {
    }
}
