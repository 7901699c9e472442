/*
 * Subclasses TypeToken so that getType() returns List<UpdateDateResponse>, which Gson uses in
 * PointsUpdateResponseCallback.
 */
package unnamed;

import com.eltaria.plus.content.api.UpdateDateResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UpdateDateResponseTypeToken extends TypeToken<List<UpdateDateResponse>>
{
	final PointsUpdateResponseCallback parent;
	
	UpdateDateResponseTypeToken(PointsUpdateResponseCallback parent)
	{
		this.parent = parent;
	}
}
