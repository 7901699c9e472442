/*
 * Extends reload with one extra step for the pull indicator.
 */
package unnamed;

/**
 * Reloads the quick-dial list once a pull-started sync has ended, and ends the pull indicator.
 */
class QuickDialReloadCallback extends QuickDialRefreshCallback {

    QuickDialReloadCallback(QuickDialFragment fragment) {
        super(fragment);
    }

    @Override
    void reload() {
        super.reload();
        // This runs outside the superclass's activity check, so the indicator stops even when the
        // fragment is detached.
        fragment.refreshLayout.setRefreshComplete();
    }
}
