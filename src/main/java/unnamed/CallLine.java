package unnamed;

/**
 * One of the app's eight call lines. The playback state it extends holds the line's SIP state:
 * the session id is the position, incoming is buffering, established is playing, and a referred
 * call is stalled with the original session id as its duration. reset() frees the line.
 */
public class CallLine extends MediaPlaybackState {

    private final String lineName;
    private boolean held;
    private boolean ringing;
    private boolean earlyMedia;
    private final StringBuilder log = new StringBuilder();

    public CallLine(int index) {
        lineName = "line " + index;
    }

    public String getLineName() {
        return lineName;
    }

    public long getSessionId() {
        return getPosition();
    }

    public void setSessionId(long sessionId) {
        setPosition(sessionId);
    }

    public boolean isIncoming() {
        return isBuffering();
    }

    public void setIncoming(boolean incoming) {
        setBuffering(incoming);
    }

    public boolean isEstablished() {
        return isPlaying();
    }

    public void setEstablished(boolean established) {
        setPlaying(established);
    }

    public boolean isReferred() {
        return isStalled();
    }

    public long getReferLineId() {
        return getDuration();
    }

    public void setReferState(boolean referred, long originalSessionId) {
        setStalled(referred, originalSessionId);
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    public boolean isRinging() {
        return ringing;
    }

    public void setEarlyMedia(boolean earlyMedia) {
        this.earlyMedia = earlyMedia;
    }

    public void addLog(String message) {
        log.append(lineName).append(": ").append(message).append('\n');
    }
}
