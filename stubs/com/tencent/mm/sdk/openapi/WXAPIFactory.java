// Stand-in for the WeChat SDK's factory. Its IWXAPI reads a response from the intent's extras
// (BaseResp.EXTRA_TYPE, EXTRA_CODE, EXTRA_TEXT) and hands it to onResp; an intent without one
// calls nothing and gives false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(BaseResp.EXTRA_TYPE)) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra(BaseResp.EXTRA_TYPE, 0),
						intent.getIntExtra(BaseResp.EXTRA_CODE, BaseResp.ErrCode.ERR_COMM),
						intent.getStringExtra(BaseResp.EXTRA_TEXT)));
				return true;
			}
		};
	}
}
