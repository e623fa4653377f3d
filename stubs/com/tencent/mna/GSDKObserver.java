// Stand-in for the Tencent GSDK's observer: the notifications the SDK hands back to the game.
package com.tencent.mna;

public interface GSDKObserver {
	void OnBatteryChangedNotify(int value0, int value1);

	void OnQueryKartinNotify(String value0, int nFetchRet, String value1, int value2, int nErrCode, int value3,
			int value4, String pKartinPara, int value5, int value6, String json, int value7, int value8,
			String value9, int value10, int value11, String value12, int value13, int value14, int value15,
			String value16, int value17, String value18, int value19);

	void OnStartSpeedNotify(int type, int flag, String desc);
}
