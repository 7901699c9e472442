/*
 * Subclasses TypeToken so that getType() returns List<SipCallResponse>; SipCallCheckPrintCallback
 * uses it to parse its reply.
 */
package unnamed;

import com.eltaria.plus.content.api.SipCallResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SipCallResponseTypeTokenAlt extends TypeToken<List<SipCallResponse>>
{
	final SipCallCheckPrintCallback parent;

	SipCallResponseTypeTokenAlt(SipCallCheckPrintCallback parent)
	{
		this.parent = parent;
	}
}
