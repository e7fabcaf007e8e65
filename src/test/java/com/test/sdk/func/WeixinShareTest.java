/*
 * Checks the wechat function, whose first argument picks the action: 1 registers the app id, 2
 * shares text, 3 opens WeChat, 4 reports status and 5 shares a webpage. WXAPIFactory.lastReq holds
 * the last request sent, so tests read its scene, message and transaction.
 */
package com.test.sdk.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
	@Rule
	public final AirHost host = new AirHost();

	@Test
	public void registers() {
		assertEquals("true", String.valueOf(host.call("wechat", "1", "wx0a1b2c3d", "true")));
	}

	@Test
	public void sharesTextToSessionOrTimeline() {
		host.call("wechat", "1", "wx0a1b2c3d", "true");
		assertEquals("true", String.valueOf(host.call("wechat", "2", "hello", "true")));
		// "true" sends to the chat session and "false" to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		assertEquals("hello", ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text);
		assertTrue(WXAPIFactory.lastReq.transaction.startsWith("text"));
		host.call("wechat", "2", "hello", "false");
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
	}

	@Test
	public void opensWeChat() {
		host.call("wechat", "1", "wx0a1b2c3d", "true");
		assertEquals("true", String.valueOf(host.call("wechat", "3")));
	}

	@Test
	public void reportsStatus() {
		// Type 4 needs no registration and returns a fixed prefix, then "+++", the package name,
		// "<<<" and the context's text.
		assertEquals("4100000+++" + host.activity.getPackageName() + "<<<" + host.context,
				String.valueOf(host.call("wechat", "4")));
	}

	@Test
	public void sharesWebpageWithThumbnail() {
		host.call("wechat", "1", "wx0a1b2c3d", "true");
		// Arguments are the scene flag, title, text, thumbnail path and page URL; the result joins
		// the activity's text and true.
		assertEquals(host.activity + "<<<<<<<<<<<true", String.valueOf(
				host.call("wechat", "5", "false", "Title", "Text", "/thumb.png", "https://example.com")));
		SendMessageToWX.Req req = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Title", req.message.title);
		assertEquals("https://example.com", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void typeThatIsNoNumberReturnsNull() {
		// getAsInt fails on "one", and the call then returns null.
		assertNull(host.call("wechat", "one", "wx0a1b2c3d", "true"));
	}
}
