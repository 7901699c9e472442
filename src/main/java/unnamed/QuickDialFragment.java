/*
 * Shows the QuickDial table in a pull-to-refresh list and handles calling and removing entries. A
 * tap saves the contact name and opens a quick-call dialog. Removal first fetches the account's
 * expiration, then sends it as the validation value in a removal request; onRemoveSuccess and
 * onRemoveFailure report the outcome as alerts. A shared app flag keeps only one quick-dial sync
 * running: while it is set, refreshes end at once and the list starts without a cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.content.api.GetExpirationDateResponse;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class QuickDialFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener
{	
	private Context context;
	
	private CallPlusDatabaseHelper dbHelper;	
	
	private QuickDialAdapter adapter;	
	private ListView listView;
	private LinearLayout progressBar;

	/**
	 * Assigned in onViewCreated; the refresh paths call setRefreshComplete on it when a sync is
	 * already running.
	 */
	PullToRefreshLayout refreshLayout;	
	
	String tag = this.getClass().getName();
	
	/**
	 * Number chosen for removal. loadExpiration stores it and removeFromQuickDial reads it later,
	 * so the two must run in that order.
	 */
	private String phoneNumber;
	
	private void loadExpiration(String phoneNumber)
	{
		// A null or empty number is ignored, and the progress bar stays hidden.
		if(phoneNumber != null && phoneNumber.length() > 0)
		{
			this.phoneNumber = phoneNumber;
			
			showProgress();
			
			// The query names the logged-in account from app state; the number to remove is not
			// sent until the removal step.
			String REQUEST_URL = "https://voip-api.example/app/getexpirationdate.php?" + 
					  ApiKeys.buildApiKeyParam() + 
					  "&countrycode=" + CallPlusApp.getCountryCode() +
					  "&phone=" + CallPlusApp.getPhoneAccount();
			
    		new HttpRequest().execute(REQUEST_URL, new QuickDialExpirationHandler(this));
		}
	}
	
	private void showQuickCall(String contactPhoneNumber)
	{		
		new QuickCallDialog(contactPhoneNumber, this).show(getActivity().getFragmentManager(), "quickCallDialog");
	}
	
	/**
	 * Runs on resume and after a successful removal. If the flag set here is never cleared, every
	 * later refresh only ends the indicator.
	 */
	private void refreshQuickDial()
	{
    	if(CallPlusApp.isQuickDialUpdateNow() == false)
        {
    		CallPlusApp.setQuickDialUpdating(true);

    		new QuickCallSync().syncQuickCalls(context, new QuickDialRefreshCallback(this));
        }
    	else
    	{
    		refreshLayout.setRefreshComplete();
    	}
	}
	
	/*
	 * PullToRefresh Listener
	 */
	@Override
	public void onRefresh(View view)
	{
		// Uses the same guard as refreshQuickDial, but the pull gesture passes
		// QuickDialReloadCallback instead of QuickDialRefreshCallback.
		if(CallPlusApp.isQuickDialUpdateNow() == false)
		{
			CallPlusApp.setQuickDialUpdating(true);

			new QuickCallSync().syncQuickCalls(context, new QuickDialReloadCallback(this));
		}
		else
		{
			refreshLayout.setRefreshComplete();
		}
	}
	
	public void onCallNumber(String number)
	{
		if(getActivity() != null && number != null && number.length() != 0)
		{		
			// If the formatter returns an empty string, no call is placed. The host activity must
			// be a MainFragmentChangeActivity for the cast to succeed.
			String callingNumber = PhoneNumberFormatter.format(number);
			
	    	if(callingNumber.length() > 0)
	    	{
	    		//main activity
	        	((MainFragmentChangeActivity)getActivity()).callNumber(callingNumber);
	    	}	
		}
	}
	
	public void onRemoveNumber(String number)
	{
		// Removal begins with the expiration lookup, not with the removal request itself.
		if(getActivity() != null && number != null && number.length() != 0)
		{		
			loadExpiration(number);
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {        
        return inflater.inflate(R.layout.quick_dial_fragment, container, false);
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
		Cursor cursor = adapter.getCursor();
		
		// The cursor is moved to the tapped row first, so both column reads come from that row.
		cursor.moveToPosition(position);
		
		CallPlusApp.saveCalledContactName(cursor.getString(
			cursor.getColumnIndex("Name"))
		);
		showQuickCall(cursor.getString(
			cursor.getColumnIndex("PhoneNumber"))
		);
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	refreshQuickDial();
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    	
		getActivity().invalidateOptionsMenu();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);
    	
    	Log.d(tag, "onViewCreated");
    	
    	Cursor cursor = null;
    	   	
    	context = getActivity().getApplicationContext();
    	
    	if(getView() != null)
    	{
	    	progressBar = (LinearLayout) getView().findViewById(R.id.ll_quick_dial_progress_bar);
	    	listView = (ListView) getView().findViewById(R.id.lv_quick_dial_list);
	    	listView.setFastScrollEnabled(true);
	    	
	    	refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.ptr_layout);
	        ActionBarPullToRefresh.from(getActivity())
	        	.allChildrenArePullable()
	        	.listener(this)
	        	.setup(refreshLayout);
	    	
	    	dbHelper = CallPlusApp.getDatabaseHelper();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			// While a sync is flagged, the table is not queried and the adapter starts with a null
			// cursor; reloadCursor can supply a cursor later.
			if(CallPlusApp.isQuickDialUpdateNow() == false)
			{
				cursor = db.query("QuickDial", null, null, null, null, null, null);
			}

			adapter = new QuickDialAdapter(this, context, cursor);
			listView.setAdapter(adapter);		
			
			db.close();

			listView.setOnItemClickListener(this);
    	}
    }
    
	/**
	 * Re-queries the whole table and gives the result to the adapter, which closes the old cursor.
	 */
	final void reloadCursor()
	{
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor recentCursor = db.query("QuickDial", null, null, null, null, null, null);
		
		adapter.changeCursor(recentCursor);
		db.close();
	}
	
	final void onRemoveSuccess()
	{
		// Both result methods do nothing once the fragment is detached, because the alert needs an
		// activity.
		if(getActivity() != null)
		{
			showAlert
			(
				getString(R.string.removing_entity_from_quick_dial_success_dialog_message),
				getString(R.string.removing_entity_from_quick_dial_success_dialog_title)
			);			

			// This reload goes through the same single-sync guard, so while another sync runs it
			// only ends the indicator.
			refreshQuickDial();
			
			hideProgress();
		}
	}
	
	final void onRemoveFailure()
	{
		if(getActivity() != null)
		{
			hideProgress();
			
			showAlert 
			(
				getString(R.string.removing_entity_from_quick_dial_failure_dialog_message),
				getString(R.string.removing_entity_from_quick_dial_failure_dialog_title)
			);
		}
	}
	
	private void removeFromQuickDial(GetExpirationDateResponse expirationDateResponse)
	{
		String expirationDate = expirationDateResponse.getExpiration();

		// An empty expiration or "0" skips the removal request and reports a removal failure.
		if(expirationDate.length() > 0 && !expirationDate.equals("0"))
		{					
			// The stored number is URL-encoded before it joins the query, and the expiration is
			// sent as the validation value.
			String REQUEST_REMOVE_URL = "https://voip-api.example/app/removequickdial.php?" +
										ApiKeys.buildApiKeyParam() + 
										"&countrycode=" + CallPlusApp.getCountryCode() +
										"&phone=" + CallPlusApp.getPhoneAccount() + 
										"&validation=" + expirationDate + 
										"&numbertoremove=" + UrlUtil.encodeUrlParam(phoneNumber);

    		new HttpRequest().execute(REQUEST_REMOVE_URL, new QuickDialResultHandler(this));
		}
		else
		{
			onRemoveFailure();
		}
	}
	
	// Lets the expiration callback start the removal request
	static void onExpirationReceived(QuickDialFragment fragment, GetExpirationDateResponse expirationDateResponse)
	{
		fragment.removeFromQuickDial(expirationDateResponse);
	}
	
	private void hideProgress()
	{
		// progressBar is assigned only in onViewCreated, so these methods must not run before the
		// view exists.
		progressBar.setVisibility(View.GONE);
	}
	
	private void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);		
	}
	
	private void showAlert(String message, String title)
	{
		AlertDialogFragment alertDialog = new AlertDialogFragment(message, title);
		
		// The alert cannot be cancelled, so it stays until it is dismissed from inside the dialog.
		alertDialog.setCancelable(false);
    	alertDialog.show(getActivity().getFragmentManager(), "loginAlertDialog");
	}
}
