// Stand-in for the WeChat SDK's response: its type, error code and text, read from the intent
// extras named here by the stand-in's IWXAPI.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public static final String EXTRA_TYPE = "wx_resp_type";
	public static final String EXTRA_CODE = "wx_resp_code";
	public static final String EXTRA_TEXT = "wx_resp_text";

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_SENT_FAILED = -3;
		public static final int ERR_AUTH_DENIED = -4;
		public static final int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;
	private final int type;

	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
