/*
 * Subclasses TypeToken so that getType() returns List<SipCallResponse>, which Gson uses in
 * SipCallCheckCallback.
 */
package unnamed;

import com.eltaria.plus.content.api.SipCallResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SipCallResponseTypeToken extends TypeToken<List<SipCallResponse>>
{
	final SipCallCheckCallback parent;

	SipCallResponseTypeToken(SipCallCheckCallback parent)
	{
		this.parent = parent;
	}
}
