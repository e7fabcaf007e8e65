// Stand-in for the 360 game SDK's interface of the same name, which no registry serves.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
