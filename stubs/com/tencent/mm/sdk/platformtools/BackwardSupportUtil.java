// Stand-in for the WeChat SDK's class of the same name, which no registry serves.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;

public class BackwardSupportUtil {
	public static class BitmapFactory {
		public static Bitmap decodeStream(InputStream stream) {
			return android.graphics.BitmapFactory.decodeStream(stream);
		}
	}
}
