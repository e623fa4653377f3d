/*
 * Receives the results WeChat hands back to the app and relays payment outcomes as an in-app
 * broadcast. The SDK handle is built in onCreate and given the launching intent, and onNewIntent
 * gives it each later intent, so every delivery can reach onResp. A payment response is logged,
 * mapped to a numeric status, broadcast with WEIXIN_ACTION to this package only, and then the
 * activity finishes.
 */
package com.alleren.dalretix.bd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.platformsdk.utils.ActivityUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WEIXIN_ACTION = "com.baidu.bdgame.sdk.weixin.action";

    public static final String RESULT_STATUS_KEY = "RESULT_STATUS";

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtils.requestOrientation(this);
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(this.getIntent(), this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // 5: pay response
        if (baseResp.getType() == 5) {
            Log.i(WXPayEntryActivity.class.getSimpleName(), String.valueOf(baseResp.errCode) + ", " + baseResp.errStr);
            Intent intent = new Intent();
            // Setting the package limits delivery of the status broadcast to receivers inside this
            // app.
            intent.setPackage(getPackageName());
            intent.setAction(WEIXIN_ACTION);
            intent.putExtra(RESULT_STATUS_KEY, toResultStatus(baseResp.errCode));
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Maps WeChat error codes to statuses: ERR_OK gives 0, a send failure, denied auth or
     * unsupported request gives 2, a user cancel gives 3, and any other code gives 1.
     */
    private int toResultStatus(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return 2;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 3;
            default:
                return 1;

        }
    }
}
