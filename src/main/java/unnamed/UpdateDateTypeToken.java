/*
 * Gson type token for List<UpdateDateResponse>, used by SpendPointsCallback to deserialize the
 * reply array with its element type.
 */
package unnamed;

import com.eltaria.plus.content.api.UpdateDateResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UpdateDateTypeToken extends TypeToken<List<UpdateDateResponse>> {

    final SpendPointsCallback owner;

    UpdateDateTypeToken(SpendPointsCallback owner) {
        this.owner = owner;
    }
}
