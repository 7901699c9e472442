package unnamed;

/**
 * One of the app's eight call lines: the SIP state it extends, and the line's name, hold, ringing
 * and early-media flags and its log. reset() frees the line.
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
