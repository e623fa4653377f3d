/*
 * Checks that TencentIno forwards front and back events to GSDK only once InitGsdk has run, and
 * that speed notifications reach the script.
 */
package org.syvovel.manager;

import static org.junit.Assert.*;

import com.tencent.mna.GSDKPlatform;

import org.junit.Test;

public class TencentInoTest extends AppTest {
	@Test
	public void gsdkIsReachedOnlyAfterInit() throws Exception {
		java.lang.reflect.Field init = TencentIno.class.getDeclaredField("m_bInitGsdk");
		init.setAccessible(true);
		// Forces the init flag off through reflection, so the pause and resume below must log
		// nothing under GSDK.
		init.set(null, false);
		controller.pause().resume();
		assertNull(lastLog(GSDKPlatform.TAG));

		// InitGsdk is expected to pass the running activity to GSDKInit as the context.
		TencentIno.InitGsdk("1105", 2, "key");
		assertSame(app, GSDKPlatform.context);
		controller.pause();
		assertEquals("back", lastLog(GSDKPlatform.TAG));
		controller.resume();
		assertEquals("front", lastLog(GSDKPlatform.TAG));
	}

	@Test
	public void speedNotifyReachesTheScript() {
		// The test calls the observer directly and expects the script callback to receive 0.
		GSDKPlatform.observer.OnStartSpeedNotify(1, 0, "ok");
		assertEquals("sdkApi.gSDKStartCallBack(0);", lastScript());
	}
}
