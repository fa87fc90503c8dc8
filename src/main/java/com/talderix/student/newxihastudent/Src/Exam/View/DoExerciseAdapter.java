/*
 * Pages through a list of QuestionModel entries, one per page, where each page is a ListView whose
 * rows come from a TikuDetailAdapter built for that question.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import am.util.viewpager.adapter.RecyclePagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionModel;

import java.util.List;

public class DoExerciseAdapter extends RecyclePagerAdapter<DoExerciseAdapter.MyPagerViewHolder> {

    private List<QuestionModel> models;
    private Context context;

    public DoExerciseAdapter(Context context, List<QuestionModel> models){
        this.context=context;
        this.models=models;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero pages instead of failing.
        return models==null? 0 : models.size();
    }

    @Override
    public MyPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every page uses the same layout, inflated without attaching so that
        // the pager can add it itself.
        return new MyPagerViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(MyPagerViewHolder holder, int position) {
        holder.setData(models.get(position));
    }

    class MyPagerViewHolder extends RecyclePagerAdapter.PagerViewHolder{

        private Context context;
        private ListView listView;

        MyPagerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclepager_doexercise, parent, false));
            context=parent.getContext();
            listView=itemView.findViewById(R.id.listView);
        }

        public void setData(QuestionModel questionModel){
            // A fresh adapter is set on each bind, so a recycled page drops the previous
            // question's rows.
            listView.setAdapter(new TikuDetailAdapter(context,questionModel));
        }
    }
}
