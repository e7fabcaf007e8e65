package com.test.sdk.func;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import appserver.AppServer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.qihoopay.insdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;
import com.test.sdk.Constants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The AIR app's part, under Robolectric: it makes the app's Activity, loads the initializer that
 * extension.xml names, creates one context and calls its functions by name. Beside it runs the
 * stand-in app server, which Constants is pointed at. Each test, and the example, has its own.
 */
public class AirHost extends ExternalResource {
	public Activity activity;
	public FREContext context;
	public HttpServer appServer;

	@Override
	protected void before() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// As on a phone, the activity manager reports the game's own task on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		String descriptor = new String(Files.readAllBytes(Paths.get("extension.xml")),
				StandardCharsets.UTF_8);
		String initializer = descriptor.replaceAll("(?s).*<initializer>(.*)</initializer>.*", "$1");
		FREExtension extension = (FREExtension) Class.forName(initializer.trim())
				.getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext(null);
		context.setActivity(activity);
		appServer = AppServer.start(0);
		Constants.APP_SERVER_URL = "http://" + appServer.getAddress().getHostString() + ":"
				+ appServer.getAddress().getPort();
	}

	public FREObject call(String name, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = new FREObject(args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}

	/** Lets the main looper and background work run: a second, and 20 on the looper's clock. */
	public void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			Thread.sleep(20);
		}
	}

	@Override
	protected void after() {
		appServer.stop(0);
		for (int functionCode : new int[] {1, 2, 9}) {
			Matrix.setAnswer(functionCode, null);
		}
	}
}
