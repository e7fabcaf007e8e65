package com.test.sdk.appserver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The 360 user in the app server's answer, {"user":{"id":…}}. */
public class QihooUserInfo {
	private String id;

	/** Null when the answer is null or has no user. */
	public static QihooUserInfo parseJson(String data) {
		if (data == null) {
			return null;
		}
		try {
			QihooUserInfo userInfo = new QihooUserInfo();
			userInfo.id = new JSONObject(data).getJSONObject("user").optString("id");
			return userInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}
}
