// Stand-in for the WeChat SDK's class of the same name, which no registry serves.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
