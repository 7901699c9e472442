// Stand-in for the Tapjoy SDK (ad and offer-wall service, not available here).
// Not a rebuild of the real SDK: just enough for the app's code to run.
package com.tapjoy;

public interface TJEventRequestCallback {
    void completed();

    void cancelled();
}
