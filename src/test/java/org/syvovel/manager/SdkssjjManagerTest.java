/*
 * Drives SdkssjjManager through PluginManager's static methods while FNSDK answers at once. A
 * login makes a random guest account, pay fails until setPaid(true), and reports are logged under
 * FNSDK.TAG as the event followed by the map.
 */
package org.syvovel.manager;

import static org.junit.Assert.*;

import com.ssjj.fnsdk.core.FNSDK;

import org.junit.After;
import org.junit.Test;

public class SdkssjjManagerTest extends AppTest {
	@After
	public void unpaid() {
		// The paid flag is static and would otherwise carry into later tests.
		FNSDK.setPaid(false);
	}

	@Test
	public void loginKeepsTheUserAndLogoutClearsIt() {
		assertEquals("", PluginManager.getUid());
		PluginManager.login();
		// The guest uid is random, so the test checks the name, nickname and token derived from
		// it, not fixed values.
		assertEquals("sdkApi.loginCallBack(0,\"login\");", lastScript());
		String uid = PluginManager.getUid();
		assertFalse(uid.isEmpty());
		assertEquals("guest" + uid, PluginManager.getUserName());
		assertEquals("Guest " + uid, PluginManager.getNickName());
		assertFalse(PluginManager.getToken().isEmpty());

		// The uid set here is also cleared by logout, along with the three values the login
		// filled.
		PluginManager.setUid("u9");
		assertEquals("u9", PluginManager.getUid());
		PluginManager.logout();
		assertEquals("sdkApi.logoutCallBack(0,\"logout\");", lastScript());
		assertEquals("", PluginManager.getUid() + PluginManager.getUserName() + PluginManager.getNickName()
				+ PluginManager.getToken());
	}

	@Test
	public void rechargeTellsTheScriptWhetherItWasPaid() {
		PluginManager.setServer("3", "S3");
		PluginManager.recharge("6", "o1", "p1", "Ann", "r1", "5", "Gems");
		// FAIL is 1. The logged order carries the server given to setServer and the order's own
		// id.
		assertEquals("sdkApi.rechargeCallBack(1,\"unpaid\");", lastScript());
		assertTrue(lastLog(FNSDK.TAG).contains("orderId=o1"));
		assertTrue(lastLog(FNSDK.TAG).contains("serverId=3"));
		FNSDK.setPaid(true);
		PluginManager.recharge("6", "o2", "p1", "Ann", "r1", "5", "Gems");
		assertEquals("sdkApi.rechargeCallBack(0,\"paid\");", lastScript());
	}

	@Test
	public void reportsCarryTheKeptServerAndRole() {
		PluginManager.setServer("3", "S3");
		PluginManager.setUid("u1");
		PluginManager.logSelectServer("1", "ann");
		// roleId and roleName are empty because no role was created yet; level 1 and userName are
		// in this report only.
		assertEquals("selectServer {serverId=3, serverName=S3, uid=u1, roleId=, roleName=, roleLevel=1, userName=ann}",
				lastLog(FNSDK.TAG));
		PluginManager.logCreateRole("r1", "Ann");
		PluginManager.logRoleLevel("12");
		// Level 12 from logRoleLevel sits beside the role kept by logCreateRole.
		assertEquals("roleLevel {serverId=3, serverName=S3, uid=u1, roleId=r1, roleName=Ann, roleLevel=12}",
				lastLog(FNSDK.TAG));
		PluginManager.logEnterGame("r2", "Bea", "4");
		assertEquals("enterGame {serverId=3, serverName=S3, uid=u1, roleId=r2, roleName=Bea, roleLevel=4}",
				lastLog(FNSDK.TAG));
	}

	@Test
	public void versionSwitchQuitAndPids() {
		PluginManager.checkVersion();
		assertEquals("sdkApi.checkVersionCallBack(0,\"latest\");", lastScript());
		assertTrue(PluginManager.checkCanSwitchUser());
		// The pids come from the fn_pid and fn_raw_pid manifest meta-data read at SDK init.
		assertEquals("pid_10086", PluginManager.getPid());
		assertEquals("pid_10001", PluginManager.getRawPid());
		PluginManager.quitGame();
		// Exit answers OK, so the game ends and the SDK is released.
		assertEquals("cc.director.end();", lastScript());
		assertEquals("release", lastLog(FNSDK.TAG));
	}
}
