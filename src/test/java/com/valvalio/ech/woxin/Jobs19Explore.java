package com.valvalio.ech.woxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Jobs19Explore {
	@Test
	public void explore() throws Exception {
		AppServer server = new AppServer(0, new File("stubs/server/data")).start();
		server.useAsProxy();
		File dir = new File("target/screens19");
		dir.mkdirs();
		try {
			Activity login = Robolectric.buildActivity(com.valvalio.ech.woxin.ui.activity.LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
			((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
			login.findViewById(R.id.btn_login).performClick();
			for (int i = 0; i < 100 && !login.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("logged in " + login.isFinishing() + " " + MainApplication.userInfo);
			String[] screens = System.getProperty("screens", "BillAndDetailActivity,RealTimeBillActivity,fee.FeeBillActivity,HouseTaoCanActivity,PkgRemainActivity").split(",");
			int n = 1;
			for (String s : screens) {
				Class<? extends Activity> cls = Class.forName("com.valvalio.ech.woxin.ui.activity." + s).asSubclass(Activity.class);
				Activity a;
				try {
					a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
				} catch (Throwable t) {
					System.out.println("== CRASH " + s);
					t.printStackTrace(System.out);
					continue;
				}
				long end = System.currentTimeMillis() + 4000;
				while (System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
					Thread.sleep(50);
				}
				AppStart.show(a, new File(dir, (n++) + "-" + s + ".png"), s);
				Intent next;
				while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					System.out.println("   started: " + next);
				}
			}
		} finally {
			server.stop();
		}
	}
}
