package unnamed;

import com.eltaria.plus.content.api.GetExpirationDateResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson {@link TypeToken} for the list of expiration date responses.
 */
class ExpirationDateListToken extends TypeToken<List<GetExpirationDateResponse>> {
    /**
     * Subclassing TypeToken keeps the generic element type for Gson.
     */
    final ExpirationDateCallback2 callback;

    ExpirationDateListToken(ExpirationDateCallback2 callback) {
        this.callback = callback;
    }
}
