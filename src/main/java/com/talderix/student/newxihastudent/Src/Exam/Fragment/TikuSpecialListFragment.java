/*
 * Groups the current question bank's question relationships by tag into a grid and opens an
 * exercise for the tapped group. bindView attaches the adapter and fills models from
 * QuestionRelationshipDao, filtered by carType and currentItem from MyTikuInfo. A tap sets
 * currentExcise to "special" and pushes DoExerciseFragment with the whole group serialized to
 * JSON.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionRelationshipDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionRelationshipModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuSpecialListModel;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuSpecialListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TikuSpecialListFragment extends BasicFragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private TikuSpecialListAdapter tikuSpeciallistAdapter;

    private ArrayList<TikuSpecialListModel> models = new ArrayList<>();

    public TikuSpecialListFragment() {

    }

    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_tiku_special_list);

        gridView = (GridView) view.findViewById(R.id.gridView);

        tikuSpeciallistAdapter = new TikuSpecialListAdapter(getContext(), models);
        gridView.setAdapter(tikuSpeciallistAdapter);
        gridView.setOnItemClickListener(this);

        getSpecialList();
        return view;
    }

    private void getSpecialList() {
        QuestionRelationshipDao dao = new QuestionRelationshipDao(getContext());
        MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);

        List<QuestionRelationshipModel> relationshipModels = dao.queryByAll(myTikuInfo.carType, myTikuInfo.currentItem);

        // group the questions by their tag
        for (QuestionRelationshipModel relationshipModel : relationshipModels) {
            // Searches the groups built so far one by one, so groups keep the order in which each
            // tag first appears. For tags A, B, A the result is group A with two entries, followed
            // by group B with one.
            TikuSpecialListModel group = null;
            for (TikuSpecialListModel m : models) {
                if (m.tag.equals(relationshipModel.tag)) {
                    group = m;
                    break;
                }
            }
            // Tags are compared with equals, so a new group is created only for a tag not seen
            // before.
            if (group == null) {
                group = new TikuSpecialListModel();
                group.tag = relationshipModel.tag;
                models.add(group);
            }
            group.questionRelationshipModels.add(relationshipModel);
        }

        tikuSpeciallistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
        myTikuInfo.currentExcise = "special";

        // Grid positions index models directly, with one cell per tag group.
        TikuSpecialListModel model = models.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(model));
        push(new DoExerciseFragment(), bundle);
    }
}
