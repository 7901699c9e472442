/*
 * Lists a contact's email addresses for ContactDetailsFragment. Each method reads the fragment's
 * current email list, so the count, items and rows all index that same list. getView recycles rows
 * through a ContactItemViewHolder stored in the view tag and shows each address with a label taken
 * from its email type.
 */
package unnamed;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltaria.plus.R;
import com.eltaria.plus.fragment.ContactDetailsFragment;
import com.eltaria.plus.view.MyTextView;

public class ContactDetailsAdapter extends BaseAdapter {

    final ContactDetailsFragment fragment;

    public ContactDetailsAdapter(ContactDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return ContactDetailsFragment.getEmailContacts(fragment).size();
    }

    @Override
    public Object getItem(int arg0) {
        return ContactDetailsFragment.getEmailContacts(fragment).get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id only keeps its meaning while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItemViewHolder viewHolder;
        // A new row is inflated and its two text views are cached only when there is no view to
        // recycle. Recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = ContactDetailsFragment.getInflater(fragment).inflate(R.layout.contact_details_list_item, null);
            viewHolder = new ContactItemViewHolder(fragment);
            viewHolder.title = (MyTextView) convertView.findViewById(android.R.id.text1);
            viewHolder.typeLabel = (MyTextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactItemViewHolder) convertView.getTag();
        }

        ContactInfo item = ContactDetailsFragment.getEmailContacts(fragment).get(position);

        viewHolder.title.setText(item.getAddress());
        // typeLabel is cleared first, so TYPE_CUSTOM without a label, or any unlisted type, shows no
        // label and a recycled row does not keep its earlier text.
        viewHolder.typeLabel.setText("");
        // Maps the email type to a label. For example, TYPE_WORK shows WORK, and TYPE_CUSTOM shows
        // the contact's own label if one is set.
        switch (item.getType()) {
            case Email.TYPE_CUSTOM:
                if (item.getLabel() != null) {
                    viewHolder.typeLabel.setText(item.getLabel());
                }
                break;
            case Email.TYPE_HOME:
                viewHolder.typeLabel.setText("HOME");
                break;
            case Email.TYPE_WORK:
                viewHolder.typeLabel.setText("WORK");
                break;
            case Email.TYPE_OTHER:
                viewHolder.typeLabel.setText("OTHER");
                break;
            case Email.TYPE_MOBILE:
                viewHolder.typeLabel.setText("MOBILE");
                break;
        }

        return convertView;
    }
}
