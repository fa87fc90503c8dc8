package org.salient.artplayer;

import android.view.SurfaceHolder;

/**
 * Stand-in for artplayer's AbsMediaPlayer (library not on Maven Central; playback is a device
 * service, not rebuilt): the player core MediaPlayerManager drives for a VideoView.
 */
public abstract class AbsMediaPlayer {

    /** What the core reports back while opening and playing an address. */
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(String message);
    }

    /** Opens the address and starts playing as soon as it is ready. */
    public abstract void open(String url, Listener listener);

    /** Where the picture goes; null detaches it. */
    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void release();
}
