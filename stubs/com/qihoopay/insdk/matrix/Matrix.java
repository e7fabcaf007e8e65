// Stand-in for the 360 game SDK's class of the same name, which no registry serves; 360's sign-in
// and billing are not rebuilt. Each screen answers as its user would when done: login (1) and
// switch account (14) as a signed-in user with a fresh authorization code, quit (9) with a fixed
// choice, the pay screens (2 and 19) unpaid; other screens answer nothing.
package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Matrix {
	private static final Map<Integer, String> answers = new HashMap<Integer, String>();

	/** For tests only: the answer that the screen with this function_code gives; null restores it. */
	public static void setAnswer(int functionCode, String answer) {
		if (answer == null) {
			answers.remove(functionCode);
		} else {
			answers.put(functionCode, answer);
		}
	}

	/** Opens the intent's screen, then answers as it would. */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		execute(context, intent, callback);
	}

	/** Answers as the intent's screen would, without opening it. */
	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		System.out.println("360 SDK: screen " + functionCode + " " + intent.getExtras());
		String answer = answers.get(functionCode);
		if (answer == null) {
			switch (functionCode) {
			case 1:
			case 14:
				answer = "{\"errno\":0,\"data\":{\"code\":\"" + UUID.randomUUID() + "\"}}";
				break;
			case 9:
				answer = "{\"which\":1,\"label\":\"Quit game\"}";
				break;
			case 2:
			case 19:
				answer = "{\"error_code\":-1,\"error_msg\":\"unpaid\"}";
				break;
			default:
				break;
			}
		}
		if (answer != null && callback != null) {
			System.out.println("360 SDK: answers " + answer);
			callback.onFinished(answer);
		}
	}

	/** The app's key; the app's package name stands in for it. */
	public static String getAppKey(Context context) {
		return context.getPackageName();
	}
}
