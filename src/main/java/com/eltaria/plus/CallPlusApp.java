/*
 * Application singleton that holds the SIP engine, a fixed table of eight call lines and a shared
 * presence roster, and offers many static helpers over one private preferences file named
 * "callPlusApp". onCreate stores the instance, resets several stored flags, builds the PortSIP SDK
 * with this object as its event sink, binds PortSipService and fills the call-line table. Every
 * static helper dereferences that instance, so none may run before onCreate. SDK callbacks resolve
 * a session id with findSessionById or claim a line with findFreeSession, update that line's state
 * and log, and for presence, REFER and some messages raise system-alert dialogs through
 * showDialog. Registration results go to an optional DialerListener as 0 for success and 1 for
 * failure.
 */
package com.eltaria.plus;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.eltaria.plus.service.PortSipService;
import com.portsip.OnPortSIPEvent;
import com.portsip.PortSipSdk;
import com.portsip.Renderer;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.ReferDialogListener;
import unnamed.PresenceSubscribeListener;
import unnamed.DismissDialogListener;
import unnamed.CallPlusServiceConnection;
import unnamed.CallPlusDatabaseHelper;
import unnamed.DebugPreferences;
import unnamed.CallLine;
import unnamed.DialerListener;
import unnamed.MediaInfo;

/**
 * Receives both the SIP SDK's event callbacks and the Tapjoy connect result, so one object is the
 * sink for each; requestTapjoyConnect reaches it through the notifier field.
 */
public class CallPlusApp extends Application implements OnPortSIPEvent,
		TapjoyConnectNotifier {
	/**
	 * Process-wide flag read and written only through isSessionActive and setSessionActive;
	 * onCreate resets it to false.
	 */
	private static boolean sessionActive = false;
	/**
	 * Broadcast action names are the canonical class name plus a suffix, e.g.
	 * "com.eltaria.plus.CallPlusAppSession change".
	 */
	public static final String sessionChangeAction = CallPlusApp.class
			.getCanonicalName() + "Session change";
	/**
	 * Built the same way as sessionChangeAction; every logMessage call in this class passes
	 * sessionChangeAction, including the presence handlers.
	 */
	public static final String contactChangeAction = CallPlusApp.class
			.getCanonicalName() + "Contact change";
	/**
	 * Created in onCreate, which also registers this object as its event listener; null until
	 * then.
	 */
	private PortSipSdk sipSdk = null;
	private Intent serviceIntent = null;
	/**
	 * Assigned only through the static setSipService; onCreate does not set it, so it stays null
	 * until that is called.
	 */
	private PortSipService sipService = null;
	/**
	 * Read by onInviteAnswered: while true, each newly answered line is joined to the conference
	 * and marked not held.
	 */
	private boolean inConference = false;
	/**
	 * Holds the last registration outcome: onRegisterSuccess sets it true, onRegisterFailure
	 * false, and setRegistered lets callers override it.
	 */
	private boolean registered = false;
	/**
	 * Public process-wide flag, reset to false at the start of each onCreate.
	 */
	public static boolean appReady = false;
	/**
	 * Instance field initializers run after the static array exists but before onCreate fills its
	 * slots, so this starts as null; onCreate reassigns it to slot 0 once the lines are built.
	 */
	private CallLine currentSession = callSessions[0];
	private CallPlusServiceConnection serviceConnection = null;
	/**
	 * Optional; both registration callbacks check it for null before notifying it.
	 */
	private DialerListener registrationListener;
	/**
	 * Video surfaces built in onCreate by the PortSIP Renderer factory, one for the local preview
	 * and one for the remote view.
	 */
	private SurfaceView localRenderer;
	private SurfaceView remoteRenderer;
	/**
	 * Passed to requestTapjoyConnect, so the connect result arrives at this object's
	 * connectSuccess and connectFail.
	 */
	private TapjoyConnectNotifier notifier = this;
	/**
	 * Fixed pool of eight lines shared by the whole process; slot i holds a CallLine built with
	 * index i in onCreate, and both lookups scan from slot 0 upward, so lower slots win.
	 */
	private static final CallLine[] callSessions = new CallLine[8];
	/**
	 * Presence roster shared process-wide; the online and offline handlers update entries in place
	 * and onPresenceRecvSubscribe may append new ones.
	 */
	private static final ArrayList<MediaInfo> contacts = new ArrayList<MediaInfo>();
	/**
	 * Assigned first thing in onCreate; every static preference helper and getDatabaseHelper
	 * dereference it, so calling them earlier throws NullPointerException.
	 */
	private static CallPlusApp instance;
	private CallPlusDatabaseHelper databaseHelper;

	public static boolean isQuickDialUpdateNow() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("quickDialIsUpdateNow", false);
	}

	public static String getLoginSipAccount() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("loginSipAccount", "");
	}

	public static String getSipPin() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("sipPin", "");
	}

	public static String getStoredSecret() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("sadaf32sweff", "");
	}

	public static String getSipServer() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("sipServer", "");
	}

	/**
	 * The key is per account: with phoneAccount "5551234" it reads "firstCall5551234". If no
	 * account is stored, getPhoneAccount returns null and string concatenation yields
	 * "firstCallnull". Defaults to true, so an account never passed through markFirstCallDone
	 * counts as a first call.
	 */
	public static boolean isFirstCall() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("firstCall" + getPhoneAccount(), true);
	}

	public static String getCalledContactName() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("calledContactName", "");
	}

	public static boolean isFirstRun() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("firstRun", true);
	}

	/**
	 * Returns the stored value, or "ffe2" when the key is absent, with "k" prepended.
	 */
	public static String getStoredKeyPartA() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String key;
		key = prefs.getString("jye573", "ffe2");
		key = "k" + key;
		return key;
	}

	/**
	 * Wraps the stored value (default "bbgs3") between the prefix "ZHN" and the padding "==",
	 * Base64-decodes that text, turns the bytes into a String with the platform default charset
	 * and prepends "k". A stored value that does not form valid Base64 in that wrapping makes
	 * Base64.decode throw IllegalArgumentException.
	 */
	public static String getStoredKeyPartB() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String key;
		key = prefs.getString("io39", "bbgs3");
		key = new String(Base64.decode("ZHN" + key + "==", Base64.DEFAULT));
		key = "k" + key;
		return key;
	}

	/**
	 * Same scheme as getStoredKeyPartB but with the prefix "M2x", the default "rqwe3" and "4"
	 * prepended to the decoded text instead of "k".
	 */
	public static String getStoredKeyPartC() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String key;
		key = prefs.getString("7dop2", "rqwe3");
		key = new String(Base64.decode("M2x" + key + "==", Base64.DEFAULT));
		key = "4" + key;
		return key;
	}

	/**
	 * Same form as getStoredKeyPartA with its own key and default; there is no decoding step.
	 */
	public static String getStoredKeyPartD() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String key;
		key = prefs.getString("7d3op2", "ndt42");
		key = "k" + key;
		return key;
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Creates a CallPlus directory directly under the external storage root; mkdir creates only
	 * that final level, and the method returns whether or not it succeeded.
	 */
	private void createAppFolder() {
		String sdCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File folder = new File(sdCardRoot + "/CallPlus");
		if (!folder.exists()) {
			folder.mkdir();
		}
	}

	public static CallPlusApp getInstance() {
		return CallPlusApp.instance;
	}

	/**
	 * Stores the service on the given instance and returns what it stored, so a caller can assign
	 * and use the value in one expression.
	 */
	public static PortSipService setSipService(CallPlusApp app,
			PortSipService service) {
		app.sipService = service;
		return app.sipService;
	}

	public static PortSipSdk getSipSdkFrom(CallPlusApp app) {
		return app.sipSdk;
	}

	/**
	 * Same assign-and-return form as setSipService, for the active line; unlike setActiveSession
	 * it stores null as given.
	 */
	public static CallLine setCurrentSession(CallPlusApp app, CallLine cl) {
		app.currentSession = cl;
		return app.currentSession;
	}

	/**
	 * Persists a pending call record in one commit: "sdas85" set to true marks it present, and the
	 * int and two strings go under "mpoom21" to "mpoom23". isCallStateSaved tests the marker, the
	 * getCallState readers return the parts, and clearCallState removes all four keys.
	 */
	public static void saveCallState(int a, String b, String c) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putBoolean("sdas85", true);
		edit.putInt("mpoom21", a);
		edit.putString("mpoom22", b);
		edit.putString("mpoom23", c);
		edit.commit();
	}

	/**
	 * Turns on SDK logging through the flags table and starts the connect request with this object
	 * as notifier.
	 */
	private void initTapjoy(Context context) {
		Hashtable<String, String> flags = new Hashtable<String, String>();
		flags.put("enable_logging", "true");
		TapjoyConnect.requestTapjoyConnect(context,
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY", flags, this.notifier);
	}

	/**
	 * Writes the four account fields in a single commit, so readers see either all old or all new
	 * values; clearAccount removes the same keys.
	 */
	public static void saveAccount(String expirationAccount,
			int countryCodeAccount, String phoneAccount,
			String deviceUniqueId) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("expirationAccount", expirationAccount);
		edit.putInt("countryCodeAccount", countryCodeAccount);
		edit.putString("phoneAccount", phoneAccount);
		edit.putString("deviceUniqueId", deviceUniqueId);
		edit.commit();
	}

	public static void setSessionActive(boolean val) {
		CallPlusApp.sessionActive = val;
	}

	@Override
	public void connectFail() {
	}

	/**
	 * Returns the helper onCreate built with the application context.
	 */
	public static CallPlusDatabaseHelper getDatabaseHelper() {
		return instance.databaseHelper;
	}

	@Override
	public void connectSuccess() {
	}

	public static CallLine getCurrentSession(CallPlusApp app) {
		return app.currentSession;
	}

	public static void saveLoginSipAccount(String account) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("loginSipAccount", account);
		edit.commit();
	}

	/**
	 * The key "mpoom27" is also removed by clearAccount, so signing out returns this flag to its
	 * read default of false.
	 */
	public static void setStoredFlag(boolean flag) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putBoolean("mpoom27", flag);
		edit.commit();
	}

	public static void saveSipServer(String server) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("sipServer", server);
		edit.commit();
	}

	public static void saveSipPin(String pin) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("sipPin", pin);
		edit.commit();
	}

	public static boolean isUserCalling() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("userIsCallingNow", false);
	}

	public static void setUserCalling(boolean val) {
		SharedPreferences.Editor editor = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		editor.putBoolean("userIsCallingNow", val);
		editor.commit();
	}

	public static boolean isSessionActive() {
		return CallPlusApp.sessionActive;
	}

	public static void saveStoredSecret(String secret) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("sadaf32sweff", secret);
		edit.commit();
	}

	public static void setSessionMute(boolean val) {
		SharedPreferences.Editor editor = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		editor.putBoolean("sessionIsMute", val);
		editor.commit();
	}

	/**
	 * Overwrites only the expiration, under the same key saveAccount uses, leaving the other
	 * account fields untouched.
	 */
	public static void saveExpiration(String a) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("expirationAccount", a);
		edit.commit();
	}

	public static void setConnectionSlow(boolean val) {
		SharedPreferences.Editor editor = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		editor.putBoolean("connectionTakesLonger", val);
		editor.commit();
	}

	public static boolean getStoredFlag() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("mpoom27", false);
	}

	public static void saveCurrentDate(String date) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("currentDate", date);
		edit.commit();
	}

	public static void setCallInterrupted(boolean interrupted) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putBoolean("callIsInterrupted", interrupted);
		edit.commit();
	}

	public static void saveCalledContactName(String name) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putString("calledContactName", name);
		edit.commit();
	}

	public static void setQuickDialUpdating(boolean action) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putBoolean("quickDialIsUpdateNow", action);
		edit.commit();
	}

	public static void setFirstRun(boolean firstRun) {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.putBoolean("firstRun", firstRun);
		edit.commit();
	}

	/**
	 * Returns the lowest-numbered line that is neither established nor marked incoming, or null
	 * when all eight are taken. onInviteIncoming and onReceivedRefer treat null as busy and
	 * reject; setting established in onInviteSessionProgress or onReceivedRefer takes a line out
	 * of this pool. Requires onCreate to have filled every slot.
	 */
	public static CallLine findFreeSession() {
		for (int i = 0; i < callSessions.length; ++i) {
			if (!callSessions[i].isEstablished() && !callSessions[i].isIncoming())
				return callSessions[i];
		}
		return null;
	}

	/**
	 * Reports false both when there is no active network and when the active one is not connected.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Removes the account keys and the "mpoom27" flag in one commit, then sets firstRun back to
	 * true in a second commit, so the next isFirstRun returns true. The per-account firstCall key
	 * and the saved SIP login, server and pin are left in place.
	 */
	public static void clearAccount() {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.remove("expirationAccount");
		edit.remove("countryCodeAccount");
		edit.remove("phoneAccount");
		edit.remove("deviceUniqueId");
		edit.remove("mpoom27");
		edit.commit();
		CallPlusApp.setFirstRun(true);
	}

	/**
	 * Defaults to null, as do getExpirationAccount, getCurrentDate and getPhoneAccount, so callers
	 * must handle a missing value.
	 */
	public static String getDeviceUniqueId() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("deviceUniqueId", null);
	}

	public static void markFirstCallDone() {
		SharedPreferences.Editor editor = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		editor.putBoolean("firstCall" + getPhoneAccount(), false);
		editor.commit();
	}

	public static String getExpirationAccount() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String a;
		a = prefs.getString("expirationAccount", null);
		return a;
	}

	public static String getCurrentDate() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String a;
		a = prefs.getString("currentDate", null);
		return a;
	}

	public static void clearCallState() {
		SharedPreferences.Editor edit = instance.getSharedPreferences(
				"callPlusApp", MODE_PRIVATE).edit();
		edit.remove("sdas85");
		edit.remove("mpoom21");
		edit.remove("mpoom22");
		edit.remove("mpoom23");
		edit.commit();
	}

	public static boolean isCallStateSaved() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		boolean flag = prefs.getBoolean("sdas85", false);
		return flag;
	}

	/**
	 * Defaults to 1 when nothing is saved; check isCallStateSaved first to tell a stored 1 from
	 * the default.
	 */
	public static int getCallStateCode() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		int a;
		a = prefs.getInt("mpoom21", 1);
		return a;
	}

	public static String getCallStateArg1() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String a;
		a = prefs.getString("mpoom22", "");
		return a;
	}

	public static String getCallStateArg2() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		String a;
		a = prefs.getString("mpoom23", "");
		return a;
	}

	/**
	 * Defaults to 1 when no account has been saved.
	 */
	public static int getCountryCode() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getInt("countryCodeAccount", 1);
	}

	public static String getPhoneAccount() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getString("phoneAccount", null);
	}

	public static boolean isSessionMuted() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("sessionIsMute", false);
	}

	public static boolean isCallInterrupted() {
		SharedPreferences prefs = instance.getSharedPreferences("callPlusApp",
				MODE_PRIVATE);
		return prefs.getBoolean("callIsInterrupted", false);
	}

	/**
	 * Returns null for indices outside 0 to 7, for example -1 or 8, instead of throwing.
	 */
	public CallLine getSession(int sessionIdx) {
		if (sessionIdx < 0 || sessionIdx >= callSessions.length)
			return null;
		return callSessions[sessionIdx];
	}

	/**
	 * Returns the live static array rather than a copy, so writes by callers change the shared
	 * pool.
	 */
	public CallLine[] getCallSessions() {
		return callSessions;
	}

	public PortSipSdk getSipSdk() {
		return sipSdk;
	}

	public boolean isRegistered() {
		return registered;
	}

	public boolean isInConference() {
		return inConference;
	}

	/**
	 * Linear scan returning the first line whose id matches, or null; every SDK callback that
	 * names a session resolves it here and does nothing when null comes back.
	 */
	public CallLine findSessionById(long sessionId) {
		for (int i = 0; i < callSessions.length; ++i) {
			if (callSessions[i].getSessionId() == sessionId)
				return callSessions[i];
		}
		return null;
	}

	/**
	 * Shows only a Cancel button: the positive button is skipped because no OK listener is given.
	 */
	void showMessage(String message) {
		this.showDialog(message, null, null, "Cancel",
				new DismissDialogListener(this));
	}

	public void logMessage(String message, String action) {
	}

	/**
	 * A button is added only when its listener is non-null, so a null listener drops that button
	 * even when a label is passed.
	 */
	void showDialog(String message, String posBtn,
			DialogInterface.OnClickListener okListener, String negBtn,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		if (okListener != null)
			builder.setPositiveButton(posBtn, okListener);
		if (cancelListener != null)
			builder.setNegativeButton(negBtn, cancelListener);
		AlertDialog dialog = builder.create();
		// The builder gets the Application context, which has no activity window, so the dialog
		// window is typed as a system alert to appear over other apps; the platform requires the
		// overlay permission for that window type.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Touching outside does not dismiss the dialog, so the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Null falls back to slot 0, so this method never leaves currentSession null once onCreate has
	 * run.
	 */
	public void setActiveSession(CallLine cl) {
		if (cl == null)
			currentSession = callSessions[0];
		else
			currentSession = cl;
	}

	public void setRegistrationListener(DialerListener listener) {
		this.registrationListener = listener;
	}

	public void setRegistered(boolean status) {
		this.registered = status;
	}

	@Override
	public void onACTVTransferFailure(long sessionId, String reason, int code) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Transfer failure");
		}
	}

	@Override
	public void onACTVTransferSuccess(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null)
			cl.addLog("Transfer succeeded.");
	}

	@Override
	public void onAudioRawCallback(long sessionId, int callbackType,
			byte[] data, int dataLength, int samplingFreqHz) {
	}

	/**
	 * instance must be set before the preference helpers below, since each reads it. The SDK gets
	 * this object as its event listener before the service is bound, and the eight lines are built
	 * last, after which currentSession points at slot 0.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appReady = false;
		sessionActive = false;
		initTapjoy(getApplicationContext());
		DebugPreferences.saveDebugLabels(getApplicationContext());
		this.createAppFolder();
		this.databaseHelper = new CallPlusDatabaseHelper(
				getApplicationContext());
		// Clears flags persisted by an earlier process so this one starts with no quick-dial
		// update, interrupted call or outgoing call in progress.
		setQuickDialUpdating(false);
		setCallInterrupted(false);
		setUserCalling(false);
		sipSdk = new PortSipSdk();
		serviceIntent = new Intent(this, PortSipService.class);
		serviceConnection = new CallPlusServiceConnection(this);
		sipSdk.setOnPortSIPEvent(this);
		localRenderer = Renderer.CreateLocalRenderer(this);
		remoteRenderer = Renderer.CreateRenderer(this, true);
		// BIND_AUTO_CREATE starts the service if it is not already running; the connection object
		// receives the binding when the system delivers it.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		for (int i = 0; i < callSessions.length; ++i)
			callSessions[i] = new CallLine(i);
		currentSession = callSessions[0];
	}

	/**
	 * Marks the line established and starts sending video when the answer carries video. In
	 * conference mode the line is joined and cleared of hold, and a line that came from an
	 * accepted REFER has its refer state cleared with setReferState(false, 0).
	 */
	@Override
	public void onInviteAnswered(long sessionId, String callerDisplayName,
			String caller, String calleeDisplayName, String callee,
			String audioCodecs, String videoCodecs, boolean existsAudio,
			boolean existsVideo) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			if (existsVideo)
				sipSdk.sendVideo(cl.getSessionId(), true);
			cl.setEstablished(true);
			cl.addLog("call established");
			logMessage("call established", CallPlusApp.sessionChangeAction);
			if (this.isInConference()) {
				sipSdk.joinToConference(cl.getSessionId());
				cl.setHeld(false);
			}
			if (cl.isReferred())
				cl.setReferState(false, 0);
		}
	}

	@Override
	public void onInviteBeginingForward(String forwardTo) {
		logMessage("An incoming call was forwarded to: " + forwardTo,
				CallPlusApp.sessionChangeAction);
	}

	/**
	 * Turns off the local video preview before resetting the line, which returns it to the free
	 * pool.
	 */
	@Override
	public void onInviteClosed(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			sipSdk.displayLocalVideo(false);
			cl.reset();
			cl.addLog(": Call closed.");
			logMessage(": Call closed.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onInviteConnected(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Call is connected");
			logMessage("Call is connected", CallPlusApp.sessionChangeAction);
		}
	}

	/**
	 * For a line created by a REFER, the original line named by getReferLineId is taken off hold
	 * and made active again; the refer data is read before reset is called at the end.
	 */
	@Override
	public void onInviteFailure(long sessionId, String reason, int code) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("call failure" + reason);
			logMessage("call failure" + reason, CallPlusApp.sessionChangeAction);
			if (cl.isReferred()) {
				CallLine referLine = findSessionById(cl.getReferLineId());
				if (referLine != null) {
					sipSdk.unHold(referLine.getSessionId());
					referLine.setHeld(false);
					setActiveSession(referLine);
					cl.addLog("refer failure:" + reason
							+ "resume orignal call");
					logMessage("call failure" + reason,
							CallPlusApp.sessionChangeAction);
				}
			}
			cl.reset();
		}
	}

	/**
	 * Claims the lowest free line and binds it to the SDK session id; marking it incoming keeps
	 * findFreeSession from handing it out again before it is answered or closed.
	 */
	@Override
	public void onInviteIncoming(long sessionId, String callerDisplayName,
			String caller, String calleeDisplayName, String callee,
			String audioCodecs, String videoCodecs, boolean existsAudio,
			boolean existsVideo) {
		CallLine cl = findFreeSession();
		if (cl == null) {
			// busy here
			sipSdk.rejectCall(sessionId, 486);
		} else {
			cl.setIncoming(true);
			cl.setSessionId(sessionId);
			cl.addLog("Call incoming: " + callerDisplayName + "<" + caller
					+ ">");
			logMessage("Call incoming: " + callerDisplayName + "<" + caller
					+ ">", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onInviteRinging(long sessionId, String reason, int code) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			if (!cl.isRinging()) {
			}
			cl.addLog("Ringing...");
			logMessage("Ringing...", CallPlusApp.sessionChangeAction);
		}
	}

	/**
	 * Progress already marks the line established, so it leaves the free pool from this point; the
	 * early-media flag records whether this response carried early media.
	 */
	@Override
	public void onInviteSessionProgress(long sessionId, String audioCodecs,
			String videoCodecs, boolean existsEarlyMedia, boolean existsAudio,
			boolean existsVideo) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.setEstablished(true);
			cl.addLog("Call session progress.");
			logMessage("Call session progress.", CallPlusApp.sessionChangeAction);
			cl.setEarlyMedia(existsEarlyMedia);
		}
	}

	@Override
	public void onInviteTrying(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Call is trying...");
			logMessage("Call is trying...", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onInviteUpdated(long sessionId, String audioCodecs,
			String videoCodecs, boolean existsAudio, boolean existsVideo) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Call is updated");
		}
	}

	@Override
	public void onPlayAudioFileFinished(long sessionId, String fileName) {
	}

	@Override
	public void onPlayVideoFileFinished(long sessionId) {
	}

	/**
	 * Contacts are matched by suffix on "sip:" + from. Going offline clears the online flag and
	 * resets the subscribe id to 0.
	 */
	@Override
	public void onPresenceOffline(String fromDisplayName, String from) {
		String fromUri = "sip:" + from;
		for (int i = 0; i < CallPlusApp.contacts.size(); ++i) {
			MediaInfo contact = CallPlusApp.contacts.get(i);
			// Suffix match, so a contact URL with extra text before "sip:" plus the sender still
			// matches; onPresenceRecvSubscribe uses exact equality instead.
			if (contact.getUrl().endsWith(fromUri)) {
				contact.setOnline(false);
				contact.setSubscribeId(0);
			}
		}
		logMessage("contact status change.", CallPlusApp.sessionChangeAction);
	}

	/**
	 * Online stores the state text as the contact's status text and sets it online. Every matching
	 * contact is updated, not just the first.
	 */
	@Override
	public void onPresenceOnline(String fromDisplayName, String from,
			String stateText) {
		String fromUri = "sip:" + from;
		int i;
		for (i = 0; i < CallPlusApp.contacts.size(); ++i) {
			MediaInfo contact = CallPlusApp.contacts.get(i);
			// Same suffix rule as onPresenceOffline; the state text replaces any earlier status
			// text.
			if (contact.getUrl().endsWith(fromUri)) {
				contact.setStatusText(stateText);
				contact.setOnline(true);
			}
		}
		logMessage("contact status change.", CallPlusApp.sessionChangeAction);
	}

	/**
	 * A subscribe from a known, subscribed contact is accepted at once and answered as "Available".
	 * Any other sender gets an Accept/Reject dialog.
	 */
	@Override
	public void onPresenceRecvSubscribe(long subscribeId,
			String fromDisplayName, String from, String subject) {
		String fromUri = "sip:" + from;
		boolean add = false;
		int i;
		MediaInfo contact = null;
		for (i = 0; i < contacts.size(); ++i) {
			contact = contacts.get(i);
			// Exact match here, unlike the suffix match in the online and offline handlers, so a
			// URL stored with a longer prefix is treated as unknown and gets a dialog.
			if (contact.getUrl().equals(fromUri)) {
				add = true;
				if (contact.isSubscribed()) {
					long contactSubscribeId = contact.getSubscribeId();
					sipSdk.presenceAcceptSubscribe(subscribeId);
					sipSdk.presenceOnline(subscribeId, "Available");
					// The subscription back to the contact is made only when the contact is active
					// and its subscribe id is not negative.
					if (contact.isActive() && (contactSubscribeId >= 0))
						sipSdk.presenceSubscribeContact(fromUri, subject);
					return;
				}
				// A known contact that is not subscribed keeps add == true, so the dialog below
				// reuses that entry instead of adding a duplicate.
				break;
			}
		}
		// The unknown sender is appended to the shared roster before the dialog is shown, and this
		// method does not remove it on reject.
		if (!add) {
			contact = new MediaInfo();
			contacts.add(contact);
			contact.setUrl(fromUri);
		}
		// The same listener serves both buttons; DialogInterface passes the pressed button to its
		// onClick.
		PresenceSubscribeListener l = new PresenceSubscribeListener(this,
				subscribeId, contact);
		showDialog(from, "Accept", l, "Reject", l);
	}

	@Override
	public void onReceivedRTPPacket(long sessionId, boolean isAudio,
			byte[] RTPPacket, int packetSize) {
	}

	/**
	 * A REFER on an unknown session, or with no free line, is rejected at once. Otherwise a free line
	 * is reserved and the user decides in a dialog.
	 */
	@Override
	public void onReceivedRefer(long sessionId, long referId, String to,
			String referFrom, String referTo) {
		CallLine cl = findSessionById(sessionId);
		if (cl == null) {
			sipSdk.rejectRefer(referId);
			return;
		}
		CallLine newLine = findFreeSession();
		if (newLine == null) {
			sipSdk.rejectRefer(referId);
			return;
		} else {
			// Marks the reserved line established at once so findFreeSession cannot give it to
			// another call while the dialog is open.
			newLine.setEstablished(true);
		}
		ReferDialogListener l1 = new ReferDialogListener(this, referId,
				newLine, cl, referTo);
		showDialog("Received REFER", "accept", l1, "reject", l1);
	}

	@Override
	public void onReceivedSignaling(long sessionId, String message) {
	}

	@Override
	public void onRecvDtmfTone(long sessionId, int tone) {
	}

	@Override
	public void onRecvInfo(String info) {
	}

	@Override
	public void onRecvMessage(long sessionId, String mimeType,
			String subMimeType, byte[] messageData, int messageDataLength) {
	}

	@Override
	public void onRecvOptions(String optionsMessage) {
	}

	@Override
	public void onRecvOutOfDialogMessage(String fromDisplayName, String from,
			String toDisplayName, String to, String mimeType,
			String subMimeType, byte[] messageData, int messageDataLength) {
		String message = "Received a " + mimeType + "message(out of dialog)";
		message += " from ";
		message += from;
		// Only text/plain and the two 3GPP SMS types raise a dialog; any other type ends the
		// method with no action.
		if (mimeType.equals("text") && subMimeType.equals("plain")) {
			showMessage(message);
		} else if (mimeType.equals("application")
				&& subMimeType.equals("vnd.3gpp.sms")) {
			showMessage(message);
		} else if (mimeType.equals("application")
				&& subMimeType.equals("vnd.3gpp2.sms")) {
			showMessage(message);
		}
	}

	@Override
	public void onReferAccepted(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("the REFER was accepted.");
			logMessage("the REFER was accepted.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onReferRejected(long sessionId, String reason, int code) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("the REFER was rejected.");
			logMessage("the REFER was rejected.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onRegisterFailure(String reason, int registrationId) {
		// Code 1 tells the listener that registration failed; onRegisterSuccess sends 0.
		registered = false;
		if (registrationListener != null)
			registrationListener.onRegistrationChanged(1);
	}

	@Override
	public void onRegisterSuccess(String reason, int registrationId) {
		registered = true;
		if (registrationListener != null)
			registrationListener.onRegistrationChanged(0);
	}

	@Override
	public void onRemoteHold(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Placed on hold by remote.");
			logMessage("Placed on hold by remote.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onRemoteUnHold(long sessionId, String audioCodecs,
			String videoCodecs, boolean existsAudio, boolean existsVideo) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Take off hold by remote.");
			logMessage("Take off hold by remote.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onSendMessageFailure(long sessionId, long messageId,
			String reason, int code) {
	}

	@Override
	public void onSendMessageSuccess(long sessionId, long messageId) {
	}

	@Override
	public void onSendOutOfDialogMessageFailure(long messageId,
			String fromDisplayName, String from, String toDisplayName,
			String to, String reason, int code) {
	}

	@Override
	public void onSendOutOfDialogMessageSuccess(long messageId,
			String fromDisplayName, String from, String toDisplayName, String to) {
	}

	@Override
	public void onSendingRTPPacket(long sessionId, boolean isAudio,
			byte[] RTPPacket, int packetSize) {
	}

	@Override
	public void onSendingSignaling(long sessionId, String message) {
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, never on production devices, so
		// this unbind does not run in normal use.
		super.onTerminate();
		unbindService(serviceConnection);
		serviceConnection = null;
	}

	@Override
	public void onTransferRinging(long sessionId) {
		// Like the other transfer and refer handlers, this only logs to the line and does not
		// change its state.
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Transfer Ringing.");
			logMessage("Transfer Ringing.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onTransferTrying(long sessionId) {
		CallLine cl = findSessionById(sessionId);
		if (cl != null) {
			cl.addLog("Transfer Trying.");
			logMessage("Transfer Trying.", CallPlusApp.sessionChangeAction);
		}
	}

	@Override
	public void onVideoRawCallback(long sessionId, int callbackType,
			int width, int height, byte[] data, int dataLength) {
	}

	@Override
	public void onWaitingFaxMessage(String messageAccount,
			int unreadMessageCount, int undownloadMessageCount, int urgentNewCount, int urgentOldCount) {
	}

	@Override
	public void onWaitingVoiceMessage(String messageAccount,
			int unreadMessageCount, int undownloadMessageCount, int urgentNewCount, int urgentOldCount) {
	}

}
