/*
 * Gson type token for List<UpdateDateResponse>, letting BuyDaysCallback deserialize the reply
 * array with its element type kept.
 */
package unnamed;

import com.eltaria.plus.content.api.UpdateDateResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BuyDaysTypeToken extends TypeToken<List<UpdateDateResponse>> {

    final BuyDaysCallback owner;

    BuyDaysTypeToken(BuyDaysCallback owner) {
        this.owner = owner;
    }
}
