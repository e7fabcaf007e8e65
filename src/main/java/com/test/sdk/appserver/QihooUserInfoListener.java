/*
 * Callback handed the QihooUserInfo parsed from an app server answer.
 */
package com.test.sdk.appserver;

public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo userInfo);
}
