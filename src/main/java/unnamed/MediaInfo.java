/*
 * Plain mutable holder for a media entry's URL, status flags, subscription id and status text,
 * with no validation in any setter.
 */
package unnamed;

public class MediaInfo {
    String url;
    boolean online;
    boolean active;
    boolean subscribed;
    /**
     * Stays 0 until setSubscribeId is called; the subscribed flag is kept separately and is not
     * derived from this id.
     */
    long subscribeId;
    String statusText = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isActive() {
        return active;
    }

    public long getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(long subscribeId) {
        this.subscribeId = subscribeId;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
