package com.valvalio.ech.woxin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only. Starts the server stand-in, then the app as a phone would, from the
 * manifest's application and launcher, following each started activity; prints each screen's visible
 * texts and writes its PNG to target/screens/. Where a screen waits for a person, it taps the visible view
 * whose text is in -Dstart.tap (default: the guide's enter button). Run: mvn test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static final int MAX_SCREENS = 6;

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		try {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			Intent next = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
			File dir = new File("target/screens");
			dir.mkdirs();
			for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(cls, next).setup().get();
				next = runUntilNextActivity(5000);
				String name = n + "-" + cls.getSimpleName();
				System.out.println("== screen " + name);
				for (String text : visibleTexts(activity.getWindow().getDecorView())) {
					System.out.println("   " + text);
				}
				screenshot(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
				if (next == null) {
					View tap = findByText(activity.getWindow().getDecorView(), System.getProperty("start.tap", "立即体验"));
					if (tap != null) {
						System.out.println("   (tap: " + ((TextView) tap).getText() + ")");
						tap.performClick();
						next = runUntilNextActivity(5000);
					}
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the main looper and the network run for up to maxMillis, until an activity is started. */
	static Intent runUntilNextActivity(long maxMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + maxMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static List<String> visibleTexts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(visibleTexts(group.getChildAt(i)));
			}
		}
		return out;
	}

	static View findByText(View view, String texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && Arrays.asList(texts.split(",")).contains(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), texts);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void screenshot(View root, File file) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
