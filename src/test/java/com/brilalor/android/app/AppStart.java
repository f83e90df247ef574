package com.brilalor.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (not a test; see the README): starts the back-end stand-in with one user
 * (-Dstart.email, -Dstart.password), starts the app from its launcher, waits out the splash and
 * follows the screens it opens, then prints the screen reached with its texts and saves a
 * screenshot (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.backEnd().store().addUser(System.getProperty("start.email", "demo@example.com"),
				System.getProperty("start.password", "demo"), "Demo", "User");
		System.out.println("BACK END: " + Host.backEnd().url());
		Activity activity = Host.launch();
		for (Activity next = activity; next != null; next = Host.next(activity)) {
			activity = next;
			Host.waitUntil(() -> true);
			Thread.sleep(2500);
			Host.waitUntil(() -> true);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("SCREEN: " + activity.getClass().getName());
		System.out.print(Host.texts(root));
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("start.png", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREENSHOT: " + png);
		Host.backEnd().stop();
	}
}
