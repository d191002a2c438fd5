package com.valvalio.ech.woxin.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.model.UserInfo;
import com.valvalio.ech.woxin.ui.response.MessageTypeTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre: the categories the server sends (/home queryMessagesType) are stored, listed
 * in their order with the newest message and unread count of each, and a category with messages
 * opens its list.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

	private static final String MOBILE = "13800000000";
	private static final String TYPES = "{\"messageType_Node\":{\"resultCode\":\"1\",\"errorCode\":\"\",\"resultObj\":["
			+ "{\"fTypeId\":\"2\",\"fSort\":2,\"fTypeName\":\"优惠活动\"},"
			+ "{\"fTypeId\":\"1\",\"fSort\":1,\"fTypeName\":\"账单提醒\"}]}}";

	private MsgCenterActivity screen;

	@Before
	public void openMessageCentre() throws Exception {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		MainApplication.userInfo = user;
		DaoManager.getSession().getMessageDao().deleteAll();
		DaoManager.getSession().getMessageTypeDao().deleteAll();
		LocalMsg bill = new LocalMsg();
		bill.setTitle("话费账单已出");
		bill.setType("1");
		bill.setExtra(MOBILE);
		bill.setTime("2016-07-01 10:00:00");
		bill.setState(0);
		DaoManager.getSession().getMessageDao().insert(bill);
		// offline: the activity makes no request of its own; the reply is handed in below
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		screen = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		new MessageTypeTask(screen.handler).onSuccess(new JSONObject(TYPES));
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && !(screen.msgList.size() == 2
				&& ((MessageTypeItem) screen.msgList.get(0)).getMsg() != null)) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@After
	public void logout() {
		MainApplication.userInfo = null;
	}

	@Test
	public void categoriesAreListedInTheirOrderWithNewestMessage() {
		assertEquals(2, screen.msgList.size());
		MessageTypeItem first = (MessageTypeItem) screen.msgList.get(0);
		assertEquals("账单提醒", first.getName());
		assertEquals("话费账单已出", first.getMsg().getTitle());
		assertEquals(1, first.getUnReadMsgNumByType());
		MessageTypeItem second = (MessageTypeItem) screen.msgList.get(1);
		assertEquals("优惠活动", second.getName());
		assertNull(second.getMsg());
		assertEquals(2, DaoManager.getSession().getMessageTypeDao().loadAll().size());
	}

	@Test
	public void emptyCategoryStaysClosed() {
		screen.onItemClick(null, null, 1, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.msgList.size() == 2);
	}
}
