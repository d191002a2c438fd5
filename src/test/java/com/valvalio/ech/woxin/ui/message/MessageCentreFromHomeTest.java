package com.valvalio.ech.woxin.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre from the start of the path: the "my" tab's message entry opens the message centre, which asks
 * the server stand-in for the categories (/home queryMessagesType) and lists them with the local
 * messages; a category opens its list, and a tapped message is saved read with its other columns
 * kept and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreFromHomeTest {

	@Rule
	public ServerRule server = new ServerRule().loggedIn(0, false);
	private MessageDao dao;

	@Before
	public void setUp() throws Exception {
		// the bundled menu DB, installed as on first start (the home's bottom bar reads it)
		ServerRule.bundledDb("TAB_MY");
		dao = DaoManager.getSession().getMessageDao();
		dao.deleteAll();
		DaoManager.getSession().getMessageTypeDao().deleteAll();
		LocalMsg msg = new LocalMsg();
		msg.setMsgId("m-7");
		msg.setTitle("12月账单已出");
		msg.setContent("本月话费86.50元");
		msg.setType("1");
		msg.setExtra(ServerRule.MOBILE);
		msg.setSender("10086");
		msg.setTime("2026-12-01 09:00:00");
		msg.setUrl("http://wap.example/bill/12");
		msg.setState(0);
		dao.insert(msg);
	}

	@Test
	public void messageEntryListsTheCategoriesAndATapReadsTheMessage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment my = home.getSupportFragmentManager().findFragmentByTag("TAB_MY");
		shadowOf(home).clearNextStartedActivities();
		my.getView().findViewById(R.id.message_panel).performClick();
		Intent centre = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgCenterActivity.class.getName(), centre.getComponent().getClassName());

		final MsgCenterActivity list = Robolectric.buildActivity(MsgCenterActivity.class, centre).setup().get();
		final JSONArray types = server.store().getJSONObject("public").getJSONArray("messageTypes");
		assertTrue(ServerRule.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.msgList.size() == types.length() && ((MessageTypeItem) list.msgList.get(0)).getMsg() != null;
			}
		}));
		MessageTypeItem first = (MessageTypeItem) list.msgList.get(0);
		assertEquals("1", first.getTypeId());
		assertEquals(1, first.getUnReadMsgNumByType());
		assertEquals(types.length(), DaoManager.getSession().getMessageTypeDao().loadAll().size());

		list.onItemClick(null, null, 0, 0);
		Intent category = shadowOf(list).getNextStartedActivity();
		assertEquals(MsgCenterDetailActivity.class.getName(), category.getComponent().getClassName());

		MsgCenterDetailActivity detail = Robolectric.buildActivity(MsgCenterDetailActivity.class, category).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, detail.detailAdapter.getCount());
		detail.onItemClick(null, null, 0, 0);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewAcitivty.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.example/bill/12", page.getStringExtra("url"));

		LocalMsg saved = dao.loadAll().get(0);
		assertEquals(Integer.valueOf(1), saved.getState());
		assertEquals("m-7", saved.getMsgId());
		assertEquals("1", saved.getType());
		assertEquals(ServerRule.MOBILE, saved.getExtra());
		assertEquals("10086", saved.getSender());
		assertEquals("本月话费86.50元", saved.getContent());
	}
}
