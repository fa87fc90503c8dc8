package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for artplayer's AbsControlPanel (library not on Maven Central): the layer over a
 * VideoView's picture that shows the player's state.
 */
public abstract class AbsControlPanel extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_ERROR = 4;

    public AbsControlPanel(Context context) {
        super(context);
    }

    public AbsControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onStateChanged(int state);
}
