/*
 * Shows one exam question as a single list row: its type label, text, optional picture or video,
 * up to four options, a confirm button for multi-select, and an answer panel. getView fills a
 * ViewHolder from the shared QuestionModel. onClick writes the learner's choice back into that
 * same model as a bit mask (A=16, B=32, C=64, D=128) and posts a TikuCompleteOneQuestion event.
 * The adapter does not redraw itself after a click. Once my_answer is nonzero, the next getView
 * locks the options, marks the chosen ones right or wrong, and opens the answer panel.
 */
package com.talderix.student.newxihastudent.Src.Exam.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.QuestionModel;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuCompleteOneQuestion;
import com.talderix.student.newxihastudent.Src.Exam.Model.Utils.FileUtil;
import com.talderix.student.newxihastudent.Src.Exam.Model.Utils.TikuVideoPlayer;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import org.greenrobot.eventbus.EventBus;

public class TikuDetailAdapter extends BaseAdapter implements View.OnClickListener {

    public static final int TitleCell = 1;
    public static final int PicCell = 2;
    public static final int VideoCell = 3;
    public static final int OptionCell = 4;
    public static final int ConfirmCell = 5;
    public static final int AnswerCell = 6;

    /**
     * A through D are 4 through 7, the same as the bit positions of the option masks used below: 1
     * << 4 = 16 for A up to 1 << 7 = 128 for D.
     */
    public static final int A = 4;
    public static final int B = 5;
    public static final int C = 6;
    public static final int D = 7;


    /**
     * Shared by getView and the click handlers. my_answer == 0 means unanswered, and getAnswer is
     * the only place in this class that writes it.
     */
    private QuestionModel model;
    /**
     * The holder from the latest getView. onClick matches the clicked view against its fields, so
     * clicks resolve against the most recently bound row.
     */
    private ViewHolder retainVh;
    private Context context;
    /** Starts the video; a bind drops the start an earlier bind left pending. */
    private final Handler handler = new Handler();

    public TikuDetailAdapter(Context context, QuestionModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * At most one row: nothing when there is no question, otherwise exactly one cell.
     */
    @Override
    public int getCount() {
        if (model == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Neither items nor ids are used to identify the row, so these return fixed values.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Listeners are attached only when a holder is created. A reused convertView keeps the
        // ones it already has.
        if (convertView == null) {
            vh = new ViewHolder(parent.getContext());
            vh.optionArl.setOnClickListener(this);
            vh.optionBrl.setOnClickListener(this);
            vh.optionCrl.setOnClickListener(this);
            vh.optionDrl.setOnClickListener(this);
            vh.confirmButtonTv.setOnClickListener(this);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Saved before any branch below so that onClick and getDuoXuanAnswer read the views just
        // bound.
        retainVh = vh;

        // 设置题目
        if (model.option_type == QuestionModel.PanDuan) {
            vh.titleLeftTv.setText("判断");
            vh.confirmButtonTv.setVisibility(View.GONE);
        } else if (model.option_type == QuestionModel.DanXuan) {
            vh.titleLeftTv.setText("单选");
            vh.confirmButtonTv.setVisibility(View.GONE);
        } else if (model.option_type == QuestionModel.DuoXuan) {
            vh.titleLeftTv.setText("多选");
            vh.confirmButtonTv.setVisibility(View.VISIBLE);
        }
        // 前三个占位字符透明，为题型标签留出位置
        SpannableStringBuilder style = new SpannableStringBuilder("占位符" + model.question);
        // The span is exclusive at index 3, so the question text after the three placeholder
        // characters keeps the normal color.
        style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.titleContentTv.setText(style);

        // 设置图片，视频
        vh.videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        // The earlier video was stopped just above, so rebinding to a text or picture question
        // leaves nothing playing. A media_type outside the three values leaves both media views as
        // they were.
        if (model.media_type == QuestionModel.Text) {
            vh.questionIv.setVisibility(View.GONE);
            vh.videoView.setVisibility(View.GONE);
        } else if (model.media_type == QuestionModel.Pic) {
            vh.questionIv.setVisibility(View.VISIBLE);
            vh.videoView.setVisibility(View.GONE);
            // The bitmap is looked up by media_content through FileUtil.
            vh.questionIv.setImageBitmap(FileUtil.getBitmapFromTikuRes(parent.getContext(), model.media_content));
        } else if (model.media_type == QuestionModel.Video) {
            vh.questionIv.setVisibility(View.GONE);
            vh.videoView.setVisibility(View.VISIBLE);
            final ViewHolder finalVh = vh;
            // Playback starts 200 ms later, with a new player each time; a start still pending
            // from an earlier bind was dropped above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TikuVideoPlayer player = new TikuVideoPlayer(context, model.media_content, finalVh.videoView);
                    player.play();
                }
            }, 200);
        }

        // 选项是否可以点击, 若可点击，则隐藏解析内容
        vh.optionArl.setClickable(model.my_answer == 0);
        vh.optionBrl.setClickable(model.my_answer == 0);
        vh.optionCrl.setClickable(model.my_answer == 0);
        vh.optionDrl.setClickable(model.my_answer == 0);
        // The same test drives all five lines above: options accept clicks and the answer panel
        // hides only while my_answer is 0.
        vh.answerRl.setVisibility(model.my_answer == 0 ? View.GONE : View.VISIBLE);

        // 未作答时隐藏对错标记
        if (model.my_answer == 0) {
            vh.optionAstatusIv.setVisibility(View.GONE);
            vh.optionBstatusIv.setVisibility(View.GONE);
            vh.optionCstatusIv.setVisibility(View.GONE);
            vh.optionDstatusIv.setVisibility(View.GONE);
        } else {
            // 选项A
            boolean myChose = (model.my_answer & 0b00010000) > 0;
            // A status icon appears only on options the learner picked, showing right or wrong by
            // the answer mask. With answer 48 (A, B) and my_answer 80 (A, C), A shows the right
            // icon, C the wrong one, and B shows nothing.
            boolean isValue = (model.answer & 0b00010000) > 0;
            vh.optionAstatusIv.setVisibility(myChose ? View.VISIBLE : View.GONE);
            vh.optionAstatusIv.setImageResource(isValue ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);
            // 选项B
            myChose = (model.my_answer & 0b00100000) > 0;
            isValue = (model.answer & 0b00100000) > 0;
            vh.optionBstatusIv.setVisibility(myChose ? View.VISIBLE : View.GONE);
            vh.optionBstatusIv.setImageResource(isValue ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);
            // 选项C
            myChose = (model.my_answer & 0b01000000) > 0;
            isValue = (model.answer & 0b01000000) > 0;
            vh.optionCstatusIv.setVisibility(myChose ? View.VISIBLE : View.GONE);
            vh.optionCstatusIv.setImageResource(isValue ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);
            // 选项D
            myChose = (model.my_answer & 0b10000000) > 0;
            isValue = (model.answer & 0b10000000) > 0;
            vh.optionDstatusIv.setVisibility(myChose ? View.VISIBLE : View.GONE);
            vh.optionDstatusIv.setImageResource(isValue ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);
        }

        // 选项内容
        vh.optionAcontentTv.setText(model.option_a);
        vh.optionBcontentTv.setText(model.option_b);
        vh.optionCcontentTv.setText(model.option_c);
        vh.optionDcontentTv.setText(model.option_d);
        // An empty option_c or option_d hides that option row. Both strings must be non-null here,
        // since length() is called on them.
        vh.optionCrl.setVisibility(model.option_c.length() == 0 ? View.GONE : View.VISIBLE);
        vh.optionDrl.setVisibility(model.option_d.length() == 0 ? View.GONE : View.VISIBLE);

        // 解答反馈
        vh.answerTv.setText("答案：" + getAnswerText());
        // Only the star count is set here; no rating value is given to the bar.
        vh.answerRateBar.setNumStars(5);
        // explain is parsed as HTML, so markup in it renders as styled text.
        vh.answerContentTv.setText(Html.fromHtml(model.explain));

        // The root view was tagged with its holder at creation, which is what lets the cast of
        // convertView.getTag() above succeed.
        return vh.converView;
    }


    /**
     * Handles the four option rows and the confirm button. Multi-select questions only toggle
     * selections until confirm, while other types answer on the first tap.
     */
    @Override
    public void onClick(View v) {
        // 已作答则不再响应点击
        if (model.my_answer > 0) {
            return;
        }

        // Views are compared by identity with the retained holder's fields, not by id.
        if (v == retainVh.optionArl) {
            // 选项
            if (model.option_type == QuestionModel.DuoXuan) {
                // For multi-select the pending choice lives only in each letter label's selected
                // state, which getDuoXuanAnswer reads on confirm.
                retainVh.optionAleftTv.setSelected(!retainVh.optionAleftTv.isSelected());
            } else {
                // Single-choice and true/false questions record a one-bit answer at once, for
                // example 16 for A.
                getAnswer(16);
            }
        } else if (v == retainVh.optionBrl) {
            if (model.option_type == QuestionModel.DuoXuan) {
                retainVh.optionBleftTv.setSelected(!retainVh.optionBleftTv.isSelected());
            } else {
                getAnswer(32);
            }
        } else if (v == retainVh.optionCrl) {
            if (model.option_type == QuestionModel.DuoXuan) {
                retainVh.optionCleftTv.setSelected(!retainVh.optionCleftTv.isSelected());
            } else {
                getAnswer(64);
            }
        } else if (v == retainVh.optionDrl) {
            if (model.option_type == QuestionModel.DuoXuan) {
                retainVh.optionDleftTv.setSelected(!retainVh.optionDleftTv.isSelected());
            } else {
                getAnswer(128);
            }
        } else if (v == retainVh.confirmButtonTv) {
            // 确定按钮
            if (model.option_type == QuestionModel.DuoXuan) {
                // The confirm button is hidden for other question types, and this check also
                // ignores it for them.
                getDuoXuanAnswer();
            }
        }
    }

    // 单选
    private void getAnswer(int my_answer) {
        // Stores the mask in the shared model and announces completion. Feedback appears only
        // after the list rebinds and getView sees the nonzero answer.
        model.my_answer = my_answer;
        EventBus.getDefault().post(new TikuCompleteOneQuestion());
    }

    // 多选
    private void getDuoXuanAnswer() {
        int my_answer = 0;
        // Selected options are summed into one mask, so A and D give 16 + 128 = 144. With nothing
        // selected the question stays unanswered and nothing is posted.
        my_answer = retainVh.optionAleftTv.isSelected() ? my_answer + 16 : my_answer;
        my_answer = retainVh.optionBleftTv.isSelected() ? my_answer + 32 : my_answer;
        my_answer = retainVh.optionCleftTv.isSelected() ? my_answer + 64 : my_answer;
        my_answer = retainVh.optionDleftTv.isSelected() ? my_answer + 128 : my_answer;
        if (my_answer == 0) {
            return;
        }
        getAnswer(my_answer);
    }

    // 得到答案内容
    private String getAnswerText() {
        // Builds the label shown after "答案：". Letters come in A to D order from the set bits, so
        // answer 80 (16 + 64) gives "AC".
        String answer = "";
        if (model.option_type == QuestionModel.PanDuan) {
            // True/false questions look only at bit 16: any mask with it set reads as true,
            // anything else as false.
            if ((model.answer & 0b00010000) > 0) {
                answer += "正确";
            } else {
                answer += "错误";
            }
        } else {
            if ((model.answer & 0b00010000) > 0) {
                answer += "A";
            }
            if ((model.answer & 0b00100000) > 0) {
                answer += "B";
            }
            if ((model.answer & 0b01000000) > 0) {
                answer += "C";
            }
            if ((model.answer & 0b10000000) > 0) {
                answer += "D";
            }
        }
        return answer;
    }


    /**
     * Caches the views of one inflated tiku_detail_cell so rebinding skips repeated findViewById
     * lookups.
     */
    class ViewHolder {
        TextView titleLeftTv;
        TextView titleContentTv;
        ImageView questionIv;
        VideoView videoView;

        RelativeLayout optionArl;
        TextView optionAleftTv;
        ImageView optionAstatusIv;
        TextView optionAcontentTv;

        RelativeLayout optionBrl;
        TextView optionBleftTv;
        ImageView optionBstatusIv;
        TextView optionBcontentTv;

        RelativeLayout optionCrl;
        TextView optionCleftTv;
        ImageView optionCstatusIv;
        TextView optionCcontentTv;

        RelativeLayout optionDrl;
        TextView optionDleftTv;
        ImageView optionDstatusIv;
        TextView optionDcontentTv;

        TextView confirmButtonTv;

        RelativeLayout answerRl;
        TextView answerTv;
        ColoredRatingBar answerRateBar;
        TextView answerContentTv;

        View converView;
        Context context;

        /**
         * initCell must run first because it assigns converView, which setTag then uses.
         */
        public ViewHolder(Context context) {
            initCell(context);
            converView.setTag(this);
            this.context = context;
        }

        private void initCell(Context context) {
            // The layout is inflated with no parent, so the returned root is the cell itself, not
            // a container.
            converView = LayoutInflater.from(context).inflate(R.layout.tiku_detail_cell, null);

            titleLeftTv = converView.findViewById(R.id.typeTv);
            titleContentTv = converView.findViewById(R.id.contentTv);

            questionIv = converView.findViewById(R.id.picIv);

            videoView = converView.findViewById(R.id.videoView);

            optionArl = converView.findViewById(R.id.optionArl);
            optionAleftTv = converView.findViewById(R.id.optionAleftTv);
            optionAstatusIv = converView.findViewById(R.id.optionAstatusIv);
            optionAcontentTv = converView.findViewById(R.id.optionAcontentTv);

            optionBrl = converView.findViewById(R.id.optionBrl);
            optionBleftTv = converView.findViewById(R.id.optionBleftTv);
            optionBstatusIv = converView.findViewById(R.id.optionBstatusIv);
            optionBcontentTv = converView.findViewById(R.id.optionBcontentTv);

            optionCrl = converView.findViewById(R.id.optionCrl);
            optionCleftTv = converView.findViewById(R.id.optionCleftTv);
            optionCstatusIv = converView.findViewById(R.id.optionCstatusIv);
            optionCcontentTv = converView.findViewById(R.id.optionCcontentTv);

            optionDrl = converView.findViewById(R.id.optionDrl);
            optionDleftTv = converView.findViewById(R.id.optionDleftTv);
            optionDstatusIv = converView.findViewById(R.id.optionDstatusIv);
            optionDcontentTv = converView.findViewById(R.id.optionDcontentTv);

            confirmButtonTv = converView.findViewById(R.id.confirmTv);

            answerRl = converView.findViewById(R.id.answerRl);
            answerTv = converView.findViewById(R.id.answerTv);
            answerRateBar = converView.findViewById(R.id.answerRateBar);
            answerContentTv = converView.findViewById(R.id.answerContentTv);

        }
    }
}
