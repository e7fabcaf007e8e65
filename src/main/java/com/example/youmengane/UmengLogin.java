/*
 * Maps an integer code to analytics session events: 1 reports a resume and turns on debug mode, 2
 * reports a pause, and any other value does nothing.
 */
package com.example.youmengane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.umeng.analytics.MobclickAgent;

public class UmengLogin implements FREFunction {
	public static final String TAG = "UmengLogin";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			// Any failure, such as a missing or non-integer argument, is swallowed, and null is
			// returned in every case.
			int loginState = args[0].getAsInt();
			switch (loginState) {
			case 1:
				MobclickAgent.onResume(context.getActivity().getBaseContext());
				MobclickAgent.setDebugMode(true);
				break;
			case 2:
				MobclickAgent.onPause(context.getActivity().getBaseContext());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			
		}
		return result;
	}

}
