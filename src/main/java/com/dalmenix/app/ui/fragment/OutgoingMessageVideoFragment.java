/*
 * Previews an outgoing video message in a looping, progress-reporting video view inside a pager.
 * onActivityCreated sets up looping and a listener that mirrors playback position onto a
 * ProgressBar, then loads the file. Playback follows both page visibility and the fragment
 * lifecycle: becoming visible reloads and starts the video, leaving stops it, pausing the fragment
 * pauses it, and resuming while visible restarts it from the start.
 */
package com.dalmenix.app.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.VideoMessageInfo;
import com.dalmenix.app.ui.widget.ProgressObservable;
import com.dalmenix.app.ui.widget.ProgressObservableVideoView;

import java.io.File;

public class OutgoingMessageVideoFragment
        extends OutgoingMessageBaseFragment<VideoMessageInfo> {

    public static final String TAG = OutgoingMessageVideoFragment.class.getSimpleName();

    @InjectView(R.id.video_preview)
    ProgressObservableVideoView mVideoPreview;

    @InjectView(R.id.progress)
    ProgressBar mVideoProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.outgoing_video_preview_layout,
                container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mVideoPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is switched on once the player is prepared, so the preview replays until
                // the page changes.
                mediaPlayer.setLooping(true);
            }
        });

        mVideoPreview.setListener(new ProgressObservable.ProgressListener() {
            @Override
            public void onProgress(int videoPosition, int duration) {
                // The bar's max is updated only when the duration changes. For example, with a
                // duration of 8000 ms and position 2000 ms the bar shows a quarter.
                if (duration != mVideoProgressBar.getMax()) {
                    mVideoProgressBar.setMax(duration);
                }

                mVideoProgressBar.setProgress(videoPosition);
            }

            @Override
            public void onComplete() {
            }
        });
        mVideoPreview.setVideoURI(Uri.fromFile(new File(mMsgItem.mVideoFilePath)));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager can set visibility before onCreateView has injected the view, and this check
        // skips playback control in that case.
        if (mVideoPreview == null) {
            return;
        }

        if (isVisibleToUser) {
            // The URI is set again before starting, because stopPlayback on a hidden page releases
            // the loaded video.
            startVideo();
        } else {
            stopPlayback();
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            resumeVideo();
        }
    }

    private void stopPlayback() {
        mVideoPreview.stopPlayback();
    }

    private void pauseVideo() {
        mVideoPreview.pause();
    }

    private void startVideo() {
        mVideoPreview.setVideoURI(Uri.fromFile(new File(mMsgItem.mVideoFilePath)));
        mVideoPreview.start();
    }

    private void resumeVideo() {
        // Resuming always restarts from the beginning rather than from where onPause stopped.
        mVideoPreview.seekTo(0);
        mVideoPreview.start();
    }

}
