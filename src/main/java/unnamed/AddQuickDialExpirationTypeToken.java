/*
 * Gson type token for List<GetExpirationDateResponse>. The subclass keeps the element type that
 * erasure would drop, so fromJson builds typed elements.
 */
package unnamed;

import com.eltaria.plus.content.api.GetExpirationDateResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddQuickDialExpirationTypeToken extends TypeToken<List<GetExpirationDateResponse>> {

    final AddQuickDialExpirationCallback owner;

    AddQuickDialExpirationTypeToken(AddQuickDialExpirationCallback owner) {
        this.owner = owner;

    }
}
