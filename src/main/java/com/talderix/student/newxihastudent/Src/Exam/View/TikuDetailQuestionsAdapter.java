/*
 * Lists question numbers for a set of QuestionModel questions and colours each cell by its state.
 * getView shows normal while my_answer is 0, right when my_answer equals the model's answer field
 * exactly, and wrong otherwise. ViewHolder.setStatus turns each state into a background drawable.
 * getView never picks the current state.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionModel;

import java.util.List;

public class TikuDetailQuestionsAdapter extends BaseAdapter {

    /**
     * State codes passed to ViewHolder.setStatus, each matched to one background drawable.
     */
    public static final int normal = 0;
    public static final int current = 1;
    public static final int right = 2;
    public static final int wrong = 3;

    /**
     * Held by reference, so answers recorded on these models show up the next time getView runs.
     */
    private List<QuestionModel> models;
    private Context context;

    public TikuDetailQuestionsAdapter(Context context, List<QuestionModel> models) {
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder(context);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Labels are one-based, so position 0 reads "1".
        vh.tv.setText(String.valueOf(i + 1));

        QuestionModel model = models.get(i);
        // Right requires an exact match of the stored answers, so 0x10 against an answer of 0x50
        // counts as wrong.
        if (model.my_answer == 0) {
            vh.setStatus(normal);
        } else if (model.my_answer == model.answer) {
            vh.setStatus(right);
        } else {
            vh.setStatus(wrong);
        }

        return vh.convertView;
    }

    /**
     * Inflates the cell and tags the view with itself, so a recycled convertView leads back to its
     * holder.
     */
    class ViewHolder {

        Context context;
        View convertView;
        TextView tv;

        public ViewHolder(Context context) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tiku_detail_questions_select_cell,
                    null);
            tv = (TextView) convertView.findViewById(R.id.tv);
            this.context = context;
            convertView.setTag(this);
        }

        /**
         * A status outside the four codes leaves the background unchanged, which on a recycled
         * cell is the previous row's.
         */
        public void setStatus(int status) {
            switch (status) {
                case normal: {
                    tv.setBackgroundResource(R.drawable.tiku_detail_questions_select_text_normal);
                    break;
                }
                case current: {
                    tv.setBackgroundResource(R.drawable.tiku_detail_questions_select_text_current);
                    break;
                }
                case right: {
                    tv.setBackgroundResource(R.drawable.tiku_detail_questions_select_text_right);
                    break;
                }
                case wrong: {
                    tv.setBackgroundResource(R.drawable.tiku_detail_questions_select_text_wrong);
                    break;
                }
            }
        }
    }
}
