package com.test.sdk.func;

import air.hongsheng.weixin.debug.WeixinShare;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.example.youmengane.UmengHeartAnswer;
import com.example.youmengane.UmengLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * The class that AIR loads, named as the initializer in extension.xml.
 */
public class NativeExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new NativeContext();
	}

	@Override
	public void dispose() {
	}

	/** Holds one instance of each function, so that their state lasts from call to call. */
	public static class NativeContext extends FREContext {
		private final Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		public NativeContext() {
			functions.put(WeixinShare.NAME, new WeixinShare());
			functions.put(UmengLogin.TAG, new UmengLogin());
			functions.put(UmengHeartAnswer.TAG, new UmengHeartAnswer());
			functions.put(Qh360Login.TAG, new Qh360Login());
			functions.put(Qh360Pay.TAG, new Qh360Pay());
		}

		@Override
		public Map<String, FREFunction> getFunctions() {
			return functions;
		}

		@Override
		public void dispose() {
		}
	}
}
