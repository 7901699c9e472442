/*
 * Every message, whatever its code, marks the session as muted in app state and then redraws the
 * dialer buttons to match.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltaria.plus.CallPlusApp;

class DialerUpdateHandler extends Handler
{
	final DialerFragment fragment;
	
	DialerUpdateHandler(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		CallPlusApp.setSessionMute(true);
		fragment.updateButtons();
    }
}
