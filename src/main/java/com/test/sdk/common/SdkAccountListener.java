package com.test.sdk.common;

/** Hears the 360 account screens' results. */
public interface SdkAccountListener {
	void onGotAuthorizationCode(String authorizationCode);

	void onGotError(int errCode);
}
