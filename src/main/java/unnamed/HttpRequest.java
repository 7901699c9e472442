/*
 * Runs one HTTP GET off the main thread and reports on the main looper by running the same object
 * twice. execute stores the URL and callback and starts a thread. The worker pass fills status and
 * body and posts itself, and the second pass picks the callback from status. An instance serves a
 * single request, since done is never cleared.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET request on a background thread; the answer reaches the callback on the main thread: status
 * 200 gives onSuccess with the body, another status onStatusError, an I/O error onFailure. When
 * the system property "api.server" is set (e.g. http://127.0.0.1:8080), it replaces the scheme and
 * host of every URL.
 */
public class HttpRequest implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private ApiCallback callback;
    private int status;
    private String body;
    private boolean done;

    public void execute(String url, ApiCallback callback) {
        String server = System.getProperty("api.server");
        // The pattern covers the scheme, "://" and everything up to the first slash, so the path
        // and query stay as given.
        this.url = server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
        this.callback = callback;
        new Thread(this, "HttpRequest").start();
    }

    @Override
    public void run() {
        if (done) {
            // Second run, on the main thread: deliver the answer.
            if (status == 200) {
                callback.onSuccess(body);
            } else if (status > 0) {
                callback.onStatusError(status);
            } else {
                callback.onFailure();
            }
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // A reply that is not valid HTTP gives -1 here, which the delivery branch treats like
            // an I/O error.
            int code = connection.getResponseCode();
            if (code == 200) {
                body = read(connection.getInputStream());
            }
            connection.disconnect();
            // Set only after the body is read, so a failure while reading leaves the catch to set
            // -1 and never reports 200 without a body.
            status = code;
        } catch (IOException e) {
            status = -1;
        }
        done = true;
        // Posting this runs run again on the main thread, where done selects delivery.
        handler.post(this);
    }

    /**
     * Collects the whole stream before decoding, so a UTF-8 character split across two 4096-byte
     * chunks still decodes; the stream is closed even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
