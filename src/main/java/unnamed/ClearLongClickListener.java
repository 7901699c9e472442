/*
 * A long press clears the whole number field when no call is in progress. It always returns true,
 * which consumes the long press so no ordinary click follows it.
 */
package unnamed;

import android.view.View;

import com.eltaria.plus.CallPlusApp;

class ClearLongClickListener implements View.OnLongClickListener
{
	final DialerFragment fragment;
	
	ClearLongClickListener(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
    @Override
    public boolean onLongClick(View v)
    {
    	if(!CallPlusApp.isUserCalling() && fragment.numberView.getText().length() > 0)
    	{
    		fragment.numberView.setText("");
    	}    	
    	
    	return true;
    }
}
