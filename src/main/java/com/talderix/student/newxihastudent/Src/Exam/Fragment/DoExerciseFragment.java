/*
 * Runs one practice or mock-exam session over a list of questions. The stored MyTikuInfo picks the
 * mode, and initData loads the matching rows from QuestionDao into one shared list that feeds both
 * the swipe pager and the jump grid. Answer events from EventBus save the answer, update the
 * right/wrong tallies and move on after a correct answer. In order and chapter modes, page changes
 * save or broadcast the reached position. In exam mode a 45-minute CountDownTimer drives the
 * title, and the bottom-right button hands the paper in through jiaojuan, which scores the list,
 * shows the result and uploads it.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apis.ui.ASManager;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.CommonCustomDialog;
import com.talderix.student.newxihastudent.CommonClass.GsonUtil;
import com.talderix.student.newxihastudent.CommonClass.HttpJsonCallBack;
import com.talderix.student.newxihastudent.CommonClass.HttpUtil;
import com.talderix.student.newxihastudent.CommonClass.NetInterface;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.ChapterModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.MyTikuInfo;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionDao;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionRelationshipModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuCompleteOneQuestion;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuSpecialListModel;
import com.talderix.student.newxihastudent.Src.Exam.View.DoExerciseAdapter;
import com.talderix.student.newxihastudent.Src.Exam.View.TikuDetailQuestionsAdapter;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

// 随机、专项、顺序、章节、错题、收藏、模拟
public class DoExerciseFragment extends BasicFragment {
    private ViewPager viewPager;
    private TextView rightTv;
    private TextView wrongTv;
    private ImageView zuotiIv;
    private TextView zuotiTv;
    private ImageView shoucangIv;
    private TextView shoucangTv;
    private GridView gridView;
    private FrameLayout questionChoiceFl;
    // data
    private List<QuestionModel> questionModels = new ArrayList<>();
    /**
     * Tallies are first counted from stored answers in gettedQuestions, then raised by one for
     * each answer event.
     */
    private int wrongNum = 0;
    private int rightNum = 0;
    /**
     * Pager position plus one; it is the numerator shown in the status bar, and each list lookup
     * subtracts one from it.
     */
    private int currentItem = 1;    // 最小为1
    private TikuDetailQuestionsAdapter tikuDetailQuestionsAdapter;
    private DoExerciseAdapter pageAdater;
    private MyTikuInfo myTikuInfo;
    private TikuSpecialListModel specialListModel;
    private ChapterModel chapterModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
        // Registration is needed for onEvent to receive TikuCompleteOneQuestion; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A page closed without the exit prompt (e.g. the app closing) must not hand in later.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void handleDefaultStr() {
        super.handleDefaultStr();
        // Reloaded from storage because the mode decides which model type defaultStr is parsed
        // into; in the other modes both models stay null.
        myTikuInfo = ASManager.getASObject(MyTikuInfo.class);
        if (myTikuInfo.currentExcise.equals("chapter")) {
            chapterModel = GsonUtil.Json2Bean(defaultStr, ChapterModel.class);
        } else if (myTikuInfo.currentExcise.equals("special")) {
            specialListModel = GsonUtil.Json2Bean(defaultStr, TikuSpecialListModel.class);
        }
    }

    @Override
    public View bindView() {
        View view = layoutView(R.layout.fragment_doexercise);
        viewPager = view.findViewById(R.id.viewPager);
        rightTv = view.findViewById(R.id.selectTv);
        wrongTv = view.findViewById(R.id.wrongTv);
        zuotiIv = view.findViewById(R.id.zuotiIv);
        zuotiTv = view.findViewById(R.id.zuotiTv);
        shoucangIv = view.findViewById(R.id.shoucangIv);
        shoucangTv = view.findViewById(R.id.shoucangTv);
        gridView = view.findViewById(R.id.gridView);
        questionChoiceFl = view.findViewById(R.id.questionChoiceFl);
        zuotiIv.setOnClickListener(this);
        zuotiTv.setOnClickListener(this);
        shoucangTv.setOnClickListener(this);
        shoucangIv.setOnClickListener(this);
        questionChoiceFl.setOnClickListener(this);
        pageAdater = new DoExerciseAdapter(getContext(), questionModels);
        viewPager.setAdapter(pageAdater);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the third page gives currentItem 3.
                currentItem = position + 1;
                updateStatusBar();
                // In order mode the reached position is saved separately for kemu1 and kemu4, so
                // that gettedQuestions can reopen there. The updated info is also posted;
                // Kemu2Fragment subscribes to MyTikuInfo and reloads its video list.
                if (myTikuInfo.currentExcise.equals("order")) {
                    if (myTikuInfo.currentItem.equals("kemu1")) {
                        myTikuInfo.kemu1Position = currentItem;
                    } else if (myTikuInfo.currentItem.equals("kemu4")) {
                        myTikuInfo.kemu4Position = currentItem;
                    }
                    ASManager.saveObject(myTikuInfo);
                    EventBus.getDefault().post(myTikuInfo);
                } else if (myTikuInfo.currentExcise.equals("chapter")) {
                    // In chapter mode the position is only posted to subscribers and is not saved
                    // here.
                    if (chapterModel != null) {
                        chapterModel.position = currentItem;
                        EventBus.getDefault().post(chapterModel);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tikuDetailQuestionsAdapter = new TikuDetailQuestionsAdapter(getContext(), questionModels);
        gridView.setAdapter(tikuDetailQuestionsAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid index maps directly to the pager index, and the overlay is closed after
                // the jump.
                viewPager.setCurrentItem(i, true);
                questionChoice(false);
            }
        });
        // The list is filled only after both adapters are attached, so the notify calls in
        // gettedQuestions refresh views that already exist.
        initData();
        if (myTikuInfo.currentExcise.equals("exam")) {
            createCountdownLabel();
        }
        return view;
    }

    private void initData() {
        String item = "";
        QuestionDao questionDao = new QuestionDao(getContext());
        if (myTikuInfo.currentExcise.equals("random")) {
            item = "随机练习";
            // Random and order modes query the same subject and differ only in the boolean flag
            // passed to queryByAll.
            questionModels.addAll(questionDao.queryByAll(myTikuInfo.carType, myTikuInfo.currentItem, true));
        } else if (myTikuInfo.currentExcise.equals("special")) {
            item = "专项练习";
            // Without a parsed special model, this mode loads no questions.
            if (specialListModel != null) {
                // The special list keeps the order of the relationship list. For each referenced
                // id it takes the first question with that id from the full subject list and
                // removes it, so later searches scan fewer rows; ids with no match add nothing.
                List<QuestionModel> allQuestionModels = questionDao.queryByAll(myTikuInfo.carType, myTikuInfo.currentItem, false);
                for (QuestionRelationshipModel questionRelationshipModel : specialListModel.questionRelationshipModels) {
                    for (int i = 0;  i < allQuestionModels.size(); ++i) {
                        QuestionModel temp = allQuestionModels.get(i);
                        if (temp.question_id == questionRelationshipModel.question_id) {
                            questionModels.add(temp);
                            allQuestionModels.remove(temp);
                            break;
                        }
                    }
                }
            }
        } else if (myTikuInfo.currentExcise.equals("order")) {
            item = "顺序练习";
            questionModels.addAll(questionDao.queryByAll(myTikuInfo.carType, myTikuInfo.currentItem, false));
        } else if (myTikuInfo.currentExcise.equals("chapter")) {
            item = "章节练习";
            // Without a parsed chapter model, chapter mode loads no questions.
            if (chapterModel != null) {
                questionModels.addAll(questionDao.queryByChapter(myTikuInfo.carType, myTikuInfo.currentItem, chapterModel.chapter_id));
            }
        } else if (myTikuInfo.currentExcise.equals("wrong")) {
            item = "错题练习";
            questionModels.addAll(questionDao.queryByWrong(myTikuInfo.carType, myTikuInfo.currentItem));
        } else if (myTikuInfo.currentExcise.equals("favorite")) {
            item = "我的收藏";
            questionModels.addAll(questionDao.queryByFavorite(myTikuInfo.carType, myTikuInfo.currentItem));
        } else if (myTikuInfo.currentExcise.equals("exam")) {
            item = "模拟考试";
            questionModels.addAll(questionDao.queryByExam(myTikuInfo.carType, myTikuInfo.currentItem));
        }
        getTitleLabel().setText(item);
        gettedQuestions();
    }

    private void gettedQuestions() {
        pageAdater.notifyDataSetChanged();
        tikuDetailQuestionsAdapter.notifyDataSetChanged();
        // A question whose my_answer equals answer counts as right; one that differs counts as
        // wrong only if my_answer is above zero, so a zero my_answer is treated as not yet
        // attempted.
        for (QuestionModel questionModel : questionModels) {
            if (questionModel.my_answer == questionModel.answer) {
                rightNum++;
            } else if (questionModel.my_answer > 0) {
                wrongNum++;
            }
        }
        updateStatusBar();
        // Saved positions are 1-based, so kemu1Position 12 opens page index 11.
        if (myTikuInfo.currentExcise.equals("order")) {
            if (myTikuInfo.currentItem.equals("kemu1")) {
                viewPager.setCurrentItem(myTikuInfo.kemu1Position - 1, true);
            } else if (myTikuInfo.currentItem.equals("kemu4")) {
                viewPager.setCurrentItem(myTikuInfo.kemu4Position - 1, true);
            }
        }
    }

    // 答题
    @Subscribe
    public void onEvent(TikuCompleteOneQuestion completeOneQuestion) {
        // The event object itself is not read. The answered question is the one on the current
        // page, and its my_answer as it stands now is written to the database.
        QuestionModel curQuestionModel = questionModels.get(currentItem - 1);
        QuestionDao questionDao = new QuestionDao(getContext());
        questionDao.updateMyAnswer(curQuestionModel);
        pageAdater.notifyDataSetChanged();
        if (curQuestionModel.answer == curQuestionModel.my_answer) {
            // The pager advances only on a correct answer and only when a later page exists.
            // Because currentItem is 1-based, passing it targets the next 0-based page:
            // currentItem 5 moves to index 5, the sixth question. The 600 ms delay leaves the
            // marked result on screen first.
            if (currentItem < questionModels.size()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentItem, true);
                    }
                }, 600);
            }
            rightNum++;
        } else {
            wrongNum++;
        }
        updateStatusBar();
        tikuDetailQuestionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == zuotiIv || view == zuotiTv) {
            questionChoice(true);
        } else if (view == shoucangTv || view == shoucangIv) {
            // Both branches below index into the question list, so an empty session ignores the
            // button.
            if (questionModels.size() <= 0) {
                return;
            }
            // In exam mode this button hands the paper in after confirmation instead of toggling
            // the favorite.
            if (myTikuInfo.currentExcise.equals("exam")) {
                final CommonCustomDialog customDialog = new CommonCustomDialog(getContext());
                customDialog.setDialogContent("是否交卷");
                customDialog.setLeftBtnText("取消");
                customDialog.setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });
                customDialog.setRightBtnText("确定");
                customDialog.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        jiaojuan();
                    }
                });
                customDialog.show();
            } else {
                QuestionModel curQuestionModel = questionModels.get(currentItem - 1);
                // The favorite toggles between 0 and 1 and is saved at once; updateStatusBar then
                // swaps the icon.
                if (curQuestionModel.favorite > 0) {
                    curQuestionModel.favorite = 0;
                } else {
                    curQuestionModel.favorite = 1;
                }
                pageAdater.notifyDataSetChanged();
                QuestionDao questionDao = new QuestionDao(getContext());
                questionDao.updateMyFavorite(curQuestionModel);
                updateStatusBar();
            }
        } else if (view == questionChoiceFl) {
            questionChoice(false);
        }
    }

    private void updateStatusBar() {
        rightTv.setText(String.valueOf(rightNum));
        wrongTv.setText(String.valueOf(wrongNum));
        // Shows position over total, e.g. 3/100; with no questions it reads 1/0, because
        // currentItem starts at 1.
        zuotiTv.setText(String.valueOf(currentItem) + "/" + String.valueOf(questionModels.size()));
        if (myTikuInfo.currentExcise.equals("exam")) {
            shoucangIv.setImageResource(R.mipmap.tiku_jiaojuan);
            shoucangTv.setText("交卷");
        } else if (questionModels.size() > 0) {
            QuestionModel questionModel = questionModels.get(currentItem - 1);
            if (questionModel.favorite > 0) {
                shoucangIv.setImageResource(R.mipmap.tiku_shoucang);
                shoucangTv.setText("收藏");
            } else {
                shoucangIv.setImageResource(R.mipmap.tiku_weishoucang);
                shoucangTv.setText("收藏");
            }
        }
    }

    /**
     * The overlay holding the jump grid is shown by the position button and hidden by a grid tap
     * or a tap on the overlay itself.
     */
    private void questionChoice(boolean doOpen) {
        questionChoiceFl.setVisibility(doOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pop() {
        // In exam mode, leaving needs confirmation, and confirming also cancels the timer so that
        // onFinish cannot hand the paper in after the page has gone; other modes leave at once.
        if (myTikuInfo.currentExcise.equals("exam")) {
            final CommonCustomDialog customDialog = new CommonCustomDialog(getContext());
            customDialog.setDialogContent("是否退出考试");
            customDialog.setLeftBtnText("取消");
            customDialog.setLeftBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });
            customDialog.setRightBtnText("确定");
            customDialog.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                    DoExerciseFragment.super.pop();
                    timer.cancel();
                }
            });
            customDialog.show();
        } else {
            super.pop();
        }
    }

    /************************* 模拟考试 ***********************/
    private int countDown;
    private CountDownTimer timer;
    private void createCountdownLabel() {
        // 45 minutes gives 2700 seconds. The label keeps its own seconds count, lowered once per
        // tick, instead of using the milliseconds passed to onTick; uploadScore derives the
        // elapsed time from this count.
        countDown = 45*60;
        getTitleLabel().setVisibility(View.VISIBLE);
        getTitleLabel().setText("倒计时" + String.format("%02d:%02d",countDown / 60,  countDown % 60));
        // Total 2,700,000 ms with 1 s ticks; when time runs out, onFinish hands the paper in just
        // as the button does.
        timer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long l) {
                countDown--;
                getTitleLabel().setText("倒计时" + String.format("%02d:%02d",countDown / 60,  countDown % 60));
            }

            @Override
            public void onFinish() {
                jiaojuan();
            }
        };
        timer.start();
    }
    private void jiaojuan() {
        // 交卷后停止计时, 避免到时再次交卷
        if (timer != null) {
            timer.cancel();
        }
        int maxCount = questionModels.size();
        // Each question is worth 1 point when the exam holds exactly 100 questions and 2 points
        // otherwise. So 45 right out of 50 scores 90, while a 100-question exam needs 90 right.
        int point = maxCount == 100 ? 1 : 2;
        int trueCount = 0;
        int falseCount = 0;
        for (QuestionModel questionModel : questionModels) {
            // Questions with my_answer 0 are in neither count and are reported as remaining.
            if (questionModel.my_answer > 0) {
                if (questionModel.my_answer == questionModel.answer) {
                    trueCount++;
                } else {
                    falseCount++;
                }
            }
        }
        int score = point * trueCount;
        // The pass mark is 90. For example, 100 questions with 80 right and 10 wrong show 10
        // remaining and a score of 80, which fails.
        String hint = String.format("%s\n%s\n%s", score >= 90 ? "成绩合格" : "成绩不合格", "剩余未做" + String.format("%d", maxCount - trueCount - falseCount) + "题", "当前考试得分" + String.format("%d", score)  + "分");
        final CommonCustomDialog customDialog = new CommonCustomDialog(getContext());
        customDialog.setDialogContent(hint);
        customDialog.setLeftBtnText("取消");
        customDialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        // With the left button hidden, the only choice is to confirm, which leaves the page.
        customDialog.getBtnLeft().setVisibility(View.GONE);
        customDialog.setRightBtnText("确定");
        customDialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                DoExerciseFragment.super.pop();
            }
        });
        customDialog.show();
        // The score is uploaded as soon as the result dialog is shown, before the user confirms
        // it.
        uploadScore(score);
    }
    private void uploadScore(int score) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", User.getToekn());
        params.put("car_type", myTikuInfo.carType);
        params.put("course", myTikuInfo.currentItem);
        params.put("score", score);
        // Elapsed seconds are 2700 minus the remaining count, so handing in with 10:00 left sends
        // 2100. jiaojuan is reached only in exam mode, where createCountdownLabel has set
        // countDown.
        params.put("total_time", (45 * 60 - countDown));
        params.put("os", "android");
        // The response is not used; the result dialog does not depend on the upload.
        HttpUtil.get(NetInterface.uploadScore(), params, new HttpJsonCallBack() {
            @Override
            public void onComplete(int statusCode, JSONObject response, String message) {
            }
        });
    }
}
