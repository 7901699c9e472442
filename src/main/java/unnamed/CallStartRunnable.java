/*
 * Runs SipRegistrar.register with the dialer fragment's context whenever the runnable is executed.
 */
package unnamed;

class CallStartRunnable implements Runnable
{
	final DialerFragment fragment;
	
	CallStartRunnable(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		new SipRegistrar().register(fragment.context);
	}
}
