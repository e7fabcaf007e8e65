/*
 * Drives Qh360Pay through AirHost: type 1 opens the pay screen, type 2 pays by SMS without a
 * screen. Matrix.setAnswer(2, …) replaces the pay screen's JSON answer.
 */
package com.test.sdk.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.Constants;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Qh360PayTest {
	/**
	 * Player name, player id, amount, product name, product id and order id, in the order Qh360Pay
	 * takes them after the type.
	 */
	private static final String[] ORDER = {"player", "uid7", "600", "Gems", "gem60", "order1"};
	@Rule
	public final AirHost host = new AirHost();

	/**
	 * Builds eleven arguments: type 1, the order, then "true", the fixed-amount flag, "false" and
	 * the SMS flag; the call must return null.
	 */
	private void pay(String fixed, String smsPay) {
		String[] args = new String[11];
		args[0] = "1";
		System.arraycopy(ORDER, 0, args, 1, ORDER.length);
		args[7] = "true";
		args[8] = fixed;
		args[9] = "false";
		args[10] = smsPay;
		assertNull(host.call("Qh360Pay", args));
	}

	@Test
	public void payOpensThePayScreenWithTheOrder() throws Exception {
		host.call("Qh360Login", "1", "false", "false");
		host.settle();
		shadowOf(host.activity).getNextStartedActivity();
		int before = host.context.getStatusEvents().size();
		pay("true", "true");
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("function_code", 0));
		assertEquals(Constants.mTokenInfo.getAccessToken(), intent.getStringExtra("access_token"));
		assertEquals(Constants.mQihooUserInfo.getId(), intent.getStringExtra("qihoo_user_id"));
		assertEquals("600", intent.getStringExtra("amount"));
		assertEquals("order1", intent.getStringExtra("app_order_id"));
		assertTrue(intent.hasExtra("cp_id"));
		List<String> events = host.context.getStatusEvents();
		events = events.subList(before, events.size());
		// The first event echoes all ten arguments after the type, joined by ten '<' characters.
		assertEquals("pay: player<<<<<<<<<<uid7<<<<<<<<<<600<<<<<<<<<<Gems<<<<<<<<<<gem60<<<<<<<<<<"
				+ "order1<<<<<<<<<<true<<<<<<<<<<true<<<<<<<<<<false<<<<<<<<<<true", events.get(0));
		// With the default answer the result is reported as -1 in the second-to-last event.
		assertEquals("Qh360Pay: -1", events.get(events.size() - 2));
	}

	@Test
	public void smsPayReportsItsAnswer() {
		String[] args = {"2", ORDER[0], ORDER[1], ORDER[2], ORDER[3], ORDER[4], ORDER[5], "false", "true"};
		assertNull(host.call("Qh360Pay", args));
		// SMS pay opens no screen and reports its answer without settle.
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertEquals("pay: 开始短信支付", host.context.getStatusEvents().get(0));
		assertTrue(host.context.getStatusEvents().contains("Qh360Pay: -1"));
		assertTrue(ShadowLog.getLogsForTag(Qh360Pay.TAG).stream()
				.anyMatch(l -> l.msg.startsWith("sms pay result:{\"error_code\":-1")));
	}

	@Test
	public void payAnswersAreMapped() {
		// Error codes 0, 1 and -1 each map to their own pay event, while -2 has no mapping and is
		// passed on as the raw code.
		String[][] cases = {{"0", "pay: 支付成功"}, {"1", "pay: 支付失败"}, {"-1", "pay: 支付取消"},
				{"-2", "Qh360Pay: -2"}};
		for (String[] c : cases) {
			Matrix.setAnswer(2, "{\"error_code\":" + c[0] + ",\"error_msg\":\"low balance\"}");
			pay("false", "false");
			Intent intent = shadowOf(host.activity).getNextStartedActivity();
			// Without a fixed amount the screen gets the "0" default, and without SMS pay there is
			// no cp_id extra.
			assertEquals(Constants.DEMO_NOT_FIXED_PAY_MONEY_AMOUNT, intent.getStringExtra("amount"));
			assertFalse(intent.hasExtra("cp_id"));
			List<String> events = host.context.getStatusEvents();
			assertEquals(c[1], events.get(events.size() - 1));
		}
		// Each answer's error_msg is shown as a toast.
		assertEquals("low balance", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooFewArgumentsOpenNoScreen() {
		// Two arguments are too few: no screen opens and null comes back.
		assertNull(host.call("Qh360Pay", "1", "player"));
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}
}
