package com.valvalio.ech.woxin.ui.activity.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.IconItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Live monitor: the poller samples per-app bytes every second, lists the growth since the last sample, and
 * stops when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTraffic.class)
public class FlowMoniAcitvityTest {

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.installPackage(UidTraffic.internetApp("com.example.video", "视频", 10081));
		UidTraffic.set(10081, 4096, 2048);
	}

	@Test
	public void growthOfAnAppIsListedAndSamplingStopsWhenTheScreenCloses() throws Exception {
		ActivityController<FlowMoniAcitvity> c = Robolectric.buildActivity(FlowMoniAcitvity.class).setup();
		FlowMoniAcitvity a = c.get();
		for (int i = 0; i < 50 && a.historyList.isEmpty(); i++) {
			Thread.sleep(20); // the first sample only takes the baselines
		}
		UidTraffic.set(10081, 4096 + 3 * 1024 * 1024, 2048 + 1536);
		View empty = a.findViewById(R.id.empty_list_view);
		for (int i = 0; i < 100 && empty.getVisibility() != View.GONE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// the sample that saw the growth: a receive item and a send item
		List sample = null;
		for (Object o : new ArrayList(a.historyList)) {
			if (!((List) o).isEmpty()) {
				sample = (List) o;
			}
		}
		assertEquals(2, sample.size());
		assertEquals("3MB", ((IconItem) sample.get(0)).getDesc());
		assertEquals("1KB", ((IconItem) sample.get(1)).getDesc());
		// the icon strip keeps the latest item per app
		assertEquals(1, a.allFlowItems.size());
		assertEquals("视频", ((IconItem) a.allFlowItems.get(0)).getLabel());
		assertEquals(View.GONE, empty.getVisibility());

		c.pause().stop().destroy();
		a.poller.join(1000);
		assertFalse(a.poller.isAlive());
	}

	@Test
	public void appsUnderOneKilobyteAreNotSampled() {
		UidTraffic.set(10081, 4096, 512);
		FlowMoniAcitvity a = Robolectric.buildActivity(FlowMoniAcitvity.class).get();
		assertTrue(a.getTrafficList().isEmpty());
		UidTraffic.set(10081, 8192, 2048);
		assertTrue(a.getTrafficList().isEmpty()); // first sample: baselines only
		UidTraffic.set(10081, 8192, 2048 + 700);
		assertEquals(1, a.getTrafficList().size());
		assertEquals("700Byte", ((IconItem) a.allFlowItems.get(0)).getDesc());
	}
}
