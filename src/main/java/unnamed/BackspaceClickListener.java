/*
 * On click, deletes the last character of the dialer's number field, but only while no call is in
 * progress and the field is not empty; for example "5551" becomes "555".
 */
package unnamed;

import android.view.View;

import com.eltaria.plus.CallPlusApp;

class BackspaceClickListener implements View.OnClickListener
{
	final DialerFragment fragment;
	
	BackspaceClickListener(DialerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		if(!CallPlusApp.isUserCalling() && fragment.numberView.getText().length() > 0)
		{
			String newNumber = String.valueOf(fragment.numberView.getText());
            
			fragment.numberView.setText(newNumber.substring(0, newNumber.length() - 1));
		}
	}
}
