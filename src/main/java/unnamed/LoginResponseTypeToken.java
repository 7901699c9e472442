/*
 * Subclasses TypeToken so that getType() returns List<LoginResponse>, which Gson uses to parse the
 * login reply.
 */
package unnamed;

import com.eltaria.plus.content.api.LoginResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LoginResponseTypeToken extends TypeToken<List<LoginResponse>>
{
	final LoginResponseCallback parent;
	
	LoginResponseTypeToken(LoginResponseCallback parent)
	{
		this.parent = parent;
	}
}
