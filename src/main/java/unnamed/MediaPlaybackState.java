package unnamed;

/**
 * Holds the playback state of a media element.
 */
public class MediaPlaybackState {
    public long position = -1;
    public boolean prepared = false;
    public boolean playing = false;
    public boolean ended = false;
    public boolean buffering = false;
    public boolean seekable = false;
    public boolean stalled = false;
    public long duration = -1;

    /**
     * Resets the state, except for the seekable flag.
     */
    public void reset() {
        position = -1;
        prepared = false;
        playing = false;
        ended = false;
        buffering = false;
        stalled = false;
        duration = -1;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    public void setStalled(boolean stalled, long duration) {
        this.stalled = stalled;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public boolean isStalled() {
        return stalled;
    }

    public boolean isStalledFlag() {
        return stalled;
    }

    public long getDuration() {
        return duration;
    }

    boolean isEnded() {
        return ended;
    }
}
