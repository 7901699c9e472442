/*
 * Does nothing when run; it only holds the dialer fragment.
 */
package unnamed;

class EmptyRunnable implements Runnable
{
	final DialerFragment fragment;
	
	EmptyRunnable(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() {}
}
