package unnamed;

/**
 * Outcome of an HttpRequest, delivered on the main thread.
 */
public interface ApiCallback {

    void onSuccess(String body);

    void onStatusError(int status);

    void onFailure();
}
