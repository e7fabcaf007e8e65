// Stand-in for the WeChat SDK's class of the same name, which no registry serves. Its api plays an
// installed WeChat app: it prints each request handed to it and keeps the last one.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

public class WXAPIFactory {
	/** The last request that WeChat was handed, by any api. */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;

			@Override
			public boolean registerApp(String id) {
				if (!TextUtils.isEmpty(id)) {
					registeredId = id;
				}
				System.out.println("WeChat: app " + appId + " registered as " + registeredId);
				return registeredId != null;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registeredId == null) {
					return false;
				}
				WXMediaMessage msg = req.message;
				Object media = msg.mediaObject;
				System.out.println("WeChat: scene " + req.scene + ", transaction " + req.transaction
						+ ", title " + msg.title + ", description " + msg.description
						+ (media instanceof WXTextObject ? ", text " + ((WXTextObject) media).text
								: ", url " + ((WXWebpageObject) media).webpageUrl)
						+ ", thumbnail " + (msg.thumbData == null ? 0 : msg.thumbData.length) + " bytes");
				lastReq = req;
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean openWXApp() {
				System.out.println("WeChat: opened");
				return true;
			}
		};
	}
}
