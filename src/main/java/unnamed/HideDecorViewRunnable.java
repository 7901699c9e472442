/*
 * Hides the activity's decor view and asks for hidden system bars. Above SDK 15 it hides both the
 * status bar and the navigation bar; older versions hide only the navigation bar.
 */
package unnamed;

import android.os.Build;
import android.view.View;

class HideDecorViewRunnable implements Runnable
{
	final DialerFragment fragment;
	
	HideDecorViewRunnable(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
	    // Needs the fragment to be attached, because getActivity() returns null otherwise.
	    View decorView = fragment.getActivity().getWindow().getDecorView();			      
	    
	    int uiOptionFlags;
	    
	    if(Build.VERSION.SDK_INT > 15)
	    {
	    	uiOptionFlags = View.SYSTEM_UI_FLAG_FULLSCREEN | 
	    					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	    }
	    else
	    {
	    	uiOptionFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	    }
	    
	    decorView.setVisibility(View.INVISIBLE);
	    decorView.setSystemUiVisibility(uiOptionFlags);
	}
}
