package com.test.sdk.appserver;

import org.json.JSONException;
import org.json.JSONObject;

/** The token in the app server's answer, {"access_token":…,"user":{…}}. */
public class TokenInfo {
	private String accessToken;

	/** Null when the answer is null or no JSON object. */
	public static TokenInfo parseJson(String data) {
		if (data == null) {
			return null;
		}
		try {
			TokenInfo tokenInfo = new TokenInfo();
			tokenInfo.accessToken = new JSONObject(data).optString("access_token");
			return tokenInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}
}
