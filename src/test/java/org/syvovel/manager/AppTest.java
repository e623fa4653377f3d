/*
 * Base class for Robolectric tests that need the running app. Before each test it drops the
 * PluginManager instance and builds a fresh AppActivity, so onCreate runs again. Its helpers read
 * the bridge's script and other tagged output from ShadowLog.
 */
package org.syvovel.manager;

import android.util.Log;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app afresh for each test, as Robolectric launches AppActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<AppActivity> controller;
	AppActivity app;

	@Before
	public void start() {
		// Clears the static instance left behind by the previous test in the same JVM.
		PluginManager.instance = null;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		app = controller.get();
	}

	/** The last script the engine's JS bridge was handed. */
	static String lastScript() {
		return lastLog(Cocos2dxJavascriptJavaBridge.TAG);
	}

	static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Returns null when nothing was logged under the tag, for example before any script is
		// sent.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}
}
