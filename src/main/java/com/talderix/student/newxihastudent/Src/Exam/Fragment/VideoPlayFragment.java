/*
 * Plays the video whose path arrives as a string argument, using a VideoView backed by ExoPlayer
 * with a ControlPanel. onCreate reads the path, and bindView sets up and starts playback only when
 * that path is non-empty. pop releases the player and its view.
 */
package com.talderix.student.newxihastudent.Src.Exam.Fragment;

import android.os.Bundle;
import android.view.View;

import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.R;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;

public class VideoPlayFragment extends BasicFragment {

    private VideoView videoView;

    private String videoPath = "";

    public VideoPlayFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to an empty string when the key is absent, which keeps the length check in
            // bindView from ever seeing null.
            videoPath = bundle.getString("Fragment Bundle DefaultStrKey", "");
        }
    }

    @Override
    public View bindView() {
        getTitleLabel().setText("学车视频");

        View view = layoutView(R.layout.fragment_video_play);

        videoView = (VideoView) view.findViewById(R.id.videoView);

        if (videoPath.length() > 0) {
            // An ExoPlayer is installed on the MediaPlayerManager instance before setUp, each time
            // a view is built with a path.
            MediaPlayerManager.instance().setMediaPlayer(new ExoPlayer(getContext()));

            videoView.setUp(videoPath);

            ControlPanel controlWrapper = new ControlPanel(getContext());

            videoView.setControlPanel(controlWrapper);

            videoView.start();
        }
        return view;
    }

    @Override
    public void pop() {
        super.pop();
        // Release runs after super.pop, so the player is freed whenever the fragment is left
        // through pop.
        MediaPlayerManager.instance().releasePlayerAndView(getContext());
    }
}
