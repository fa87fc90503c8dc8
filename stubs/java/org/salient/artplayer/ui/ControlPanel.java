package org.salient.artplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import org.salient.artplayer.AbsControlPanel;

/**
 * Stand-in for artplayer's default ControlPanel (library not on Maven Central; playback is a
 * device service, not rebuilt): a centred line of text telling the player's state.
 */
public class ControlPanel extends AbsControlPanel {

    private final TextView stateText;

    public ControlPanel(Context context) {
        super(context);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_PREPARING:
                stateText.setText("加载中…");
                break;
            case STATE_COMPLETE:
                stateText.setText("播放完成");
                break;
            case STATE_ERROR:
                stateText.setText("无法播放该视频");
                break;
            default:
                stateText.setText("");
                break;
        }
    }
}
