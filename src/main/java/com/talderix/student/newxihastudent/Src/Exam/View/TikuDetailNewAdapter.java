/*
 * Shows one quiz question (true/false, single choice or multiple choice) as a one-row list: a type
 * label, the question text, an optional image or video, up to four options, a confirm button and
 * an answer panel. getView binds the shared model into a ViewHolder and keeps that holder in
 * retainVh, and onClick reads retainVh to tell which option was tapped. Answers are bit flags in
 * model.my_answer (A=16, B=32, C=64, D=128). Tapping an option records its bit at once, except in
 * multiple choice, where taps toggle selections and the confirm button sums them. Once my_answer
 * is non-zero, taps are ignored and getView shows status icons, the correct answer and the
 * explanation; recording an answer posts a TikuCompleteOneQuestion event, and this adapter starts
 * no refresh itself.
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

import com.talderix.student.newxihastudent.CommonClass.GlideImageLoader;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.Exam.Model.TikuCompleteOneQuestion;
import com.talderix.student.newxihastudent.Src.Exam.Model.Utils.TikuVideoPlayer;
import com.talderix.student.newxihastudent.Src.Exam.Model.WebNoteModel;
import com.talderix.student.newxihastudent.Src.School.View.ColoredRatingBar;

import org.greenrobot.eventbus.EventBus;

public class TikuDetailNewAdapter extends BaseAdapter implements View.OnClickListener {

    public static final int TitleCell = 1, PicCell = 2, VideoCell = 3
            , OptionCell = 4, ConfirmCell = 5, AnswerCell = 6;
    public static final int A = 4, B = 5, C = 6, D = 7;

    private Context context;
    /**
     * The single question being shown; getView reads it, and onClick, getAnswer and
     * getDuoXuanAnswer write my_answer into this same object, so whoever passed it in sees the
     * recorded answer.
     */
    private WebNoteModel model;
    /**
     * Holder from the latest getView; onClick compares the clicked view against its members, so
     * clicks are only matched after at least one bind.
     */
    private ViewHolder retainVh;
    GlideImageLoader glideImageLoader = new GlideImageLoader();
    /** Starts the video; a bind drops the start an earlier bind left pending. */
    private final Handler handler = new Handler();

    /**
     * model may be null, which makes getCount report no rows; getView and onClick assume it is
     * non-null.
     */
    public TikuDetailNewAdapter(Context context, WebNoteModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * One row when a question is set, none otherwise, so getView is only ever asked for position
     * 0.
     */
    @Override
    public int getCount() {
        if (model == null) {
            return 0;
        } else {
            return 1;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Listeners are attached only when a view is first inflated; a recycled view keeps the
        // listeners it already has, so the wiring happens once per inflated cell.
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

        // Stored on every bind so that onClick, getDuoXuanAnswer and the rest work against the
        // views currently on screen.
        retainVh = vh;

        //题型：1 判断，2 单选，3 多选
        if (model.Type == 1) {
            vh.titleLeftTv.setText("判断");
            vh.confirmButtonTv.setVisibility(View.GONE);
        } else if (model.Type == 2) {
            vh.titleLeftTv.setText("单选");
            vh.confirmButtonTv.setVisibility(View.GONE);
        } else if (model.Type == 3) {
            vh.titleLeftTv.setText("多选");
            vh.confirmButtonTv.setVisibility(View.VISIBLE);
        }

        //问题
        SpannableStringBuilder builder = new SpannableStringBuilder("占位符" + model.Question);
        ForegroundColorSpan transparentSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        builder.setSpan(transparentSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.titleContentTv.setText(builder);

        // Stopping playback and dropping any pending start comes first, so a recycled cell neither
        // keeps playing nor later starts a video from an earlier bind.
        vh.videoView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
        // media_url and video_url must be non-null, since isEmpty is called on them. When both are
        // set, the video block below runs second and hides the image, so the video wins.
        if (model.media_url.isEmpty()) {
            vh.questionIv.setVisibility(View.GONE);
            vh.videoView.setVisibility(View.GONE);
        } else {
            vh.questionIv.setVisibility(View.VISIBLE);
            vh.videoView.setVisibility(View.GONE);

            glideImageLoader.displayImage(parent.getContext(), model.media_url, vh.questionIv);
        }

        if (!model.video_url.isEmpty()) {
            vh.questionIv.setVisibility(View.GONE);
            vh.videoView.setVisibility(View.VISIBLE);

            // The Runnable needs a final reference to the holder it should play into.
            final ViewHolder finalVh = vh;
            // The player starts 200 ms after the row is bound; a start still pending from an
            // earlier bind was dropped above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    TikuVideoPlayer player = new TikuVideoPlayer(context, model.video_url, finalVh.videoView);
                    player.play();
                }
            }, 200);
        }

        // Options can be tapped only while the question is unanswered. onClick also returns early
        // once my_answer is positive.
        vh.optionArl.setClickable(model.my_answer == 0);
        vh.optionBrl.setClickable(model.my_answer == 0);
        vh.optionCrl.setClickable(model.my_answer == 0);
        vh.optionDrl.setClickable(model.my_answer == 0);

        vh.answerRl.setVisibility(model.my_answer == 0 ? View.GONE : View.VISIBLE);

        //答案按位存储：A=0x10，B=0x20，C=0x40，D=0x80
        if (model.my_answer == 0) {
            vh.optionAstatusIv.setVisibility(View.GONE);
            vh.optionBstatusIv.setVisibility(View.GONE);
            vh.optionCstatusIv.setVisibility(View.GONE);
            vh.optionDstatusIv.setVisibility(View.GONE);
        } else {
            int myA = (model.my_answer & 0x10) > 0 ? 1 : 0;
            int trueA = (model.getAnswerTrue() & 0x10) > 0 ? 1 : 0;
            vh.optionAstatusIv.setVisibility(myA == 1 ? View.VISIBLE : View.GONE);
            vh.optionAstatusIv.setImageResource(trueA == 1 ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);

            int myB = (model.my_answer & 0x20) > 0 ? 1 : 0;
            int trueB = (model.getAnswerTrue() & 0x20) > 0 ? 1 : 0;
            vh.optionBstatusIv.setVisibility(myB == 1 ? View.VISIBLE : View.GONE);
            vh.optionBstatusIv.setImageResource(trueB == 1 ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);

            int myC = (model.my_answer & 0x40) > 0 ? 1 : 0;
            int trueC = (model.getAnswerTrue() & 0x40) > 0 ? 1 : 0;
            vh.optionCstatusIv.setVisibility(myC == 1 ? View.VISIBLE : View.GONE);
            vh.optionCstatusIv.setImageResource(trueC == 1 ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);

            int myD = (model.my_answer & 0x80) > 0 ? 1 : 0;
            int trueD = (model.getAnswerTrue() & 0x80) > 0 ? 1 : 0;
            vh.optionDstatusIv.setVisibility(myD == 1 ? View.VISIBLE : View.GONE);
            vh.optionDstatusIv.setImageResource(trueD == 1 ? R.mipmap.tiku_zhengque : R.mipmap.tiku_cuowu);
        }

        // For true/false, options A and B get fixed labels. C and D still come from An3 and An4
        // and are hidden when those are empty.
        if (model.Type == 1) {
            vh.optionAcontentTv.setText("正确");
            vh.optionBcontentTv.setText("错误");
        } else {
            vh.optionAcontentTv.setText(model.An1);
            vh.optionBcontentTv.setText(model.An2);
        }

        vh.optionCcontentTv.setText(model.An3);
        vh.optionDcontentTv.setText(model.An4);

        // An3 and An4 must be non-null; an empty string hides that option row.
        vh.optionCrl.setVisibility(model.An3.length() == 0 ? View.GONE : View.VISIBLE);
        vh.optionDrl.setVisibility(model.An4.length() == 0 ? View.GONE : View.VISIBLE);

        // The answer panel holds the correct letters (or true/false text) from getAnswerText,
        // diff_degree shown on a five-star bar, and the explanation parsed as HTML.
        vh.answerTv.setText("答案：" + getAnswerText());
        vh.answerRateBar.setNumStars(5);
        vh.answerRateBar.setRating(model.diff_degree);
        vh.answerContentTv.setText(Html.fromHtml(model.explain));

        return vh.converView;
    }

    /**
     * After an answer is recorded, every tap is ignored, which matches the options being set
     * unclickable in getView.
     */
    @Override
    public void onClick(View view) {
        if (model.my_answer > 0) {
            return;
        }
        // In multiple choice, a tap only toggles the letter view's selected state, which
        // getDuoXuanAnswer reads later. Other types record that option's bit at once.
        if (view == retainVh.optionArl) {
            if (model.Type == 3) {
                retainVh.optionAleftTv.setSelected(!retainVh.optionAleftTv.isSelected());
            } else {
                getAnswer(16);
            }
        } else if (view == retainVh.optionBrl) {
            if (model.Type == 3) {
                retainVh.optionBleftTv.setSelected(!retainVh.optionBleftTv.isSelected());
            } else {
                getAnswer(32);
            }
        } else if (view == retainVh.optionCrl) {
            if (model.Type == 3) {
                retainVh.optionCleftTv.setSelected(!retainVh.optionCleftTv.isSelected());
            } else {
                getAnswer(64);
            }
        } else if (view == retainVh.optionDrl) {
            if (model.Type == 3) {
                retainVh.optionDleftTv.setSelected(!retainVh.optionDleftTv.isSelected());
            } else {
                getAnswer(128);
            }
        } else if (view == retainVh.confirmButtonTv) {
            if (model.Type == 3) {
                getDuoXuanAnswer();
            }
        }
    }

    /**
     * Stores the single-option bit and announces the completed question; the views are not rebound
     * here.
     */
    private void getAnswer(int answer) {
        model.my_answer = answer;
        EventBus.getDefault().post(new TikuCompleteOneQuestion());
    }

    /**
     * Sums the bits of the selected options. For example, A and C selected gives 16 + 64 = 80
     * (0x50). With nothing selected the question stays unanswered and nothing is posted.
     */
    private void getDuoXuanAnswer() {
        int answer = 0;
        // The selection state lives only in the letter views' selected flag; getView never resets
        // it, so a reused holder keeps whatever was toggled before.
        if (retainVh.optionAleftTv.isSelected()) {
            answer += 16;
        }
        if (retainVh.optionBleftTv.isSelected()) {
            answer += 32;
        }
        if (retainVh.optionCleftTv.isSelected()) {
            answer += 64;
        }
        if (retainVh.optionDleftTv.isSelected()) {
            answer += 128;
        }
        if (answer == 0) return;
        model.my_answer = answer;
        EventBus.getDefault().post(new TikuCompleteOneQuestion());
    }

    /**
     * Builds the correct-answer text from getAnswerTrue(). For true/false, the A bit gives 正确 and
     * anything else gives 错误. For the other types, the letters of the set bits are joined in
     * order, so 0x50 gives "AC" and no set bits gives an empty string.
     */
    private String getAnswerText() {

        String answerText = "";

        if (model.Type == 1) {
            if ((model.getAnswerTrue() & 0x10) > 0) {
                answerText += "正确";
            } else {
                answerText += "错误";
            }
        } else {
            if ((model.getAnswerTrue() & 0x10) > 0) {
                answerText += "A";
            }
            if ((model.getAnswerTrue() & 0x20) > 0) {
                answerText += "B";
            }
            if ((model.getAnswerTrue() & 0x40) > 0) {
                answerText += "C";
            }
            if ((model.getAnswerTrue() & 0x80) > 0) {
                answerText += "D";
            }
        }

        return answerText;
    }


    /**
     * Inflates tiku_detail_cell, looks up every child view once and stores itself as the view's
     * tag, so getView can get it back from convertView.
     */
    class ViewHolder {

        Context context;
        View converView;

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

        public ViewHolder(Context context) {
            initCell(context);
            // The tag can only be set after initCell, because initCell is what creates converView.
            converView.setTag(this);
            this.context = context;
        }

        private void initCell(Context context) {

            // Inflated without a parent, so the root's layout params from the XML are not applied
            // against the list.
            converView = LayoutInflater.from(context).inflate(R.layout.tiku_detail_cell, null);

            titleLeftTv = (TextView)converView.findViewById(R.id.typeTv);
            titleContentTv = (TextView)converView.findViewById(R.id.contentTv);
            questionIv = (ImageView)converView.findViewById(R.id.picIv);
            videoView = (VideoView)converView.findViewById(R.id.videoView);

            optionArl = (RelativeLayout)converView.findViewById(R.id.optionArl);
            optionAleftTv = (TextView)converView.findViewById(R.id.optionAleftTv);
            optionAstatusIv = (ImageView)converView.findViewById(R.id.optionAstatusIv);
            optionAcontentTv = (TextView)converView.findViewById(R.id.optionAcontentTv);

            optionBrl = (RelativeLayout)converView.findViewById(R.id.optionBrl);
            optionBleftTv = (TextView)converView.findViewById(R.id.optionBleftTv);
            optionBstatusIv = (ImageView)converView.findViewById(R.id.optionBstatusIv);
            optionBcontentTv = (TextView)converView.findViewById(R.id.optionBcontentTv);

            optionCrl = (RelativeLayout)converView.findViewById(R.id.optionCrl);
            optionCleftTv = (TextView)converView.findViewById(R.id.optionCleftTv);
            optionCstatusIv = (ImageView)converView.findViewById(R.id.optionCstatusIv);
            optionCcontentTv = (TextView)converView.findViewById(R.id.optionCcontentTv);

            optionDrl = (RelativeLayout)converView.findViewById(R.id.optionDrl);
            optionDleftTv = (TextView)converView.findViewById(R.id.optionDleftTv);
            optionDstatusIv = (ImageView)converView.findViewById(R.id.optionDstatusIv);
            optionDcontentTv = (TextView)converView.findViewById(R.id.optionDcontentTv);

            confirmButtonTv = (TextView)converView.findViewById(R.id.confirmTv);

            answerRl = (RelativeLayout)converView.findViewById(R.id.answerRl);
            answerTv = (TextView)converView.findViewById(R.id.answerTv);
            answerRateBar = (ColoredRatingBar)converView.findViewById(R.id.answerRateBar);
            answerContentTv = (TextView)converView.findViewById(R.id.answerContentTv);

        }

    }

}
