/*
 * Inflates the services layout and makes the fragment the click listener of its four buttons.
 * onClick sends buy and free days to the host activity's own methods, and opens the coverage list
 * or the call log as new activities.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.plus.R;
import com.eltaria.plus.activity.CallLogActivity;
import com.eltaria.plus.activity.CoverageListActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;

/**
 * The services tab: buy days of service, free days from the offer wall, the coverage list and
 * the call log.
 */
public class ServicesFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_fragment, container, false);
        // Each id must exist in services_fragment, or findViewById returns null and this line
        // throws.
        view.findViewById(R.id.btn_services_buy_days).setOnClickListener(this);
        view.findViewById(R.id.btn_services_free_days).setOnClickListener(this);
        view.findViewById(R.id.btn_services_coverage).setOnClickListener(this);
        view.findViewById(R.id.btn_services_call_log).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment to be hosted by MainFragmentChangeActivity; any other
        // host throws ClassCastException here.
        MainFragmentChangeActivity activity = (MainFragmentChangeActivity) getActivity();
        switch (v.getId()) {
            case R.id.btn_services_buy_days:
                activity.buyDays();
                break;
            case R.id.btn_services_free_days:
                activity.openOffers();
                break;
            case R.id.btn_services_coverage:
                // The host activity serves as the Context for both intents.
                startActivity(new Intent(activity, CoverageListActivity.class));
                break;
            case R.id.btn_services_call_log:
                startActivity(new Intent(activity, CallLogActivity.class));
                break;
        }
    }
}
