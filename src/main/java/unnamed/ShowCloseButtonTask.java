/*
 * Fades the close button to full opacity over 500 ms; its animator listener makes the button
 * clickable once the fade ends.
 */
package unnamed;

import com.tapjoy.TJAdUnitView;

public class ShowCloseButtonTask implements Runnable {
    final TJAdUnitView view;

    public ShowCloseButtonTask(TJAdUnitView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.closeButton.animate()
                .alpha(1)
                .setDuration(500)
                .setListener(new CloseButtonAnimatorListener(this));
    }
}
