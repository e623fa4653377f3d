/*
 * Wraps the GSDKPlatform calls the game uses and receives its callbacks. The constructor stores
 * the context and registers this object as the observer, so it must run before InitGsdk, which
 * passes that context on. GoFront and GoBack do nothing until InitGsdk has set the flag.
 */
package org.syvovel.manager;

import android.content.Context;
import android.util.Log;

import com.tencent.mna.GSDKObserver;
import com.tencent.mna.GSDKPlatform;

import org.cocos2dx.javascript.AppActivity;

public class TencentIno implements GSDKObserver {
	public static Context mContext = null;
	private static boolean m_bInitGsdk = false;
	public TencentIno(Context context) {
		mContext = context;
		GSDKPlatform.GSDKSetObserver(this);
	}
	public static void InitGsdk(String qqappid,int zoneid,String tcloudkey) {
		GSDKPlatform.GSDKInit(mContext,qqappid,false,1,true,false,tcloudkey);
		// zoneid is only written to the log; it is not passed to the SDK.
		Log.i("dalretix_cocos","初始化SDK "+ zoneid +" "+qqappid);
		m_bInitGsdk = true;
	}
	
	public static void GoFront()
	{
		if(m_bInitGsdk){
			GSDKPlatform.GSDKGoFront();
		}
	}
	public static void GoBack()
	{
		if(m_bInitGsdk){
			GSDKPlatform.GSDKGoBack();
		}
	} 
	
	@Override
	public void OnBatteryChangedNotify(int value0, int value1) {
	}


	@Override
	public void OnQueryKartinNotify(
			String value0,
			int nFetchRet,
			String value1,
			int value2,
			int nErrCode,
			int value3,
			int value4,
			String pKartinPara,
			int value5,
			int value6, String json,
			int value7,
            int value8,
			String value9, int value10,
            int value11,
			String value12, int value13,
            int value14, int value15,
			String value16, int value17,
			String value18, int value19) {
	}
	
	/**
	 * 加速通知
	 * @param type
	 * @param flag 加速结果
	 * @param desc 描述
	 */
	@Override
	public void OnStartSpeedNotify(int type, int flag, String desc) {
		Log.i("dalretix_cocos", "加速结果:"+flag);
		// Forwards only flag to JavaScript as sdkApi.gSDKStartCallBack(flag); type and desc are
		// dropped.
		AppActivity.staticCallJs("sdkApi.gSDKStartCallBack("+ flag +");");
	}

}
