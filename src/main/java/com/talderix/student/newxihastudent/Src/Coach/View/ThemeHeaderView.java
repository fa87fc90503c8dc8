/*
 * Builds a header bar by inflating a layout into this FrameLayout, showing a title and a back
 * button. The title comes from the headerTitle XML attribute at construction and can be replaced
 * later through setTitleText. The back button calls a registered OnBackClickListener if one is
 * set; otherwise it finishes the hosting Activity.
 */
package com.talderix.student.newxihastudent.Src.Coach.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talderix.student.newxihastudent.R;

public class ThemeHeaderView extends FrameLayout {

    private TextView headerTitle;
    private String titleText;
    /**
     * Null until setOnBackClickListener is called. The click handler reads it on every click, so a
     * listener set after construction still takes effect.
     */
    private OnBackClickListener backClickListener;

    public interface OnBackClickListener {
        void onBackClick();
    }



    public ThemeHeaderView(Context context) {
        this(context, null);
    }

    public ThemeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 解析自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeHeaderView);
        // A missing attribute gives null.
        titleText = typedArray.getString(R.styleable.ThemeHeaderView_headerTitle);
        typedArray.recycle();
        // initView has to run after the attribute read, because it copies titleText into the
        // inflated title view.
        initView();
    }

    private void initView() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_header, this, true);

        // 初始化子视图
        headerTitle = findViewById(R.id.header_title);
        headerTitle.setText(titleText);

        // 设置返回按钮点击事件
        View backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the click falls back to finishing the Activity, which requires
                // getContext() to be an Activity.
                if (backClickListener != null) {
                    backClickListener.onBackClick();
                } else {
                    ((Activity)getContext()).finish();  // 默认行为：关闭当前Activity
                }
            }
        });
    }

    // 暴露设置标题的方法
    public void setTitleText(String text) {

        this.titleText = text;
        headerTitle.setText(titleText);
    }


    /**
     * Text set directly on this TextView leaves titleText unchanged.
     */
    public TextView getHeaderTitle() {
        return headerTitle;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }


}
