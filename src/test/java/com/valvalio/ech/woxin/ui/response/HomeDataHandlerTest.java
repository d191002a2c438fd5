package com.valvalio.ech.woxin.ui.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.utils.AppPrefs;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home reply (/home, node home_node) is split into one message per section: 4 popup, 5 welcome
 * image, 3 floors, 2 banners, 6 grid icons; 1 when the reply cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDataHandlerTest {

	private static final String REPLY = "{\"home_node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"resultObj\":{"
			+ "\"popInfo\":{\"id\":7,\"title\":\"公告\",\"content\":\"系统升级\",\"flag\":\"1\",\"url\":\"\",\"endTime\":1900000000000},"
			+ "\"welcomeBean\":{\"url\":\"http://wap.example/welcome\",\"title\":\"欢迎\",\"image\":\"http://img.example/w.png\"},"
			+ "\"homeFloorList\":[{\"login\":\"1\",\"styleId\":\"2\",\"show\":\"1\",\"homeTypeId\":1,\"moreUrl\":\"\",\"name\":\"公告栏\","
			+ "\"homeFloors\":[{\"name\":\"流量半价\",\"url\":\"http://wap.example/a\",\"login\":\"1\",\"sort\":1,\"type\":0}]},"
			+ "{\"login\":\"0\",\"styleId\":\"3\",\"show\":\"1\",\"homeTypeId\":2,\"name\":\"活动\"}],"
			+ "\"homeBannerList\":[{\"id\":\"11\",\"img\":\"http://img.example/b1.png\",\"url\":\"http://wap.example/b1\",\"login\":\"0\"},"
			+ "{\"id\":\"12\",\"img\":\"http://img.example/b2.png\",\"url\":\"http://wap.example/b2\",\"login\":\"1\"}],"
			+ "\"homeIcons\":[{\"id\":1,\"image\":\"http://img.example/i1.png\",\"name\":\"话费\"}]}}}";

	@Test
	public void sectionsArePostedWithTheirCodes() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new HomeDataHandler(rec).onSuccess(new JSONObject(REPLY));
		rec.drain();

		assertEquals(Arrays.asList(4, 5, 3, 2, 6), rec.whats);

		PopInfo pop = (PopInfo) rec.objOf(4);
		assertEquals(7, pop.getCode());
		assertEquals("公告", pop.getTitle());

		assertEquals("http://img.example/w.png", rec.objOf(5));
		assertEquals("http://wap.example/welcome", AppPrefs.getInstance().getWelcomeLinkUrl());

		List floors = (List) rec.objOf(3);
		assertEquals(2, floors.size());
		FloorEntity notices = (FloorEntity) floors.get(0);
		assertEquals(1, notices.getHomeTypeId());
		assertEquals("2", notices.getStyleId());
		assertTrue(notices.isEnabled());
		FloorEntity2 line = (FloorEntity2) notices.getHomeFloors().get(0);
		assertEquals("流量半价", line.getName());
		assertEquals("http://wap.example/a", line.getUrl());
		// the "login" flag of a floor item travels as its title
		assertEquals("1", line.getTitle());
		assertNull(((FloorEntity) floors.get(1)).getHomeFloors());

		assertEquals(2, ((List) rec.objOf(2)).size());
		assertEquals(1, ((List) rec.objOf(6)).size());
	}

	@Test
	public void replyWithoutHomeNodeReportsFailure() throws Exception {
		ReplyRecorder rec = new ReplyRecorder();
		new HomeDataHandler(rec).onSuccess(new JSONObject("{\"other_node\":{}}"));
		rec.drain();
		assertEquals(Arrays.asList(1), rec.whats);
	}
}
