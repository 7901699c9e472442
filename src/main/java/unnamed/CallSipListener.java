package unnamed;

import android.view.View;

import com.eltaria.plus.CallPlusApp;

/**
 * The dialer's call button: asks the server whether the typed number may be called. A number
 * handed over by the main screen is checked the same way through call().
 */
class CallSipListener implements View.OnClickListener {

    final DialerFragment dialer;

    CallSipListener(DialerFragment dialer) {
        this.dialer = dialer;
    }

    @Override
    public void onClick(View v) {
        checkNumber(new SipCallCheckCallback(this));
    }

    void call() {
        checkNumber(new SipCallCheckPrintCallback(this));
    }

    private void checkNumber(ApiCallback callback) {
        String number = String.valueOf(dialer.numberView.getText());
        if (CallPlusApp.isUserCalling() || number.length() == 0) {
            return;
        }
        new HttpRequest().execute("https://voip-api.example/app/sipcall.php?" +
                ApiKeys.buildApiKeyParam() +
                "&countrycode=" + CallPlusApp.getCountryCode() +
                "&phone=" + CallPlusApp.getPhoneAccount() +
                "&uniqueid=" + CallPlusApp.getDeviceUniqueId() +
                "&number=" + UrlUtil.encodeUrlParam(number), callback);
    }
}
