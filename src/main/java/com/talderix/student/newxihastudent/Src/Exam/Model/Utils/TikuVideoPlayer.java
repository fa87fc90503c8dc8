/*
 * Plays one video in a given VideoView on a loop. The constructor asks FileUtil to copy the asset
 * video into the cache folder when no file exists at videoPath, then stores the given name as
 * videoPath. play() resets the view to that path from the start and installs a completion listener
 * that restarts it, and stop() halts playback.
 */
package com.talderix.student.newxihastudent.Src.Exam.Model.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import java.io.File;

public class TikuVideoPlayer {
    private Context context;
    private VideoView videoView;
    private String videoPath = "";

    public TikuVideoPlayer(Context context, String videoNameExt, VideoView videoView) {
        File file = new File(videoPath);
        if (!file.exists()) {
            new FileUtil().copyAssetsVideoFile(context, videoNameExt);
        }
        this.context = context;
        this.videoView = videoView;
        videoPath = videoNameExt;
    }

    public void play() {
        // Stopping first lets repeated play() calls restart cleanly instead of stacking onto the
        // current playback.
        videoView.stopPlayback();
        videoView.setVideoPath(videoPath);
        videoView.seekTo(0);
        // Restart from the beginning when playback ends, so the video loops
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        });
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }
}
