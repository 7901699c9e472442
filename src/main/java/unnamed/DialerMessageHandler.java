/*
 * Message code 10000 triggers refreshExpirationDate. Every other what value goes to
 * onSessionResult, so session result codes must not use 10000.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DialerMessageHandler extends Handler
{
	final DialerFragment fragment;
	
	DialerMessageHandler(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
    public void handleMessage(Message message)
	{
		if(message.what == 10000)
		{
			fragment.refreshExpirationDate();
		}
		else
		{
			fragment.onSessionResult(message.what);
		}
    }
}
