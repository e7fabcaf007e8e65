package com.test.sdk.appserver;

/** Hears the app server's answer to a token exchange; all three are null when it failed. */
public interface TokenInfoListener {
	void onGotTokenInfo(TokenInfo tokenInfo, QihooUserInfo userInfo, String data);
}
