/*
 * Lists the chapters of the current question bank and opens an exercise for the tapped chapter.
 * bindView attaches an adapter over models and fills it from ChapterDao. It then counts each
 * chapter's questions with QuestionDao, with both queries filtered by carType and currentItem from
 * MyTikuInfo. Between onCreate and onDestroy the fragment listens on the default EventBus for
 * ChapterModel events, saves their position and copies it into the matching row. A tap, when
 * write-storage permission is granted, sets the exercise mode to "chapter" and pushes
 * DoExerciseFragment with the chapter as JSON.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionDao;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuChapterlistAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TikuChapterListFragment extends BasicFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TikuChapterlistAdapter tikuChapterlistAdapter;

    /**
     * The adapter holds this same list by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ChapterModel> models = new ArrayList<>();

    public TikuChapterListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the fragment's whole lifetime and is paired with unregister in
        // onDestroy. EventBus needs the @Subscribe method below to be present on any object it
        // registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("章节列表");

        View view = layoutView(R.layout.fragment_tiku_chapter_list);

        listView = (ListView) view.findViewById(R.id.listView);

        tikuChapterlistAdapter = new TikuChapterlistAdapter(getContext(), models);
        listView.setAdapter(tikuChapterlistAdapter);
        listView.setOnItemClickListener(this);

        getChapterlist();
        return view;
    }

    private void getChapterlist() {
        ChapterDao chapterDao = new ChapterDao(getContext());
        MyTikuInfo myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
        // Each chapter's questionNum is the size of the list QuestionDao returns for its
        // chapter_id, so 35 rows gives 35. This runs one query per chapter, and a single refresh
        // follows after all the counts are set.
        models.addAll(chapterDao.queryByAll(myTikuInfo.carType, myTikuInfo.currentItem));

        QuestionDao questionDao = new QuestionDao(getContext());
        for (ChapterModel chapterModel : models) {
            chapterModel.questionNum = questionDao.queryByChapter(myTikuInfo.carType, myTikuInfo.currentItem, chapterModel.chapter_id).size();
        }

        tikuChapterlistAdapter.notifyDataSetChanged();
    }

    /**
     * Persists the incoming position first, then copies it onto the first in-memory chapter with
     * the same id and refreshes the list. If no row matches, only the database changes.
     */
    @Subscribe
    public void onEvent(ChapterModel model) {
        ChapterDao chapterDao = new ChapterDao(getContext());
        chapterDao.updatePosition(model);

        for (ChapterModel chapterModel : models) {
            if (chapterModel.id == model.id) {
                chapterModel.position = model.position;
                tikuChapterlistAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!hasStoragePermission()) {
            UIHelper.ToastMessage(getContext(), "请打开存储权限，否则无法答题");
            return;
        }

        // The clicked position indexes models directly because this ListView has no header rows.
        ASManager.getASObject(MyTikuInfo.class).currentExcise = "chapter";
        ChapterModel model = models.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("Fragment Bundle DefaultStrKey", GsonUtil.Bean2Json(model));
        push(new DoExerciseFragment(), bundle);
    }

    /**
     * Only reads the current grant state and never prompts the user, so while the permission is
     * denied every tap stops at the toast.
     */
    public boolean hasStoragePermission() {
        int permission = getContext().checkCallingOrSelfPermission(Manifest
                .permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            //拥有权限
            return true;
        } else {
            //没有权限
            return false;
        }
    }
}
