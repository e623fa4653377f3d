// Stand-in for the FN SDK, a sign-in and billing service that is not rebuilt here. A login signs
// in a new guest account with a generated uid and token. Pay answers unpaid (FAIL) unless a
// test's own call to setPaid says otherwise. Reports are logged (tag "FNSDK"); the version check
// finds no update, exit answers exit and switching user is allowed.
package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FNSDK {
	public static final String TAG = "FNSDK";
	public static final int OK = 0;
	public static final int FAIL = 1;

	public interface Callback {
		void onResult(int code, String msg, Map<String, String> data);
	}

	private static final FNSDK instance = new FNSDK();
	private static boolean paid = false;

	public static FNSDK getInstance() {
		return instance;
	}

	/** Only a test's own call sets it: every pay fails until then. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void init(Activity activity) {
		FNInfo.init(activity);
		Log.i(TAG, "init");
	}

	public void login(Callback callback) {
		String uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("uid", uid);
		user.put("name", "guest" + uid);
		user.put("nickName", "Guest " + uid);
		user.put("token", UUID.randomUUID().toString());
		callback.onResult(OK, "login", user);
	}

	public void logout(Callback callback) {
		callback.onResult(OK, "logout", null);
	}

	public void pay(Map<String, String> order, Callback callback) {
		Log.i(TAG, "pay " + order);
		callback.onResult(paid ? OK : FAIL, paid ? "paid" : "unpaid", order);
	}

	public void logEvent(String event, Map<String, String> info) {
		Log.i(TAG, event + " " + info);
	}

	public void checkVersion(Callback callback) {
		callback.onResult(OK, "latest", null);
	}

	public void exit(Callback callback) {
		callback.onResult(OK, "exit", null);
	}

	public boolean canSwitchUser() {
		return true;
	}

	public void release() {
		Log.i(TAG, "release");
	}
}
