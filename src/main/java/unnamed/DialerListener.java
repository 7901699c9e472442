/*
 * Callback through which a registration outcome arrives as one int.
 */
package unnamed;

/**
 * Told of SIP registration changes: 0 registered, 1 failed.
 */
public interface DialerListener {

    void onRegistrationChanged(int status);
}
