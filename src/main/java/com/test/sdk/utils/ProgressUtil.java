/*
 * Wraps ProgressDialog: show returns the dialog it opens, and dismiss does nothing for null or a
 * hidden dialog, so repeated calls are harmless.
 */
package com.test.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
	public static ProgressDialog show(Context context, String title, String message) {
		return ProgressDialog.show(context, title, message);
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
