/*
 * Stand-in for the PortSip VoIP SDK (not available here; a device's SIP/RTP stack is not rebuilt).
 * It keeps the event listener and the account it is given, answers registerServer through the
 * listener, and hands out session ids for new calls. Media and signalling calls do nothing.
 */
package com.portsip;

public class PortSipSdk {

    private OnPortSIPEvent listener;
    private String userName;
    private String sipServer;
    private long lastSessionId = 0;

    public void setOnPortSIPEvent(OnPortSIPEvent listener) {
        this.listener = listener;
    }

    public int setUser(String userName, String password, String sipServer, int sipServerPort) {
        this.userName = userName;
        this.sipServer = sipServer;
        return 0;
    }

    /**
     * Answers onRegisterSuccess when a user and a server were set, else onRegisterFailure.
     */
    public int registerServer(int expires, int retryTimes) {
        if (userName != null && userName.length() > 0 && sipServer != null && sipServer.length() > 0) {
            listener.onRegisterSuccess("200 OK", 0);
        } else {
            listener.onRegisterFailure("no user or server", 0);
        }
        return 0;
    }

    public int unRegisterServer() {
        userName = null;
        sipServer = null;
        return 0;
    }

    public synchronized long call(String callee, boolean sendSdp, boolean videoCall) {
        return ++lastSessionId;
    }

    public synchronized long acceptRefer(long referId, String referTo) {
        return ++lastSessionId;
    }

    public int hangUp(long sessionId) {
        return 0;
    }

    public int rejectCall(long sessionId, int code) {
        return 0;
    }

    public int hold(long sessionId) {
        return 0;
    }

    public int unHold(long sessionId) {
        return 0;
    }

    public int muteSession(long sessionId, boolean muteIncomingAudio, boolean muteOutgoingAudio,
            boolean muteIncomingVideo, boolean muteOutgoingVideo) {
        return 0;
    }

    public int rejectRefer(long referId) {
        return 0;
    }

    public int sendVideo(long sessionId, boolean send) {
        return 0;
    }

    public int joinToConference(long sessionId) {
        return 0;
    }

    public int displayLocalVideo(boolean state) {
        return 0;
    }

    public int presenceAcceptSubscribe(long subscribeId) {
        return 0;
    }

    public int presenceRejectSubscribe(long subscribeId) {
        return 0;
    }

    public int presenceOnline(long subscribeId, String stateText) {
        return 0;
    }

    public int presenceSubscribeContact(String contact, String subject) {
        return 0;
    }
}
