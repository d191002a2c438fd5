package com.valvalio.ech.woxin;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.FileCache;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only. Starts the server stand-in, then the app as a phone would, from the
 * manifest's application and launcher, following each started activity; prints each screen's visible
 * texts and writes its PNG to target/screens/. Where a screen waits for a person, it taps the visible view
 * whose text is in -Dstart.tap (default: the guide's enter button) and taps away the overlays named by
 * -Dstart.tapAway (default: the home guide). It starts twice: a first run (guide, then home) and a later run
 * (splash, then home), before which the number and password of -Dstart.login (default 13800000001:123456, a
 * user of stubs/server/data/store.json; empty for none) are kept as a login with "remember me" keeps them.
 * Each screen waits up to -Dstart.wait ms (default 8000) for its requests and delays. Run: mvn test
 * -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class AppStart {

	static final int MAX_SCREENS = 6;
	static final int WIDTH = 480, HEIGHT = 800;

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			main.setClassName(app, found.get(0).activityInfo.name);
			File dir = new File("target/screens");
			dir.mkdirs();
			System.out.println("== first run");
			int n = follow(new Intent(main), dir, 1);
			if (!String.class.getModule().isOpen("java.io", AppStart.class.getModule())) {
				// the later run shows the splash downloaded during the first; Robolectric decodes a file through
				// FileDescriptor's private field, which needs --add-opens java.base/java.io=ALL-UNNAMED
				System.out.println("== no later run: the JVM lacks --add-opens java.base/java.io=ALL-UNNAMED");
				return;
			}
			// a later run: the guide was seen; with a saved number and password as LoginHandler keeps them
			// after a login with "remember me", the start logs in before home
			String login = System.getProperty("start.login", "13800000001:123456");
			if (login.length() > 0) {
				String[] mp = login.split(":", 2);
				FileCache.getDefault(app).put("loginMobile", mp[0]);
				FileCache.getDefault(app).put(mp[0] + "_secretPwd",
						Base64Codec.encode(CipherUtils.encrypt("KEY_HERE", mp[1].getBytes("UTF-8"))));
			}
			System.out.println("== later run" + (login.length() > 0 ? " (saved login " + login.split(":")[0] + ")" : ""));
			follow(new Intent(main), dir, n);
			System.out.println("== logged in: " + (MainApplication.userInfo != null ? MainApplication.userInfo.getMobile() : "no"));
		} finally {
			server.stop();
		}
	}

	/** Starts next and follows each activity it starts; returns the number for the next screen. */
	static int follow(Intent next, File dir, int n) throws Exception {
		for (int shown = 0; next != null && shown < MAX_SCREENS; shown++, n++) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			String name = n + "-" + cls.getSimpleName();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next);
			Activity activity = controller.get();
			try {
				controller.setup();
				// the screen's own requests and delays run here (the splash waits 2 s, home loads over the network)
				next = runUntilNextActivity(Long.getLong("start.wait", 8000L));
			} catch (RuntimeException e) {
				// the screen as far as it got, then the crash
				try {
					tapAway(activity);
					show(activity, new File(dir, name + "-crash.png"), name + " (crashed)");
				} catch (RuntimeException again) {
					System.out.println("   (no picture: " + again + ")");
				}
				throw e;
			}
			if (next == null) {
				tapAway(activity);
			}
			show(activity, new File(dir, name + ".png"), name);
			if (next == null) {
				View tap = findByText(activity.getWindow().getDecorView(), System.getProperty("start.tap", "立即体验"));
				if (tap != null) {
					System.out.println("   (tap: " + ((TextView) tap).getText() + ")");
					tap.performClick();
					next = runUntilNextActivity(Long.getLong("start.wait", 8000L));
				}
			}
		}
		return n;
	}

	/** Taps away the overlays that wait for a tap to go away (the home guide: two taps). */
	static void tapAway(Activity activity) {
		for (String id : System.getProperty("start.tapAway", "home_guide").split(",")) {
			View overlay = findById(activity, id);
			for (int i = 0; overlay != null && overlay.getVisibility() == View.VISIBLE && i < 3; i++) {
				System.out.println("   (tap away: " + id + ")");
				overlay.performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** Lays the screen out at the phone's size, writes its PNG and prints its visible texts, by section. */
	static void show(Activity activity, File png, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		screenshot(root, png);
		System.out.println("== screen " + name);
		for (String text : visibleTexts(root)) {
			System.out.println("   " + text);
		}
		// named parts of the screen (the home tab and the bottom menu)
		for (String id : System.getProperty("start.sections", "home_band_layout,bottom_band_layout").split(",")) {
			View part = findById(activity, id);
			if (part != null && part.getVisibility() == View.VISIBLE) {
				System.out.println("   -- " + id + ": " + visibleTexts(part, 0, 0, part.getWidth(), part.getHeight()));
			}
		}
		System.out.println("   (png: " + png + ")");
	}

	static View findById(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return id == 0 ? null : activity.findViewById(id);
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

	/** The texts of the views that lie on the screen (after screenshot's layout), in drawing order. */
	static List<String> visibleTexts(View root) {
		return visibleTexts(root, 0, 0, WIDTH, HEIGHT);
	}

	/** The texts of view and its children that show inside the box (w, h) at the view's offset (x, y). */
	static List<String> visibleTexts(View view, int x, int y, int w, int h) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE || x >= w || y >= h || x + view.getWidth() <= 0
				|| y + view.getHeight() <= 0) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				out.addAll(visibleTexts(child, x + child.getLeft() - group.getScrollX(),
						y + child.getTop() - group.getScrollY(), w, h));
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
		root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
