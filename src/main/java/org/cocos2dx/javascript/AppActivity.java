package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.syvovel.manager.PluginManager;
import org.syvovel.manager.TencentIno;

/**
 * The launcher activity: starts the plug-ins the game's script calls and hands scripts to the
 * engine's JS bridge.
 */
public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginManager.create(this);
		new TencentIno(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TencentIno.GoFront();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TencentIno.GoBack();
	}

	public static void staticCallJs(String script) {
		Cocos2dxJavascriptJavaBridge.evalString(script);
	}
}
