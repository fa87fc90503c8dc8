package org.salient.artplayer;

import android.content.Context;

/**
 * Stand-in for artplayer's MediaPlayerManager (library not on Maven Central; playback is a device
 * service, not rebuilt): the one shared player core and the VideoView it currently plays for.
 */
public class MediaPlayerManager {

    private static MediaPlayerManager instance;

    private AbsMediaPlayer mediaPlayer;
    private VideoView currentView;

    public static synchronized MediaPlayerManager instance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setMediaPlayer(AbsMediaPlayer mediaPlayer) {
        if (this.mediaPlayer != null && this.mediaPlayer != mediaPlayer) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = mediaPlayer;
    }

    AbsMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Makes the view the one being played, stopping any other. */
    void attach(VideoView view) {
        if (currentView != null && currentView != view) {
            currentView.onReleased();
        }
        currentView = view;
    }

    boolean isCurrent(VideoView view) {
        return currentView == view;
    }

    /** Stops and frees the player and resets the view it played in. */
    public void releasePlayerAndView(Context context) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (currentView != null) {
            currentView.onReleased();
            currentView = null;
        }
    }
}
