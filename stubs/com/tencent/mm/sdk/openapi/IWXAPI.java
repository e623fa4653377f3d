// Stand-in for the WeChat SDK's API: only handleIntent, which WeChat's result intents go through.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
