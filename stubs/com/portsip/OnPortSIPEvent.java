/*
 * Stand-in for the PortSip VoIP SDK (not available here): the event interface the SDK calls back
 * through. Only the handlers that CallPlusApp implements.
 */
package com.portsip;

public interface OnPortSIPEvent {
    void onACTVTransferFailure(long sessionId, String reason, int code);
    void onACTVTransferSuccess(long sessionId);
    void onAudioRawCallback(long sessionId, int callbackType, byte[] data, int dataLength, int samplingFreqHz);
    void onInviteAnswered(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo);
    void onInviteBeginingForward(String forwardTo);
    void onInviteClosed(long sessionId);
    void onInviteConnected(long sessionId);
    void onInviteFailure(long sessionId, String reason, int code);
    void onInviteIncoming(long sessionId, String callerDisplayName, String caller, String calleeDisplayName, String callee, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo);
    void onInviteRinging(long sessionId, String reason, int code);
    void onInviteSessionProgress(long sessionId, String audioCodecs, String videoCodecs, boolean existsEarlyMedia, boolean existsAudio, boolean existsVideo);
    void onInviteTrying(long sessionId);
    void onInviteUpdated(long sessionId, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo);
    void onPlayAudioFileFinished(long sessionId, String fileName);
    void onPlayVideoFileFinished(long sessionId);
    void onPresenceOffline(String fromDisplayName, String from);
    void onPresenceOnline(String fromDisplayName, String from, String stateText);
    void onPresenceRecvSubscribe(long subscribeId, String fromDisplayName, String from, String subject);
    void onReceivedRTPPacket(long sessionId, boolean isAudio, byte[] RTPPacket, int packetSize);
    void onReceivedRefer(long sessionId, long referId, String to, String referFrom, String referTo);
    void onReceivedSignaling(long sessionId, String message);
    void onRecvDtmfTone(long sessionId, int tone);
    void onRecvInfo(String info);
    void onRecvMessage(long sessionId, String mimeType, String subMimeType, byte[] messageData, int messageDataLength);
    void onRecvOptions(String optionsMessage);
    void onRecvOutOfDialogMessage(String fromDisplayName, String from, String toDisplayName, String to, String mimeType, String subMimeType, byte[] messageData, int messageDataLength);
    void onReferAccepted(long sessionId);
    void onReferRejected(long sessionId, String reason, int code);
    void onRegisterFailure(String reason, int registrationId);
    void onRegisterSuccess(String reason, int registrationId);
    void onRemoteHold(long sessionId);
    void onRemoteUnHold(long sessionId, String audioCodecs, String videoCodecs, boolean existsAudio, boolean existsVideo);
    void onSendMessageFailure(long sessionId, long messageId, String reason, int code);
    void onSendMessageSuccess(long sessionId, long messageId);
    void onSendOutOfDialogMessageFailure(long messageId, String fromDisplayName, String from, String toDisplayName, String to, String reason, int code);
    void onSendOutOfDialogMessageSuccess(long messageId, String fromDisplayName, String from, String toDisplayName, String to);
    void onSendingRTPPacket(long sessionId, boolean isAudio, byte[] RTPPacket, int packetSize);
    void onSendingSignaling(long sessionId, String message);
    void onTransferRinging(long sessionId);
    void onTransferTrying(long sessionId);
    void onVideoRawCallback(long sessionId, int callbackType, int width, int height, byte[] data, int dataLength);
    void onWaitingFaxMessage(String messageAccount, int unreadMessageCount, int undownloadMessageCount, int urgentNewCount, int urgentOldCount);
    void onWaitingVoiceMessage(String messageAccount, int unreadMessageCount, int undownloadMessageCount, int urgentNewCount, int urgentOldCount);
}
