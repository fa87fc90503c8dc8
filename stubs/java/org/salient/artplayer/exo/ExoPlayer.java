package org.salient.artplayer.exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import org.salient.artplayer.AbsMediaPlayer;

/**
 * Stand-in for artplayer's ExoPlayer core (artplayer and ExoPlayer 2.8 are not on Maven Central;
 * playback is a device service, not rebuilt). It plays through android.media.MediaPlayer and
 * reports an error when the platform cannot open the address.
 */
public class ExoPlayer extends AbsMediaPlayer {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;

    public ExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void open(String url, final Listener listener) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                listener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError("error " + what + "/" + extra);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            if (display != null) {
                mediaPlayer.setDisplay(display);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
