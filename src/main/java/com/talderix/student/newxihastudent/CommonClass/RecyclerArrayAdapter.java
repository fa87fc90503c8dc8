/*
 * Keeps a list of items and binds each one by calling setData on a holder made by the subclass's
 * OnCreateViewHolder. Every holder it creates gets a click handler that reports the item's adapter
 * position to one optional listener. Adding and clearing both trigger a full data-change refresh.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以列表为数据的 RecyclerView 适配器，子类只需创建 BaseViewHolder
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected Context mContext;
    /**
     * The list is final and never handed out, so items change only through addAll and clear, and
     * both of these refresh the view.
     */
    private final List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder may have moved or been
                // removed since binding; clicks that give NO_POSITION are dropped.
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null collection is ignored without a refresh, while an empty one still triggers
        // notifyDataSetChanged.
        if (collection != null) {
            mObjects.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void removeAll() {
        clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
