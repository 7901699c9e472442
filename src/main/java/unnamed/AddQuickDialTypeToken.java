/*
 * Gson type token naming List<EditingQuickDialResponse> for fromJson. Subclassing TypeToken keeps
 * the generic type through erasure.
 */
package unnamed;

import com.eltaria.plus.content.api.EditingQuickDialResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddQuickDialTypeToken extends TypeToken<List<EditingQuickDialResponse>> {

    final AddQuickDialCallback owner;

    AddQuickDialTypeToken(AddQuickDialCallback owner) {
        this.owner = owner;
    }
}
