/*
 * Wraps the FN SDK singleton for PluginManager, keeping the signed-in user plus the chosen server
 * and role as plain fields that start as empty strings. Login fills the user fields only on
 * success, while logout clears them whatever code comes back. Every report and payment builds its
 * map from roleInfo(), so setServer, logCreateRole and logEnterGame must run first or the SDK gets
 * empty values. Each SDK result is sent to the script through PluginManager.instance as a call
 * named sdkApi.<name>CallBack with the code and the quoted message.
 */
package org.syvovel.manager;

import com.ssjj.fnsdk.core.FNSDK;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Wraps the FN SDK for PluginManager: keeps the signed-in user, the server and the role, and tells
 * the script each result as sdkApi.&lt;name&gt;CallBack(code,"msg"); with code 0 for success.
 */
public class SdkssjjManager {
	private final FNSDK sdk = FNSDK.getInstance();

	private String uid = "";
	private String loginName = "";
	private String loginNickName = "";
	private String token = "";

	private String serverId = "";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";

	public SdkssjjManager(AppActivity activity) {
		sdk.init(activity);
	}

	public void destroy() {
		sdk.release();
	}

	private void callJs(String name, int code, String msg) {
		// JSONObject.quote escapes the message into a JS string literal. For example, code 1 with
		// msg unpaid gives the arguments 1,"unpaid", which the script receives as
		// sdkApi.rechargeCallBack(1,"unpaid");.
		PluginManager.instance.sendDataToJs("sdkApi." + name, code + "," + JSONObject.quote(msg));
	}

	public void login() {
		sdk.login(new FNSDK.Callback() {
			public void onResult(int code, String msg, Map<String, String> data) {
				// Only a successful login replaces the kept user; a failed one leaves the previous
				// values but still reports its code to the script.
				if (code == FNSDK.OK) {
					uid = data.get("uid");
					loginName = data.get("name");
					loginNickName = data.get("nickName");
					token = data.get("token");
				}
				callJs("loginCallBack", code, msg);
			}
		});
	}

	public void logout() {
		sdk.logout(new FNSDK.Callback() {
			public void onResult(int code, String msg, Map<String, String> data) {
				// The user is cleared before the callback and regardless of the code, so the
				// getters return "" even if the SDK reports a failed logout.
				uid = loginName = loginNickName = token = "";
				callJs("logoutCallBack", code, msg);
			}
		});
	}

	public void recharge(String money, String orderId, String id, String roleName, String roleId,
			String roleLevel, String productName) {
		// The order starts from the kept server and uid; the passed role values replace the kept
		// ones only in this map and are not stored back into the fields.
		Map<String, String> order = roleInfo();
		order.put("roleId", roleId);
		order.put("roleName", roleName);
		order.put("roleLevel", roleLevel);
		order.put("money", money);
		order.put("orderId", orderId);
		order.put("id", id);
		order.put("productName", productName);
		sdk.pay(order, new FNSDK.Callback() {
			public void onResult(int code, String msg, Map<String, String> data) {
				callJs("rechargeCallBack", code, msg);
			}
		});
	}

	public void setServer(String serverId, String serverName) {
		this.serverId = serverId;
		this.serverName = serverName;
	}

	public void checkVersion() {
		sdk.checkVersion(new FNSDK.Callback() {
			public void onResult(int code, String msg, Map<String, String> data) {
				callJs("checkVersionCallBack", code, msg);
			}
		});
	}

	public String getLoginNickName() {
		return loginNickName;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The kept server, uid and role, which every report carries. */
	private Map<String, String> roleInfo() {
		// LinkedHashMap keeps insertion order, so logs print serverId first and userName last; put
		// on an existing key keeps its place.
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("serverId", serverId);
		info.put("serverName", serverName);
		info.put("uid", uid);
		info.put("roleId", roleId);
		info.put("roleName", roleName);
		info.put("roleLevel", roleLevel);
		return info;
	}

	public void logSelectServer(String roleLevel, String userName) {
		Map<String, String> info = roleInfo();
		// This level and userName go into this report only; roleLevel stays as it was.
		info.put("roleLevel", roleLevel);
		info.put("userName", userName);
		sdk.logEvent("selectServer", info);
	}

	public void logCreateRole(String roleId, String roleName) {
		// The level is not set here, so later reports keep the level from the last logEnterGame or
		// logRoleLevel.
		this.roleId = roleId;
		this.roleName = roleName;
		sdk.logEvent("createRole", roleInfo());
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		sdk.logEvent("enterGame", roleInfo());
	}

	public void logRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
		sdk.logEvent("roleLevel", roleInfo());
	}

	public void quitGame() {
		sdk.exit(new FNSDK.Callback() {
			public void onResult(int code, String msg, Map<String, String> data) {
				// Any code other than OK leaves the game running.
				if (code == FNSDK.OK) {
					PluginManager.endGame();
				}
			}
		});
	}

	public boolean checkCanSwitchUser() {
		return sdk.canSwitchUser();
	}
}
