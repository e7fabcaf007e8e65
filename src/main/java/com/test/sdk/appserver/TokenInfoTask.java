package com.test.sdk.appserver;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.test.sdk.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Exchanges an authorization code for a token and the user at the game's app server. */
public class TokenInfoTask {
	private static final String TAG = "TokenInfoTask";
	private volatile boolean mCancelled;

	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	/**
	 * Asks the app server off the main thread, and hands its answer to the listener on the main
	 * thread; a failed request hands on nulls.
	 */
	public void doRequest(final FREContext fre, final String authorizationCode, final String appKey,
			final TokenInfoListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = null;
				try {
					data = get(Constants.APP_SERVER_URL + "/token?code="
							+ URLEncoder.encode(authorizationCode, "UTF-8") + "&app_key="
							+ URLEncoder.encode(appKey, "UTF-8"));
				} catch (IOException e) {
					Log.w(TAG, "token request failed", e);
				}
				final String answer = data;
				fre.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!mCancelled) {
							listener.onGotTokenInfo(TokenInfo.parseJson(answer),
									QihooUserInfo.parseJson(answer), answer);
						}
					}
				});
			}
		}).start();
	}

	public void doCancel() {
		mCancelled = true;
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
