/*
 * Runs one video call through an RtcEngine. onCreate creates the engine with eventHandler, turns
 * video on, attaches the local preview and joins the channel named in the resources. The handler's
 * callbacks show the joined channel name, attach a renderer for a remote user who joins and clear
 * it when a user goes offline. leaveChannel is the one teardown, reached from the end-call button
 * and from onDestroy.
 */
package com.quamelio.randomvideo.futureinf.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quamelio.randomvideo.futureinf.R;

import app.util.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The video call: the local preview in one container, the remote party's video in a second one
 * while that party is in the channel, and an end-call button that leaves and closes the screen.
 */
public class AgoraVideoCallActivity extends AppCompatActivity {

    private static final String TAG = "AgoraVideoCallActivity";

    /**
     * Null until create succeeds and again after leaveChannel; leaveChannel tests this to decide
     * whether there is anything to release.
     */
    private RtcEngine rtcEngine;
    private FrameLayout localContainer;
    private FrameLayout remoteContainer;
    private TextView callState;

    // The engine calls these on its own thread, so each one moves to the UI thread.
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(() -> callState.setText(getString(R.string.call_joined, channel)));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(() -> setupRemoteVideo(uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> remoteContainer.removeAllViews());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora_video_call);
        localContainer = findViewById(R.id.local_video_view_container);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        callState = findViewById(R.id.txt_call_state);
        ImageView endCall = findViewById(R.id.img_end_call);
        endCall.setOnClickListener(v -> endCall());

        try {
            // If create throws, the screen finishes and returns at once, so enableVideo and
            // joinChannel never run on a null engine.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), eventHandler);
        } catch (Exception e) {
            Logger.logError(TAG, "RtcEngine.create " + e.getMessage());
            finish();
            return;
        }
        rtcEngine.enableVideo();
        setupLocalVideo();
        // Joins with a null token, an empty extra-info string and uid 0; success arrives in
        // onJoinChannelSuccess, which puts the channel name in callState.
        rtcEngine.joinChannel(null, getString(R.string.agora_channel_name), "", 0);
    }

    private void setupLocalVideo() {
        SurfaceView localView = RtcEngine.CreateRendererView(getBaseContext());
        localContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private void setupRemoteVideo(int uid) {
        SurfaceView remoteView = RtcEngine.CreateRendererView(getBaseContext());
        // Earlier remote views are removed first, so a second onUserJoined replaces the video
        // instead of stacking a second renderer. onUserOffline clears the container whichever uid
        // left.
        remoteContainer.removeAllViews();
        remoteContainer.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    private void endCall() {
        leaveChannel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveChannel();
    }

    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            // destroy is static and releases the engine; nulling the field makes the call from
            // onDestroy that follows endCall a no-op.
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }
}
