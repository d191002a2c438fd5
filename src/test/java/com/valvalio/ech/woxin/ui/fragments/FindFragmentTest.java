package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The discover tab: the /find reply fills its floors, and taps on a tile, on a floor's "more"
 * link and on a shortcut open the page they carry.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

	private static String item(String name, String url, String login) {
		return "{\"name\":\"" + name + "\",\"url\":\"" + url + "\",\"login\":\"" + login
				+ "\",\"image\":\"\",\"sort\":1,\"type\":0}";
	}

	private static final String REPLY = "{\"find_node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"errorMessage\":\"\","
			+ "\"resultObj\":{\"score\":\"当前积分 1200\",\"findFloorList\":["
			+ "{\"homeTypeId\":10,\"styleId\":\"1\",\"show\":\"0\",\"moreUrl\":\"\",\"name\":\"便捷查询\",\"homeFloors\":["
			+ item("电费", "http://wap.example/df", "0") + "," + item("水费", "http://wap.example/sf", "0") + ","
			+ item("煤气", "http://wap.example/mq", "0") + "," + item("违章查询", "http://wap.example/wz", "1") + "]},"
			+ "{\"homeTypeId\":12,\"styleId\":\"1\",\"show\":\"0\",\"moreUrl\":\"http://wap.example/lehuo\",\"name\":\"乐活悦享\",\"homeFloors\":["
			+ item("电影票", "http://wap.example/dy", "0") + "," + item("彩票", "http://wap.example/cp", "0") + ","
			+ item("音乐", "http://wap.example/yy", "0") + "," + item("阅读", "http://wap.example/yd", "0") + "]}]}}}";

	private FragmentHostActivity host;
	private FindFragment find;

	@Before
	public void openDiscover() throws Exception {
		host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
		find = new FindFragment();
		host.show(find);
		shadowOf(Looper.getMainLooper()).idle();
		find.responseCallback.onSuccess(new JSONObject(REPLY));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(host).clearNextStartedActivities();
	}

	private Intent tap(int id) {
		find.getView().findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void replyFillsTheFloors() {
		assertEquals("当前积分 1200", find.headerText.getText().toString());
		assertEquals(View.VISIBLE, find.panelLayout1.getVisibility());
		assertEquals(View.VISIBLE, find.panelLayout4.getVisibility());
		assertEquals("乐活悦享", find.labelText3.getText().toString());
		assertEquals("彩票", ((TextView) find.getView().findViewById(R.id.card_text2)).getText().toString());
		// the first floor has no "more" link, the second has one
		assertEquals(View.GONE, find.panelText1.getVisibility());
		assertEquals(View.VISIBLE, find.panelText3.getVisibility());
	}

	@Test
	public void tileOpensItsPage() {
		Intent page = tap(R.id.card_layout2);
		assertEquals(WebViewAcitivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.example/cp", page.getStringExtra("url"));
		assertFalse(page.getBooleanExtra("isNeedLogin", true));
	}

	@Test
	public void utilityIconCarriesItsLoginFlag() {
		Intent page = tap(R.id.shortcut_icon4);
		assertEquals("http://wap.example/wz", page.getStringExtra("url"));
		assertTrue(page.getBooleanExtra("isNeedLogin", false));
	}

	@Test
	public void moreLinkOpensTheFloorsPage() {
		Intent page = tap(R.id.panel_text3);
		assertEquals("http://wap.example/lehuo", page.getStringExtra("url"));
		assertEquals("乐活悦享", page.getStringExtra("title"));
	}

	@Test
	public void nearbyHallShortcut() {
		Intent page = tap(R.id.shortcut_layout1);
		assertEquals("http://wap.carrier.example/near.thtml", page.getStringExtra("url"));
	}

	@Test
	public void emptyTileOpensNothing() {
		assertNull(tap(R.id.promotion_item1));
	}
}
