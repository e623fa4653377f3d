// Stand-in for the Baidu SDK's ActivityUtils: requests the game's landscape orientation.
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ActivityUtils {
	public static void requestOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
}
