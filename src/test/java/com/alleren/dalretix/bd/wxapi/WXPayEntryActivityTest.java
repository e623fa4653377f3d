/*
 * Runs WXPayEntryActivity under Robolectric with intents whose extras the WXAPI handler turns into
 * a response. A response of type 5 must broadcast WEIXIN_ACTION to the app's package with a mapped
 * status and finish the activity. Other intents must send nothing and leave it open.
 */
package com.alleren.dalretix.bd.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	/**
	 * handleIntent reads a response only when EXTRA_TYPE is present, so every intent built here is
	 * handled.
	 */
	private static Intent response(int type, int code) {
		return new Intent().putExtra(BaseResp.EXTRA_TYPE, type).putExtra(BaseResp.EXTRA_CODE, code)
				.putExtra(BaseResp.EXTRA_TEXT, "text");
	}

	private static List<Intent> broadcasts() {
		// The shadow application records broadcasts across the whole test, so each check reads the
		// last one.
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void payResultIsBroadcastToTheAppAndFinishes() {
		// Each pair is an error code and its expected status, for example ERR_USER_CANCEL (-2) to
		// 3.
		int[][] codes = { { BaseResp.ErrCode.ERR_OK, 0 }, { BaseResp.ErrCode.ERR_USER_CANCEL, 3 },
				{ BaseResp.ErrCode.ERR_AUTH_DENIED, 2 }, { BaseResp.ErrCode.ERR_COMM, 1 } };
		for (int[] code : codes) {
			WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, response(5, code[0]))
					.setup().get();
			Intent sent = broadcasts().get(broadcasts().size() - 1);
			assertEquals(WXPayEntryActivity.WEIXIN_ACTION, sent.getAction());
			assertEquals("com.alleren.dalretix.bd", sent.getPackage());
			assertEquals(code[1], sent.getIntExtra(WXPayEntryActivity.RESULT_STATUS_KEY, -1));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void otherResponsesSendNothingAndANewIntentIsHandled() {
		ActivityController<WXPayEntryActivity> controller = Robolectric
				.buildActivity(WXPayEntryActivity.class, response(1, BaseResp.ErrCode.ERR_OK)).setup();
		// An empty intent has no EXTRA_TYPE, so handleIntent returns false and nothing is called.
		controller.newIntent(new Intent());
		assertTrue(broadcasts().isEmpty());
		assertFalse(controller.get().isFinishing());

		controller.newIntent(response(5, BaseResp.ErrCode.ERR_SENT_FAILED));
		// ERR_SENT_FAILED (-3) maps to 2, the same as ERR_AUTH_DENIED. get(0) works because the
		// type 1 response earlier sent nothing.
		assertEquals(2, broadcasts().get(0).getIntExtra(WXPayEntryActivity.RESULT_STATUS_KEY, -1));
		assertTrue(controller.get().isFinishing());
	}
}
