/*
 * Callback that ignores how a sync ended and always calls reload, which subclasses may extend.
 */
package unnamed;

/**
 * Reloads the quick-dial list once a sync has ended.
 */
class QuickDialRefreshCallback implements ApiCallback {

    final QuickDialFragment fragment;

    QuickDialRefreshCallback(QuickDialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        reload();
    }

    @Override
    public void onStatusError(int status) {
        reload();
    }

    @Override
    public void onFailure() {
        reload();
    }

    void reload() {
        // A detached fragment has no activity, so its cursor is not reloaded.
        if (fragment.getActivity() != null) {
            fragment.reloadCursor();
        }
    }
}
