// Stand-in for the Umeng analytics SDK's class of the same name: the served SDK fails verification
// under Robolectric and reports only to its maker's servers. This one prints each call and keeps
// the session, the debug flag and each event's count, for the host to read back.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static boolean sessionOpen;
	private static boolean debugMode;
	private static final Map<String, Integer> events = new HashMap<String, Integer>();

	public static void onResume(Context context) {
		sessionOpen = true;
		System.out.println("analytics: session opened");
	}

	public static void onPause(Context context) {
		sessionOpen = false;
		System.out.println("analytics: session closed");
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		System.out.println("analytics: debug mode " + debug);
	}

	public static void onEvent(Context context, String eventId) {
		Integer count = events.get(eventId);
		events.put(eventId, count == null ? 1 : count + 1);
		System.out.println("analytics: event " + eventId + " counted " + events.get(eventId));
	}

	public static boolean isSessionOpen() {
		return sessionOpen;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static int getEventCount(String eventId) {
		Integer count = events.get(eventId);
		return count == null ? 0 : count;
	}
}
