/*
 * Checks UmengLogin, where 1 opens an analytics session in debug mode and 2 or 3 leave it closed,
 * and UmengHeartAnswer, which counts one event under the id given and nothing when no id is
 * passed.
 */
package com.test.sdk.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {
	@Rule
	public final AirHost host = new AirHost();

	@Test
	public void loginOpensAndClosesTheSession() {
		host.call("UmengLogin", "1");
		assertTrue(MobclickAgent.isSessionOpen());
		assertTrue(MobclickAgent.isDebugMode());
		host.call("UmengLogin", "2");
		assertFalse(MobclickAgent.isSessionOpen());
		host.call("UmengLogin", "3");
		assertFalse(MobclickAgent.isSessionOpen());
	}

	@Test
	public void heartAnswerCountsTheEvent() {
		// The count is read first rather than assumed zero, since MobclickAgent keeps its state in
		// static members.
		int before = MobclickAgent.getEventCount("level_up");
		assertNull(host.call("UmengHeartAnswer", "level_up"));
		assertEquals(before + 1, MobclickAgent.getEventCount("level_up"));
		assertNull(host.call("UmengHeartAnswer"));
		assertEquals(before + 1, MobclickAgent.getEventCount("level_up"));
	}
}
