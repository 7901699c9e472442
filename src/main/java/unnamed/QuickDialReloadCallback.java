package unnamed;

/**
 * Reloads the quick-dial list once a pull-started sync has ended, and ends the pull indicator.
 */
class QuickDialReloadCallback implements ApiCallback {

    final QuickDialFragment fragment;

    QuickDialReloadCallback(QuickDialFragment fragment) {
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

    private void reload() {
        if (fragment.getActivity() != null) {
            fragment.reloadCursor();
        }
        fragment.refreshLayout.setRefreshComplete();
    }
}
