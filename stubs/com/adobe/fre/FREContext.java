// Stand-in for the AIR runtime's class of the same name, which no registry serves. The host hands
// it the app's Activity, and it keeps every status event dispatched to ActionScript, in order.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	private Activity activity;
	private final List<String> statusEvents = new ArrayList<String>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Each event is kept and printed as "code: level". */
	public void dispatchStatusEventAsync(String code, String level) {
		String event = code + ": " + level;
		System.out.println("status event " + event);
		synchronized (statusEvents) {
			statusEvents.add(event);
		}
	}

	public List<String> getStatusEvents() {
		synchronized (statusEvents) {
			return new ArrayList<String>(statusEvents);
		}
	}
}
