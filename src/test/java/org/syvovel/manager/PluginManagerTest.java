/*
 * Tests PluginManager's static helpers against the activity AppTest starts. Network helpers are
 * pointed at a loopback HttpServer whose URL serve() writes into PluginManager.v4IpLookupUrl.
 * Dialog buttons are clicked and the main looper idled before the last bridged script is read. The
 * private static sdkManager field is read by reflection.
 */
package org.syvovel.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

public class PluginManagerTest extends AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startCreatesThePlugins() throws Exception {
		assertSame(app, PluginManager.activity);
		assertNotNull(sdkManager());
		assertTrue(com.tencent.mna.GSDKPlatform.observer instanceof TencentIno);
		assertSame(app, TencentIno.mContext);
	}

	@Test
	public void sendDataToJsHandsTheCallToTheBridge() {
		PluginManager.instance.sendDataToJs("cc.log", "\"hi\"");
		assertEquals("cc.log(\"hi\");", lastScript());
	}

	@Test
	public void memoryAndVersions() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 1610612736 bytes divided by 1048576 gives 1536, so getMemory is expected to report free
		// memory in MiB.
		mi.availMem = 1610612736L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		assertEquals(1536, PluginManager.getMemory());
		assertEquals("1.0.10", PluginManager.getAppVersion());
		assertEquals(10, PluginManager.getAppVersionCode());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The state is the active network's type, or -1 when there is no active network.
		assertEquals(cm.getActiveNetworkInfo().getType(), PluginManager.getNetState());
		assertSame(cm.getActiveNetworkInfo(), PluginManager.getNetInfo());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, PluginManager.getNetState());
		assertNull(PluginManager.getNetInfo());
	}

	@Test
	public void v4IpAndStuckMessageReadTheLookupPage() throws Exception {
		// The body imitates a lookup page that assigns a JSON object, and getV4IP is expected to
		// pull out its cip value.
		HttpServer server = serve(200, "var returnCitySN = {\"cip\": \"203.0.113.77\", \"cid\": \"110000\"};");
		try {
			assertEquals("203.0.113.77", PluginManager.getV4IP());
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			String type = cm.getActiveNetworkInfo().getTypeName();
			// The message is memory|network type name|IP; with no active network the middle part
			// is "no".
			assertEquals(PluginManager.getMemory() + "|" + type + "|203.0.113.77", PluginManager.getStuckMessage());
			shadowOf(cm).setActiveNetworkInfo(null);
			assertEquals(PluginManager.getMemory() + "|no|203.0.113.77", PluginManager.getStuckMessage());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void httpGetGivesTheJsonOfA200ReplyOnly() throws Exception {
		HttpServer ok = serve(200, "{\"code\":1}");
		HttpServer missing = serve(404, "{\"code\":1}");
		HttpServer text = serve(200, "not json");
		try {
			JSONObject json = PluginManager.httpGet(url(ok));
			assertEquals(1, json.getInt("code"));
			// Only a 200 reply with a JSON body gives an object; a 404 or a body that is not JSON
			// gives null.
			assertNull(PluginManager.httpGet(url(missing)));
			assertNull(PluginManager.httpGet(url(text)));
		} finally {
			ok.stop(0);
			missing.stop(0);
			text.stop(0);
		}
	}

	@Test
	public void copyToClipboard() {
		assertEquals(0, PluginManager.copyToClipboard("code 42"));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		PluginManager.activity = null;
		// With no activity the copy is expected to give -1 rather than 0.
		assertEquals(-1, PluginManager.copyToClipboard("code 42"));
	}

	@Test
	public void textHelpers() throws Exception {
		PluginManager.log("hello");
		assertEquals("hello", lastLog("game"));
		// Each non-ASCII character becomes its decimal code, and a comma goes before each one that
		// follows other text. So "a中" gives "a,20013", while "中a" gives "20013a" with no comma.
		assertEquals("20013,25991", PluginManager.toUnicode("中文"));
		assertEquals("a,20013", PluginManager.toUnicode("a中"));
		assertEquals("20013a", PluginManager.toUnicode("中a"));
		assertEquals("waifang", PluginManager.getServerType());
	}

	@Test
	public void createTextMakesTheFolderAndFile() {
		String dir = tmp.getRoot() + "/a/b";
		// Neither a nor b exists yet, so _createText is expected to create the missing folders
		// before the file.
		PluginManager.instance._createText(dir, "save.txt");
		assertTrue(new File(dir, "save.txt").isFile());
	}

	@Test
	public void nativeDialogReportsTheButtonPressed() {
		// The dialog id 7 is echoed back to the script: the positive button gives 0 and the
		// negative button gives 1.
		PluginManager.showNativeDialog(7, "Update", "New version", "OK", "Later");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("UpdateScene.showNativeDialogCallBack(7,0);", lastScript());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("UpdateScene.showNativeDialogCallBack(7,1);", lastScript());

		// An empty title is expected to fall back to the default title, and an empty cancel label
		// leaves no visible negative button.
		PluginManager.showNativeDialog(8, "", "New version", "OK", "");
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("系统提示", shadowOf(dialog).getTitle());
		Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(cancel == null || cancel.getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void updateFailEndsOrRestartsTheGame() throws Exception {
		// Mode 0 ends the game and releases the SDK, mode 1 restarts it with a new SdkssjjManager,
		// and mode 2 restarts and closes the dialog.
		PluginManager.showUpdateFail("failed", 0);
		clickOk();
		assertEquals("cc.director.end();", lastScript());
		assertEquals("release", lastLog(com.ssjj.fnsdk.core.FNSDK.TAG));

		SdkssjjManager before = sdkManager();
		PluginManager.showUpdateFail("failed", 1);
		clickOk();
		assertEquals("cc.game.restart();", lastScript());
		assertNotSame(before, sdkManager());

		PluginManager.showUpdateFail("failed", 2);
		AlertDialog dialog = clickOk();
		assertEquals("cc.game.restart();", lastScript());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void restartApplicationStartsTheLauncherAgain() {
		PluginManager.instance.restartApplication();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP must be set on the relaunch intent.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	private static AlertDialog clickOk() {
		return click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	private static AlertDialog click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the work the click posted to the main thread, so the script is logged before the
		// asserts read it.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	static SdkssjjManager sdkManager() throws Exception {
		// The field is private and static, so it is read through reflection with a null target.
		java.lang.reflect.Field field = PluginManager.class.getDeclaredField("sdkManager");
		field.setAccessible(true);
		return (SdkssjjManager) field.get(null);
	}

	private static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** A loopback server that answers every request with the given status and body. */
	private HttpServer serve(final int status, String body) throws Exception {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which url() reads back from the bound address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// Each serve call overwrites the lookup URL, so the latest server answers getV4IP; httpGet
		// is given its URL directly.
		PluginManager.v4IpLookupUrl = url(server);
		return server;
	}
}
