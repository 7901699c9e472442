package unnamed;

class RejectCallRunnable implements Runnable
{
	final DialerFragment fragment;
	
	RejectCallRunnable(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		// Nothing is rejected or shut down until the SIP stack is registered.
		if (!fragment.callApp.isRegistered())
		{
			fragment.logDebug("Not register, please regist at first.");
			
			return;
		}

		MediaPlaybackState selectedLine = fragment.callApp.getSession(fragment.selectedLine);

		// This branch rejects the call and keeps the stack up. The other branch always shuts down,
		// even when no call was established.
		if (selectedLine.isIncoming())
		{
			fragment.sipSdk.rejectCall(selectedLine.getSessionId(), 486);
			selectedLine.reset();
			
			fragment.logDebug(fragment.lines[fragment.selectedLine].getLineName() + ": Rejected call");
		}
		else
		{
			if (selectedLine.isEstablished())
			{
				fragment.sipSdk.hangUp(selectedLine.getSessionId());	
				selectedLine.reset();
				
				fragment.logDebug(fragment.lines[fragment.selectedLine].getLineName() + ": Hang up");
			}
			
			new SipShutdown().shutdown(fragment.context);
		}
	}
}
