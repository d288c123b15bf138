/*
 * Stand-in for Agora's RTC engine (a video device and service that can't run here): the event
 * handler that the engine stand-in, RtcEngine, reports to. Only the events the app overrides.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
