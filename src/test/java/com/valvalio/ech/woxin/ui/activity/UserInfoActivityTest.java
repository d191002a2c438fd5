package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Personal profile: the client info rows from queryClientInfo, and the privilege layer of the star level. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule("{\"users\":{},\"public\":{"
			+ "\"clientInfo\":{\"name\":\"张三\",\"mobile\":\"13800000001\",\"city\":\"昆明\",\"netTime\":\"2010-05-01\","
			+ "\"brand\":\"全球通\",\"combo\":\"4G飞享套餐58元\",\"creditLine\":\"\"},"
			+ "\"realName\":{\"real\":\"true\"}},"
			+ "\"reads\":{\"/persInfoService queryClientInfo\":\"clientInfo\",\"/realNameRegistration queryRealName\":\"realName\"}}").loggedIn(0, false);
	private UserInfoActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return row(R.id.client_name).length() > 0;
			}
		}));
	}

	private String row(int id) {
		return ServerRule.text(activity.findViewById(id), R.id.layout_second_tv);
	}

	@Test
	public void theRowsShowTheClientInfo() {
		assertEquals("张三", row(R.id.client_name));
		assertEquals("13800000001", row(R.id.client_number));
		assertEquals("昆明", row(R.id.client_type));
		assertEquals("2010-05-01", row(R.id.client_status));
		assertEquals("全球通", row(R.id.client_address));
		assertEquals("4G飞享套餐58元", row(R.id.nick_favor));
		// An empty credit line reads 无.
		assertEquals("无", row(R.id.phone));
		assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
	}

	@Test
	public void onlyTheLayerOfTheStarLevelShows() {
		int[] layers = { R.id.prv_layer_0, R.id.prv_layer_1, R.id.prv_layer_2, R.id.prv_layer_3, R.id.prv_layer_4,
				R.id.prv_layer_5, R.id.prv_layer_6, R.id.prv_layer_7 };
		for (int i = 0; i < layers.length; i++) {
			assertEquals("layer " + i, i == 3 ? View.VISIBLE : View.GONE, activity.findViewById(layers[i]).getVisibility());
		}
	}

	@Test
	public void theStarQueryOpensThePrivilegePage() {
		activity.findViewById(R.id.query_btn).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), started.getComponent().getClassName());
		assertEquals("http://wap.starsea.example/XJYHZQ.thtml", started.getStringExtra("url"));
	}
}
