/*
 * Fills chapter list rows from ChapterNewModel entries: each row shows a one-based number, the
 * model's Str text and its counts value.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterNewModel;

import java.util.List;

public class TikuChapterNewlistAdapter extends BaseAdapter {

    private Context context;
    private List<ChapterNewModel> models;
    private TextView idTv;
    private TextView contentTv;
    private TextView numTv;

    public TikuChapterNewlistAdapter(Context context, List<ChapterNewModel> models){
        this.models=models;
        this.context=context;
    }

    @Override
    public int getCount() {
        return models==null?0:models.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so a click handler has to
        // index the caller's own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; otherwise it inflates the shared
        // tiku_chapterlist_cell layout.
        if(convertView==null){
            convertView= LayoutInflater.from(this.context).inflate(R.layout.tiku_chapterlist_cell,null);
        }


        // These fields are looked up again on every call, so they only hold the views of the last
        // row drawn.
        idTv=convertView.findViewById(R.id.idTv);
        contentTv=convertView.findViewById(R.id.contentTv);
        numTv=convertView.findViewById(R.id.numTv);

        ChapterNewModel model=models.get(position);
        // Numbering comes from the row position, not the model: position 0 shows "1".
        idTv.setText(String.valueOf(position+1));
        contentTv.setText(model.Str);
        numTv.setText(String.valueOf(model.counts));

        return convertView;
    }
}
