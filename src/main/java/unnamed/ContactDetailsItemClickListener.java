/*
 * When a phone row is tapped, records the contact's name in CallPlusApp, makes that row's number
 * the fragment's selected phone, and opens the call dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.fragment.ContactDetailsFragment;

public class ContactDetailsItemClickListener implements AdapterView.OnItemClickListener {

    final ContactDetailsFragment fragment;
    final ContactNumberAdapter adapter;

    public ContactDetailsItemClickListener(ContactDetailsFragment fragment, ContactNumberAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3) {
        CallPlusApp.saveCalledContactName(ContactDetailsFragment.getContactName(fragment));
        // The click position indexes the adapter's phone list, and the number is set before the
        // dialog opens.
        ContactDetailsFragment.setSelectedPhone(fragment, adapter.getNumber(position));
        ContactDetailsFragment.openCallDialog(fragment);
    }
}
