/*
 * Click handler for the ad close button that forwards every click to the ad unit view's close
 * handling.
 */
package unnamed;

import android.view.View;

import com.tapjoy.TJAdUnitView;

public class CloseButtonListener implements View.OnClickListener {
    final TJAdUnitView view;

    public CloseButtonListener(TJAdUnitView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.handleClose();
    }
}
