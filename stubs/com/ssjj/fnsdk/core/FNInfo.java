// Stand-in for the FN SDK's FNInfo: the pids come from the app's manifest meta-data (fn_pid,
// fn_raw_pid), read when FNSDK.init starts the SDK.
package com.ssjj.fnsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FNInfo {
	private static String fnPid = "";
	private static String rawFnPid = "";

	static void init(Context context) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			fnPid = metaData.getString("fn_pid", "");
			rawFnPid = metaData.getString("fn_raw_pid", "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String getFNPid() {
		return fnPid;
	}

	public static String getRawFNPid() {
		return rawFnPid;
	}
}
