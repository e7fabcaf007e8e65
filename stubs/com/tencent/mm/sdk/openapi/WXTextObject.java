// Stand-in for the WeChat SDK's class of the same name, which no registry serves.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;
}
