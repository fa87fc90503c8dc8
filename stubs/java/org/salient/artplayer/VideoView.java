package org.salient.artplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for artplayer's VideoView (library not on Maven Central; playback is a device service,
 * not rebuilt): a black surface for the picture with the control panel over it. start() plays the
 * address given to setUp through MediaPlayerManager's player core and shows its state on the
 * panel.
 */
public class VideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private AbsControlPanel controlPanel;
    private String url;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                AbsMediaPlayer player = MediaPlayerManager.instance().getMediaPlayer();
                if (player != null && MediaPlayerManager.instance().isCurrent(VideoView.this)) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                AbsMediaPlayer player = MediaPlayerManager.instance().getMediaPlayer();
                if (player != null && MediaPlayerManager.instance().isCurrent(VideoView.this)) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setUp(String url) {
        this.url = url;
    }

    public void setControlPanel(AbsControlPanel controlPanel) {
        if (this.controlPanel != null) {
            removeView(this.controlPanel);
        }
        this.controlPanel = controlPanel;
        addView(controlPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        MediaPlayerManager manager = MediaPlayerManager.instance();
        AbsMediaPlayer player = manager.getMediaPlayer();
        if (player == null || url == null) {
            showState(AbsControlPanel.STATE_ERROR);
            return;
        }
        manager.attach(this);
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        showState(AbsControlPanel.STATE_PREPARING);
        player.open(url, new AbsMediaPlayer.Listener() {
            @Override
            public void onPrepared() {
                showState(AbsControlPanel.STATE_PLAYING);
            }

            @Override
            public void onCompletion() {
                showState(AbsControlPanel.STATE_COMPLETE);
            }

            @Override
            public void onError(String message) {
                showState(AbsControlPanel.STATE_ERROR);
            }
        });
    }

    /** Called by MediaPlayerManager when this view stops being the one played. */
    void onReleased() {
        showState(AbsControlPanel.STATE_IDLE);
    }

    private void showState(int state) {
        if (controlPanel != null) {
            controlPanel.onStateChanged(state);
        }
    }
}
