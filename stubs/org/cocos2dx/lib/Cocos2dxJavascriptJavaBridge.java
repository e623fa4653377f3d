// Stand-in for the Cocos engine's JS bridge: the engine is not rebuilt here, so the script handed
// to evalString is only logged (tag "JsBridge"), where runs and tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "JsBridge";

	public static int evalString(String script) {
		Log.i(TAG, script);
		return 0;
	}
}
