/*
 * Mutable holder for one line's session id and status flags, with a reset that returns it to the
 * idle defaults so the object can be reused. Every field is public, so callers may set values
 * through the setters or directly, and the class enforces no order between the flags.
 */
package unnamed;

/**
 * Holds the SIP state of a call line: its session id, whether the call is incoming or established,
 * and for a referred call the session id of the original call.
 */
public class MediaPlaybackState {
    /**
     * -1 marks "no session"; reset restores it, and the refer line id uses the same value.
     */
    public long sessionId = -1;
    public boolean prepared = false;
    public boolean established = false;
    public boolean ended = false;
    public boolean incoming = false;
    public boolean seekable = false;
    public boolean referred = false;
    public long referLineId = -1;

    /**
     * Resets the state, except for the seekable flag.
     */
    public void reset() {
        // Because seekable survives a reset, it has to be cleared with setSeekable(false) when it
        // no longer applies.
        sessionId = -1;
        prepared = false;
        established = false;
        ended = false;
        incoming = false;
        referred = false;
        referLineId = -1;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setEstablished(boolean established) {
        this.established = established;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    /**
     * Sets both refer fields together, so this method never leaves the referred flag paired with a
     * stale line id.
     */
    public void setReferState(boolean referred, long referLineId) {
        this.referred = referred;
        this.referLineId = referLineId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isEstablished() {
        return established;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean isReferred() {
        return referred;
    }

    public long getReferLineId() {
        return referLineId;
    }

    boolean isEnded() {
        return ended;
    }
}
