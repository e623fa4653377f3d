// Stand-in for the Tencent GSDK (network acceleration), a device service that is not rebuilt: it
// keeps the observer and the init values and logs front/back (tag "GSDK"). The real SDK calls
// the observer's OnStartSpeedNotify; here a test plays that part.
package com.tencent.mna;

import android.content.Context;
import android.util.Log;

public class GSDKPlatform {
	public static final String TAG = "GSDK";
	public static GSDKObserver observer;
	public static Context context;
	public static String appId;
	public static String key;

	public static void GSDKSetObserver(GSDKObserver gsdkObserver) {
		observer = gsdkObserver;
	}

	public static void GSDKInit(Context ctx, String qqAppId, boolean debug, int channel, boolean useQq,
			boolean useWx, String tcloudKey) {
		context = ctx;
		appId = qqAppId;
		key = tcloudKey;
		Log.i(TAG, "init " + qqAppId);
	}

	public static void GSDKGoFront() {
		Log.i(TAG, "front");
	}

	public static void GSDKGoBack() {
		Log.i(TAG, "back");
	}
}
