// Stand-in for the WeChat SDK's request base: WeChat's requests carry nothing the app reads.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
