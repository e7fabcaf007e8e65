/*
 * Reports one analytics event to MobclickAgent, using args[0] as the event id and the activity's
 * base context; the function always returns null and discards every exception.
 */
package com.example.youmengane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.umeng.analytics.MobclickAgent;

public class UmengHeartAnswer implements FREFunction {
	public static final String TAG = "UmengHeartAnswer";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			String eventId = args[0].getAsString();
			MobclickAgent.onEvent(context.getActivity().getBaseContext(),eventId);
		} catch (Exception e) {
			
		}
		return result;
	}

}
