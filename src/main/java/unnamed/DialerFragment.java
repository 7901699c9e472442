package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.content.api.SipCallResponse;
import com.portsip.PortSipSdk;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

/**
 * The dialer tab: a keypad writing into the number, and call, hang-up and mute buttons. A call is
 * checked with the server, the SIP account it answers is registered, and once registered the call
 * is placed on a free line. On resume, offer-wall points are turned into days of service.
 */
public class DialerFragment extends Fragment implements DialerListener, View.OnClickListener,
        Handler.Callback, SensorEventListener {

    String tag = getClass().getName();

    Context context;
    CallPlusApp callApp;
    PortSipSdk sipSdk;
    TextView numberView;
    int selectedLine;
    CallLine[] lines;
    DialerMessageHandler tapjoyHandler;

    private Handler uiHandler;
    private CallSipListener callListener;
    private Button callButton;
    private Button hangUpButton;
    private Button muteButton;
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialer_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity().getApplicationContext();
        callApp = (CallPlusApp) context;
        sipSdk = callApp.getSipSdk();
        lines = callApp.getCallSessions();
        tapjoyHandler = new DialerMessageHandler(this);
        uiHandler = new Handler(this);
        callApp.setRegistrationListener(this);

        numberView = (TextView) view.findViewById(R.id.tv_dialer_number);
        ViewGroup keypad = (ViewGroup) view.findViewById(R.id.ll_dialer_keypad);
        for (int row = 0; row < keypad.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) keypad.getChildAt(row);
            for (int key = 0; key < keys.getChildCount(); key++) {
                keys.getChildAt(key).setOnClickListener(this);
            }
        }

        View backspace = view.findViewById(R.id.btn_dialer_backspace);
        backspace.setOnClickListener(new BackspaceClickListener(this));
        backspace.setOnLongClickListener(new ClearLongClickListener(this));

        callListener = new CallSipListener(this);
        callButton = (Button) view.findViewById(R.id.btn_dialer_call);
        callButton.setOnClickListener(callListener);
        hangUpButton = (Button) view.findViewById(R.id.btn_dialer_hang_up);
        hangUpButton.setOnClickListener(this);
        muteButton = (Button) view.findViewById(R.id.btn_dialer_mute);
        muteButton.setOnClickListener(this);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        updateButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler.post(new DialerRefreshRunnable(this));
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == hangUpButton) {
            uiHandler.post(new RejectCallRunnable(this));
            CallPlusApp.setUserCalling(false);
            CallPlusApp.setSessionMute(false);
            updateButtons();
        } else if (v == muteButton) {
            new Thread(new CallMuteRunnable(this, callApp.getSession(selectedLine), new DialerUpdateHandler(this))).start();
        } else if (!CallPlusApp.isUserCalling()) {
            numberView.append(((Button) v).getText());
        }
    }

    /**
     * Calls a number handed over by the main screen.
     */
    public void callNumber(String number) {
        numberView.setText(number);
        callListener.call();
    }

    /**
     * Registration events come from the SDK's thread; the answer is handled on the main thread.
     */
    @Override
    public void onRegistrationChanged(int status) {
        uiHandler.sendEmptyMessage(status);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            placeCall();
        } else {
            onConnectionError();
        }
        return true;
    }

    private void placeCall() {
        CallLine line = CallPlusApp.findFreeSession();
        long sessionId = line == null ? -1 : sipSdk.call(String.valueOf(numberView.getText()), true, false);
        if (sessionId <= 0) {
            onConnectionError();
            return;
        }
        selectedLine = Arrays.asList(lines).indexOf(line);
        line.setSessionId(sessionId);
        line.setEstablished(true);
        callApp.setActiveSession(line);
        logDebug(line.getLineName() + ": Calling...");

        CallPlusApp.setUserCalling(true);
        updateButtons();

        if (CallPlusApp.isFirstCall()) {
            TapjoyConnect.requestTapjoyConnect(context, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", null,
                    new ActionCompleteConnectListener(this));
        }
    }

    /**
     * Turns the offer wall's points into days of service, one conversion at a time.
     */
    void initTapjoy() {
        if (!CallPlusApp.isSessionActive()) {
            CallPlusApp.setSessionActive(true);
            TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new PointsUpdateListener(this));
        }
    }

    void onSessionResult(int points) {
        new HttpRequest().execute("https://backend.example/service/updatedate.php?" +
                ApiKeys.buildApiKeyParam() +
                "&countrycode=" + CallPlusApp.getCountryCode() +
                "&phone=" + CallPlusApp.getPhoneAccount() +
                "&points=" + points, new PointsUpdateResponseCallback(this, points));
    }

    void refreshExpirationDate() {
        if (getActivity() != null) {
            MainFragmentChangeActivity.updateMoneyBalance((MainFragmentChangeActivity) getActivity());
        }
    }

    void spendTapPoints2() {
        if (TapjoyConnect.getTapjoyConnectInstance() != null) {
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(1, new SpendPointsListener(this));
        } else {
            TapjoyConnect.requestTapjoyConnect(context, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", null,
                    new ConnectListener(this));
        }
    }

    void updateButtons() {
        boolean calling = CallPlusApp.isUserCalling();
        callButton.setVisibility(calling ? View.GONE : View.VISIBLE);
        hangUpButton.setVisibility(calling ? View.VISIBLE : View.GONE);
        muteButton.setVisibility(calling ? View.VISIBLE : View.GONE);
        muteButton.setEnabled(!CallPlusApp.isSessionMuted());
        muteButton.setText(CallPlusApp.isSessionMuted() ? R.string.dialer_muted : R.string.dialer_mute);
    }

    void logDebug(String message) {
        Log.d(tag, message);
    }

    void showLoginAlert(String message, String title) {
        if (getActivity() != null) {
            AlertDialogFragment alertDialog = new AlertDialogFragment(message, title);
            alertDialog.setCancelable(false);
            alertDialog.show(getActivity().getFragmentManager(), "loginAlertDialog");
        }
    }

    void logout() {
        if (getActivity() != null) {
            ((MainFragmentChangeActivity) getActivity()).logout();
        }
    }

    /**
     * Saves the SIP account the server answered and registers it on a background thread.
     */
    void onLoginResponse(SipCallResponse response) {
        CallPlusApp.saveLoginSipAccount(response.getLogin());
        CallPlusApp.saveSipPin(response.getPin());
        CallPlusApp.saveSipServer(response.getIp());
        CallPlusApp.saveStoredSecret(response.getPassword());
        new Thread(new CallStartRunnable(this)).start();
    }

    void onConnectionError() {
        Toast.makeText(context, R.string.login_screen_check_you_connection, Toast.LENGTH_SHORT).show();
        CallPlusApp.setUserCalling(false);
        updateButtons();
    }

    /**
     * While a call is on, a near proximity reading hides the screen; a far one shows it again.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (CallPlusApp.isUserCalling() && event.values[0] < proximitySensor.getMaximumRange()) {
            uiHandler.post(new HideDecorViewRunnable(this));
        } else if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setVisibility(View.VISIBLE);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
