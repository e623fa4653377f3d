/*
 * Bridges the cocos2d JavaScript game and Android. It forwards account, recharge and event-log
 * calls to a shared SdkssjjManager and reports device facts such as free memory, app version,
 * network type and public IPv4. It also shows native dialogs and calls back into JavaScript
 * through sendDataToJs. State lives in static fields: create builds the single instance, stores
 * the activity and builds the SDK manager, so it must run before any static wrapper. UI work is
 * posted to the activity's UI thread, while the HTTP helpers block whichever thread calls them.
 */
package org.syvovel.manager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ssjj.fnsdk.core.FNInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {
	/**
	 * Single instance; static wrappers such as endGame, restart and getMemory call through it.
	 */
	static PluginManager instance = null;
	/**
	 * Activity used by every static helper; while it is null, the dialog helpers show nothing,
	 * getNetState returns -1, getNetInfo returns null and copyToClipboard returns -1.
	 */
	static AppActivity activity = null;

	/**
	 * Replaced by _restart after the old one is destroyed; every SDK wrapper below reads whichever
	 * manager is current.
	 */
	private static SdkssjjManager sdkManager = null;

	/** The page that getV4IP reads this device's public IPv4 address from. */
	public static String v4IpLookupUrl = "http://pv.sohu.com/cityjson?ie=utf-8";

	private PluginManager(AppActivity _activity) {
		activity = _activity;
	}

	/**
	 * Only the first call builds the instance and stores its activity; later calls return the same
	 * instance and ignore their argument.
	 */
	public static PluginManager create(AppActivity activity) {
		if (instance == null) {
			instance = new PluginManager(activity);
			instance.initPlugin(activity);
		}
		return instance;
	}

	/**
	 * 初始化插件
	 */
	private void initPlugin(AppActivity activity) {
		sdkManager = new SdkssjjManager(activity);
	}

	/**
	 * brief call js function.
	 * 
	 * @param funcname
	 *            the name of js function
	 * @param str
	 *            the param
	 */
	public void sendDataToJs(String funcname, String str) {
		// Builds the statement funcname(str); with str inserted verbatim, so callers must quote
		// string arguments themselves. An empty str gives "funcname();".
		AppActivity.staticCallJs(funcname + "(" + str + ");");
	}

	/**
	 * 获得剩余内存
	 */
	long _getMemory() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Converts available bytes to whole MiB with integer division, so 3,221,225,472 bytes
		// gives 3072.
		return mi.availMem / 1024 / 1024;
	}

	/**
	 * 获得版本号
	 */
	String _getAppVersion() {
		// 获取packagemanager的实例
		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flags 0 asks for the basic package info only; versionName is the only field read
			// from it.
			packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String version = packInfo.versionName;
		Log.i("cc.loglogVersion", version);
		return version;
	}

	/**
	 * 获得版本号
	 */
	public int _getAppVersionCode() {
		// 获取packagemanager的实例
		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("cc.versionCode->", "" + packInfo.versionCode);
		// versionCode is the integer build number from this package's own info, as opposed to the
		// display string returned by _getAppVersion.
		return packInfo.versionCode;
	}

	/**
	 * Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP on the UI thread. If the
	 * launch activity is already in the task, the activities above it are closed.
	 */
	public void restartApplication() {
		final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		
		Runnable runRestartApplication = new Runnable() {
			@Override
			public void run() {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        activity.startActivity(intent);
			}
		};
		
		
		activity.runOnUiThread(runRestartApplication);
	}

	/**
	 * 显示错误提示
	 */
	public static void showUpdateFail(final String message, final int type) {
		Runnable runShowDialog = new Runnable() {
			@Override
			public void run() {
				if (activity != null && !activity.isFinishing()) {
					AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
					alertDialog.setTitle("提示");// 设置对话框的标题
					alertDialog.setMessage(message);
					alertDialog.setCancelable(false);
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case AlertDialog.BUTTON_NEGATIVE:
								break;
							case AlertDialog.BUTTON_POSITIVE:
								if (type == 0) {
									endGame();
								} else if (type == 1) {
									restart();
								}
								break;
							default:
								break;
							}
						}
					});
					alertDialog.show();// 显示对话
				}
			}
		};
		if (activity != null) {
			activity.runOnUiThread(runShowDialog);
		}
	}

	/**
	 * On the UI thread, destroys the SDK manager and then asks the engine to end; the empty
	 * argument yields cc.director.end();.
	 */
	public void _endGame() {
		Runnable runEndGame = new Runnable() {
			public void run() {
				sdkManager.destroy();
				sendDataToJs("cc.director.end", "");

			}
		};
		activity.runOnUiThread(runEndGame);
	}

	void _restart() {
		// Order matters: the old manager is destroyed before the JavaScript restart, and a fresh
		// SdkssjjManager is built afterwards so later wrapper calls reach the new one. The null
		// check lets this run even when no manager exists.
		Runnable runRestart = new Runnable() {
			public void run() {
				if (sdkManager != null) {
					sdkManager.destroy();
				}
				sendDataToJs("cc.game.restart", "");
				sdkManager = new SdkssjjManager(activity);
			}
		};
		activity.runOnUiThread(runRestart);
	}

	/**
	 * On the UI thread, creates the directory _path and an empty file _fileName inside it, leaving
	 * an existing file untouched. Failures are swallowed, so the caller gets no error signal.
	 */
	public void _createText(final String _path, final String _fileName) {
		Log.i("--createText--", "createText");
		Runnable run = new Runnable() {
			public void run() {
				File file = new File(_path);
				Log.i("createText", _path);
				if (!file.exists()) {//判断文件夹是否存在
					try {
						file.mkdirs();//如果不存在则创建文件夹
						Log.i("createText", "create dir success");
					} catch (Exception e) {
					}
				}
				File dFile = new File(_path + "/" + _fileName);
				if (!dFile.exists()) {//判断文件是否存在
					try {
						dFile.createNewFile();
						Log.i("createText", "create file success");
					} catch (Exception e) {
					}
				}
			}
		};
		activity.runOnUiThread(run);
	}

	public static void endGame() {
		instance._endGame();
	}

	public static void restart() {
		instance._restart();
	}

	public static int getMemory() {
		// Narrows the MiB count to int by parsing its decimal string.
		return Integer.parseInt(String.valueOf(instance._getMemory()));
	}

	/**
	 * Returns the body as a JSONObject only for HTTP 200 with valid JSON; any other status, a
	 * parse error or an IOException gives null. The finally block shuts down the client's
	 * connection manager on every path, and each call builds a new client.
	 */
	public static JSONObject httpGet(String url) {
		JSONObject result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity());
				try {
					result = new JSONObject(strResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Builds memory|network|ip, for example 512|WIFI|10.0.0.8. The network part is "no" when there
	 * is no active network, and the ip part is empty when the lookup fails.
	 */
	public static String getStuckMessage() {
		String memory = String.valueOf(instance._getMemory());
		String type = "no";

		int memInt = Integer.parseInt(memory);
		NetworkInfo networkInfo = getNetInfo();
		if (networkInfo != null) {
			type = networkInfo.getTypeName();
		}

		String ip4 = getV4IP();
		return String.valueOf(memInt) + "|" + type  + "|" + ip4;
	}

	/**
	 * Fetches the lookup page, reads all of it and returns the first dotted IPv4 address in the
	 * text. A non-200 status, no match or an I/O error returns an empty string.
	 */
	public static String getV4IP() {
		InputStream inStream = null;
		String ipLine = "";
		HttpURLConnection httpConnection = null;
		try {
			httpConnection = (HttpURLConnection) new URL(v4IpLookupUrl).openConnection();

			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				// Each octet alternative accepts 250-255, 200-249, 100-199 or 0-99 without a
				// leading zero, so every matched octet lies in 0-255.
				Pattern pattern = Pattern.compile(
						"((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
				Matcher matcher = pattern.matcher(strber.toString());
				if (matcher.find()) {
					ipLine = matcher.group();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The broad catch also covers disconnect, so cleanup errors are only printed and the
			// method still returns ipLine.
			try {
				if (inStream != null) {
					inStream.close();
				}
				httpConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("getNetIp", ipLine);

		return ipLine;
	}

	/**
	 * Returns the active network's ConnectivityManager type constant, such as TYPE_WIFI, or -1
	 * when there is no activity, service or active network.
	 */
	public static int getNetState() {
		int result = -1;

		if (activity != null) {
			ConnectivityManager connectMgr = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
				if (networkInfo != null) {
					result = networkInfo.getType();
				}
			}
		}

		return result;
	}

	/**
	 * Same lookup as getNetState, but returns the NetworkInfo itself, or null.
	 */
	public static NetworkInfo getNetInfo() {
		NetworkInfo result = null;

		if (activity != null) {
			ConnectivityManager connectMgr = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				result = connectMgr.getActiveNetworkInfo();
			}
		}

		return result;
	}

	/**
	 * An empty title becomes the default 系统提示, and an empty cancelText leaves out the second
	 * button. Confirm calls UpdateScene.showNativeDialogCallBack(id,0) in JavaScript and cancel
	 * calls it with 1, so id 7 gives (7,1). The dialog is not cancelable, so the back key does not
	 * close it.
	 */
	public static void showNativeDialog(final int id, String title, final String message, final String confirmText,
			final String cancelText) {
		final String tl = title.equals("") ? "系统提示" : title;
		if (activity != null) {
			Runnable runShowDialog = new Runnable() {
				@Override
				public void run() {
					if (activity != null && !activity.isFinishing()) {
						AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
						alertDialog.setTitle(tl);// 设置对话框的标题
						alertDialog.setMessage(message);
						alertDialog.setCancelable(false);
						alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, confirmText,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										instance.sendDataToJs("UpdateScene.showNativeDialogCallBack",
												id + "," + "0");
									}
								});
						if (!cancelText.equals("")) {
							alertDialog.setButton2(cancelText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									instance.sendDataToJs("UpdateScene.showNativeDialogCallBack",
											id + "," + "1");
								}
							});
						}
						alertDialog.show();// 显示对话
					}
				}
			};
			activity.runOnUiThread(runShowDialog);
		}
	}

	static String getAppVersion() {
		return instance._getAppVersion();
	}

	static int getAppVersionCode() {
		return instance._getAppVersionCode();
	}

	/**
	 * 登陆
	 */
	public static void login() {
		// Like every SDK wrapper below, this calls the current sdkManager, so create must have run
		// first.
		sdkManager.login();
	}

	/**
	 * 充值
	 * @param money 金额
	 * @param orderId 订单号
	 * @param id 编号
	 * @param roleName 角色名称
	 * @param roleId 角色ID
	 * @param roleLevel 角色等级
	 * @param productName 商品名称
	 */
	public static void recharge(String money, String orderId, String id, String roleName, String roleId,
			String roleLevel, String productName) {
		sdkManager.recharge(money, orderId, id, roleName, roleId, roleLevel, productName);
	}

	/**
	 * 登出
	 */
	public static void logout() {
		sdkManager.logout();
	}

	/**
	 * 设置服务器
	 * @param serverId serverid转为字符串传递
	 * @param serverName
	 */
	public static void setServer(String serverId, String serverName) {
		sdkManager.setServer(serverId, serverName);

	}

	/**
	 * 检查版本号
	 */
	public static void checkVersion() {
		sdkManager.checkVersion();
	}

	/**
	 * 获取用户昵称
	 * @return
	 */
	public static String getNickName() {
		return sdkManager.getLoginNickName();
	}

	/**
	 * 获取用户名
	 * @return
	 */
	public static String getUserName() {
		return sdkManager.getLoginName();
	}

	/**
	 * 获取UID
	 * @return
	 */
	public static String getUid() {
		return sdkManager.getUid();
	}

	/**
	 * 获取token
	 * @return
	 */
	public static String getToken() {
		return sdkManager.getToken();
	}

	/**
	 * 提交选服务器日志
	 * @param roleLevel 等级
	 * @param userName 名称
	 */
	public static void logSelectServer(String roleLevel, String userName) {
		sdkManager.logSelectServer(roleLevel, userName);

	}

	/**
	 * 创建角色
	 * @param roleId
	 * @param roleName
	 */
	public static void logCreateRole(String roleId, String roleName) {
		sdkManager.logCreateRole(roleId, roleName);
	}

	/**
	 * 进入游戏
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 */
	public static void logEnterGame(String roleId, String roleName, String roleLevel) {
		sdkManager.logEnterGame(roleId, roleName, roleLevel);
	}

	/**
	 * 角色等级
	 * @param roleLevel
	 */
	public static void logRoleLevel(String roleLevel) {
		sdkManager.logRoleLevel(roleLevel);
	}

	/**
	 * 退出游戏
	 */
	public static void quitGame() {
		sdkManager.quitGame();
	}

	/**
	 * 设置UID
	 * @param _uid
	 */
	public static void setUid(String _uid) {
		sdkManager.setUid(_uid);
	}

	/**
	 * 获取平台的PID
	 * @return 原始pid
	 */
	public static String getRawPid() {
		return FNInfo.getRawFNPid();
	}

	/**
	 * 获取渠道包的pid
	 * @return pid
	 */
	public static String getPid() {
		return FNInfo.getFNPid();
	}

	/**
	 * @return 验证服务器类型
	 */
	public static String getServerType() {
		return "waifang";
	}

	/**
	 * 复制文本到剪切板
	 * 
	 * @param text
	 * @return
	 */
	public static int copyToClipboard(final String text) {
		// Returns 0 as soon as the copy is posted to the UI thread, before the copy itself has
		// run. Returns -1 when there is no activity or posting throws. The clip is labelled Copied
		// Text.
		int result = -1;
		if (activity != null) {
			try {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ClipboardManager clipboard = (ClipboardManager) activity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Copied Text", text);
						clipboard.setPrimaryClip(clip);
					}
				};
				activity.runOnUiThread(runnable);
				result = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * LOG print
	 * @param msg
	 */
	public static void log(String msg) {
		Log.i("game", msg);
	}
	
	/**
	 * 是否允许切换用户
	 * 
	 * @return true: 允许; false: 不允许
	 */
	public static boolean checkCanSwitchUser() {
		return sdkManager.checkCanSwitchUser();
	}
	
	/**
	 * 将含有中文的字符串转换为unicode字符串
	 * 
	 * @param strText 待转换字符串
	 * @return 转换后的字符串，非ASCII字符以十进制编码表示
	 * @throws UnsupportedEncodingException
	 */
	public static String toUnicode(String strText) throws UnsupportedEncodingException {
        // Walks the string one char at a time: codes up to 128 are copied as they are, and higher
        // ones are written as decimal numbers. A comma goes before each decimal unless nothing has
        // been written yet, so 中a gives 20013a and a中 gives a,20013.
        char c;
        String strRet = "";
        int intAsc;
        for (int i = 0; i < strText.length(); i++) {
            c = strText.charAt(i);
            intAsc = c;
            if (intAsc > 128) {
                // 汉字
                if (!strRet.equals("")) {
                    strRet += ",";
                }
                strRet += intAsc;
            } else {
                strRet += c;
            }
        }
        return strRet;
    }
}
