/*
 * Inflates the settings layout with two buttons that share the fragment as listener; logout goes
 * to the host activity, and the other button starts TermOfServiceActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.activity.TermOfServiceActivity;

/**
 * The settings tab: the terms of service, and logging out.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        view.findViewById(R.id.btn_settings_term_of_service).setOnClickListener(this);
        view.findViewById(R.id.btn_settings_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons have this listener, so any id other than logout means the terms
        // button; the cast needs MainFragmentChangeActivity as the host.
        if (v.getId() == R.id.btn_settings_logout) {
            ((MainFragmentChangeActivity) getActivity()).logout();
        } else {
            startActivity(new Intent(getActivity(), TermOfServiceActivity.class));
        }
    }
}
