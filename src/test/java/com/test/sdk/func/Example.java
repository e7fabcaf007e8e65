/*
 * Runs each ';'-separated call, written as a function name then comma-separated arguments, through
 * the rule's AirHost, and prints what it returned, the status events it dispatched and any new
 * toast.
 */
package com.test.sdk.func;

import com.adobe.fre.FREObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's example, which the plain test command does not run:
 * mvn -q test -Dtest=Example -Dcalls='wechat,1,wx0a1b2c3d,true;UmengHeartAnswer,level_up'
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Rule
	public final AirHost host = new AirHost();

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		for (String call : System.getProperty("calls", "").split(";")) {
			// A limit of -1 keeps trailing empty fields, so "f,a," passes "a" and "" rather than
			// just "a".
			String[] words = call.split(",", -1);
			// Counts taken before the call, so only this call's events and toast are printed.
			int events = host.context.getStatusEvents().size();
			int toasts = ShadowToast.shownToastCount();
			FREObject result = host.call(words[0], Arrays.copyOfRange(words, 1, words.length));
			// Lets asynchronous answers such as the token exchange land before the output is read.
			host.settle();
			System.out.println("== " + words[0] + " returned " + result);
			List<String> all = host.context.getStatusEvents();
			for (String event : all.subList(events, all.size())) {
				System.out.println("== event " + event);
			}
			if (ShadowToast.shownToastCount() > toasts) {
				System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
