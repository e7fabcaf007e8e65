/*
 * Drives Qh360Login through AirHost, where the first argument picks login (1), switch account (2)
 * or quit (3), and checks the 360 screen opened by its function_code extra, the status events, the
 * login state in Constants, dialogs and toasts. Matrix.setAnswer replaces one screen's answer;
 * otherwise the default answer gives a code the app server turns into a token.
 */
package com.test.sdk.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.Constants;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Qh360LoginTest {
	@Rule
	public final AirHost host = new AirHost();

	/**
	 * Takes the next started intent, checks it targets ContainerActivity, and returns its
	 * function_code, or 0 when the extra is absent.
	 */
	private int openedScreen() {
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getIntExtra("function_code", 0);
	}

	private boolean logged(String message) {
		return ShadowLog.getLogsForTag(Qh360Login.TAG).stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void loginExchangesTheCodeForAToken() throws Exception {
		host.call("Qh360Login", "1", "true", "false");
		host.settle();
		assertEquals(1, openedScreen());
		List<String> events = host.context.getStatusEvents();
		// Five events: the start first, the authorization code at index 2, and last the app
		// server's raw JSON.
		assertEquals(5, events.size());
		assertEquals("login: 开始登陆", events.get(0));
		String code = events.get(2).substring("login: ".length());
		// AppServer answers "token-" plus the code, e.g. code abc gives token-abc, and a user id
		// from the code's unsigned hash, which is never empty, so isValid holds.
		assertEquals("token-" + code, Constants.mTokenInfo.getAccessToken());
		assertTrue(Constants.mQihooUserInfo.isValid());
		assertTrue(events.get(4).startsWith("Qh360Login: {\"access_token\":\"token-" + code));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("获取玩家信息成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchAccountExchangesWithoutDialog() throws Exception {
		host.call("Qh360Login", "2", "false", "false");
		host.settle();
		// Switching account opens screen 14 and, unlike login, shows no dialog and dispatches only
		// two events.
		assertEquals(14, openedScreen());
		List<String> events = host.context.getStatusEvents();
		assertEquals(2, events.size());
		assertEquals("login: 获得mTokenTask", events.get(0));
		assertTrue(events.get(1).startsWith("Qh360Login: "));
		assertTrue(Constants.mTokenInfo.getAccessToken().startsWith("token-"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void quitPollsUntilTheGameMayExit() throws Exception {
		host.call("Qh360Login", "3", "false");
		// The screen, toast and first event come synchronously; the exit is logged only after
		// settle lets the main looper run.
		assertEquals(9, openedScreen());
		assertEquals("Quit game", ShadowToast.getTextOfLatestToast());
		assertEquals("Qh360Quit: 1", host.context.getStatusEvents().get(0));
		host.settle();
		assertTrue(logged("doGameKillProcessExit"));
	}

	@Test
	public void badLoginAnswersStartNoExchange() throws Exception {
		// An answer with a non-zero errno and one that is not JSON must both give a null code and
		// start no exchange.
		for (String answer : new String[] {"{\"errno\":1,\"data\":{\"code\":\"c\"}}", "not json"}) {
			Matrix.setAnswer(1, answer);
			host.call("Qh360Login", "1", "false", "false");
			host.settle();
			assertTrue(host.context.getStatusEvents().contains("login: null"));
			assertFalse(host.context.getStatusEvents().contains("login: 获得mTokenTask"));
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void failedExchangeKeepsNoLoginAndSaysSo() throws Exception {
		// With the server stopped the request fails, so the task hands nulls to the listener;
		// Constants stays null because starting a login clears it.
		host.appServer.stop(0);
		host.call("Qh360Login", "1", "false", "false");
		host.settle();
		assertNull(Constants.mTokenInfo);
		assertNull(Constants.mQihooUserInfo);
		assertFalse(host.context.getStatusEvents().stream().anyMatch(e -> e.startsWith("Qh360Login")));
		assertEquals("login: 获取玩家信息失败", host.context.getStatusEvents().get(4));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quitChoicesOtherThanExit() throws Exception {
		// Each case pairs the quit screen's answer with the event it should give; with no "which"
		// no event is expected, and the label is shown as a toast.
		String[][] cases = {{"{\"which\":0,\"label\":\"More\"}", "Qh360Quit: 0"},
				{"{\"which\":2,\"label\":\"Back\"}", "Qh360Quit: 2"}, {"{\"label\":\"None\"}", null}};
		for (String[] c : cases) {
			Matrix.setAnswer(9, c[0]);
			int before = host.context.getStatusEvents().size();
			host.call("Qh360Login", "3", "false");
			host.settle();
			List<String> events = host.context.getStatusEvents();
			assertEquals(c[1], events.size() == before ? null : events.get(before));
		}
		assertEquals("None", ShadowToast.getTextOfLatestToast());
		assertFalse(logged("doGameKillProcessExit"));
	}
}
