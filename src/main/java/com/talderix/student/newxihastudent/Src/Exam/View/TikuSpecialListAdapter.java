/*
 * Lists topic categories, one row each, showing a one-based index, the model's tag and how many
 * entries its questionRelationshipModels list holds. Rows reuse convertView when one is given.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuSpecialListModel;

import java.util.List;

public class TikuSpecialListAdapter extends BaseAdapter {

    private List<TikuSpecialListModel> models;
    private Context context;

    /**
     * These fields only hold the views of the row most recently bound; getView looks them up again
     * on every call.
     */
    private TextView idTv;
    private TextView contentTv;
    private TextView numTv;

    public TikuSpecialListAdapter(Context context, List<TikuSpecialListModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled view is reused as is; only a missing one is inflated, without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tiku_speciallist_cell, null);
        }
        idTv = (TextView) view.findViewById(R.id.idTv);
        contentTv = (TextView) view.findViewById(R.id.contentTv);
        numTv = (TextView) view.findViewById(R.id.numTv);

        TikuSpecialListModel model = models.get(i);
        idTv.setText(String.valueOf(i+1));
        contentTv.setText(model.tag);
        // questionRelationshipModels must be non-null; its size is shown as the row's count.
        numTv.setText(String.valueOf(model.questionRelationshipModels.size()));

        return view;
    }
}
