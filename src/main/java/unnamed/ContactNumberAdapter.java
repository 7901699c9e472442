/*
 * Lists a contact's phone numbers for ContactDetailsFragment and supplies the number behind a
 * tapped row. Every method reads the fragment's current phone list, so positions, count and items
 * all index that same list. getView recycles rows through a ContactItemViewHolder kept in the view
 * tag and shows each number with a label taken from its phone type.
 * ContactDetailsItemClickListener calls getNumber with the clicked position to choose the number
 * to dial.
 */
package unnamed;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltaria.plus.R;
import com.eltaria.plus.fragment.ContactDetailsFragment;
import com.eltaria.plus.view.MyTextView;

public class ContactNumberAdapter extends BaseAdapter {

    final ContactDetailsFragment fragment;

    public ContactNumberAdapter(ContactDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the address text of the entry at this position, the same string the row shows as its
     * title.
     */
    public String getNumber(int position) {
        return ContactDetailsFragment.getPhoneContacts(fragment).get(position).getAddress();
    }

    @Override
    public int getCount() {
        return ContactDetailsFragment.getPhoneContacts(fragment).size();
    }

    @Override
    public Object getItem(int arg0) {
        return ContactDetailsFragment.getPhoneContacts(fragment).get(arg0);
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
        // With no view to recycle, a row is inflated without a parent and its two text views are
        // cached in a holder set as its tag. A recycled row gets its holder back from the tag
        // instead.
        if (convertView == null) {
            convertView = ContactDetailsFragment.getInflater(fragment).inflate(R.layout.contact_details_list_item, null);
            viewHolder = new ContactItemViewHolder(fragment);
            viewHolder.title = (MyTextView) convertView.findViewById(android.R.id.text1);
            viewHolder.typeLabel = (MyTextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactItemViewHolder) convertView.getTag();
        }

        // The item is looked up by position in the same list that getCount sizes, so the count and
        // the rows stay consistent.
        ContactInfo item = ContactDetailsFragment.getPhoneContacts(fragment).get(position);

        viewHolder.title.setText(item.getAddress());
        // typeLabel is cleared first, so TYPE_CUSTOM without a label, or any unlisted type, shows no
        // label and a recycled row does not keep its earlier text.
        viewHolder.typeLabel.setText("");
        // Maps the phone type to a fixed label. For example, TYPE_FAX_HOME shows FAX HOME and
        // TYPE_TTY_TDD shows TTY/TDD, while TYPE_CUSTOM shows the contact's own label only when it
        // is not null.
        switch (item.getType()) {
            case Phone.TYPE_CUSTOM:
                if (item.getLabel() != null) {
                    viewHolder.typeLabel.setText(item.getLabel());
                }
                break;
            case Phone.TYPE_HOME:
                viewHolder.typeLabel.setText("HOME");
                break;
            case Phone.TYPE_MOBILE:
                viewHolder.typeLabel.setText("MOBILE");
                break;
            case Phone.TYPE_WORK:
                viewHolder.typeLabel.setText("WORK");
                break;
            case Phone.TYPE_FAX_WORK:
                viewHolder.typeLabel.setText("FAX WORK");
                break;
            case Phone.TYPE_FAX_HOME:
                viewHolder.typeLabel.setText("FAX HOME");
                break;
            case Phone.TYPE_PAGER:
                viewHolder.typeLabel.setText("PAGER");
                break;
            case Phone.TYPE_OTHER:
                viewHolder.typeLabel.setText("OTHER");
                break;
            case Phone.TYPE_CALLBACK:
                viewHolder.typeLabel.setText("CALLBACK");
                break;
            case Phone.TYPE_CAR:
                viewHolder.typeLabel.setText("CAR");
                break;
            case Phone.TYPE_COMPANY_MAIN:
                viewHolder.typeLabel.setText("COMPANY_MAIN");
                break;
            case Phone.TYPE_ISDN:
                viewHolder.typeLabel.setText("ISDN");
                break;
            case Phone.TYPE_MAIN:
                viewHolder.typeLabel.setText("MAIN");
                break;
            case Phone.TYPE_OTHER_FAX:
                viewHolder.typeLabel.setText("OTHER FAX");
                break;
            case Phone.TYPE_RADIO:
                viewHolder.typeLabel.setText("RADIO");
                break;
            case Phone.TYPE_TELEX:
                viewHolder.typeLabel.setText("TELEX");
                break;
            case Phone.TYPE_TTY_TDD:
                viewHolder.typeLabel.setText("TTY/TDD");
                break;
            case Phone.TYPE_WORK_MOBILE:
                viewHolder.typeLabel.setText("WORK MOBILE");
                break;
            case Phone.TYPE_WORK_PAGER:
                viewHolder.typeLabel.setText("WORK PAGER");
                break;
            case Phone.TYPE_ASSISTANT:
                viewHolder.typeLabel.setText("ASSISTANT");
                break;
            case Phone.TYPE_MMS:
                viewHolder.typeLabel.setText("MMS");
                break;
        }

        return convertView;
    }
}
