// Stand-in for the WeChat SDK's interface of the same name, which no registry serves.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	boolean isWXAppSupportAPI();

	boolean openWXApp();
}
