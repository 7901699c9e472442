/*
 * Runs the dialer fragment's initTapjoy on whatever thread executes it.
 */
package unnamed;

class DialerRefreshRunnable implements Runnable
{	
	final DialerFragment fragment;
	
	DialerRefreshRunnable(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		fragment.initTapjoy();
	}
}
