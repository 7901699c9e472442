/*
 * Mutes the given session through the dialer fragment's SIP SDK with the flags shown. It then
 * sends empty message 0 to the supplied handler so the change is handled on that handler's thread.
 */
package unnamed;

import android.os.Handler;

class CallMuteRunnable implements Runnable
{
	final DialerFragment fragment;
	
	final MediaPlaybackState session;
	
	final Handler handler;
	
	CallMuteRunnable(DialerFragment fragment, MediaPlaybackState session, Handler handler)
	{	
		this.fragment = fragment;
		this.session = session;
		this.handler = handler;
	}
	
	@Override
    public void run()
	{		
		fragment.sipSdk.muteSession(session.getSessionId(), true, true, false, false);
		
		handler.sendEmptyMessage(0);
	}
}
