/*
 * Subclasses TypeToken so that getType() returns List<GetCountryResponse>, the generic type Gson
 * needs to parse the country reply.
 */
package unnamed;

import com.eltaria.plus.content.api.GetCountryResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CountryResponseTypeToken extends TypeToken<List<GetCountryResponse>>
{
	final CountryResponseCallback parent;

	CountryResponseTypeToken(CountryResponseCallback parent)
	{
		this.parent = parent;
	}
}
