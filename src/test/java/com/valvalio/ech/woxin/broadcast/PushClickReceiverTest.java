package com.valvalio.ech.woxin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.service.pushservice.PushMessageModel;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.utils.DbFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping a pushed message's notification opens its screen and marks that stored message read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickReceiverTest {

	@Test
	public void tapOpensTheMessagesAndMarksTheStoredMessageRead() {
		Application app = RuntimeEnvironment.getApplication();
		DaoManager.getInstance().getMessageDao().deleteAll();
		DbFileUtils.saveMessage("c-201", "Flow offer", "500MB", "", "pushN", 0, "13800000001", "1");
		assertEquals(1, DbFileUtils.getUnreadMessageCount("13800000001"));

		PushMessageModel model = new PushMessageModel();
		model.setChannel("3");
		model.setContentId("c-201");
		model.setTime("20261216103000");
		model.setContenttitle("Flow offer");
		Intent tap = new Intent("com.service.pushservice.new.NOTI_ACTION");
		tap.putExtra("messages", model);
		new PushClickReceiver().onReceive(app, tap);

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("com.valvalio.ech.woxin.ui.message.MsgCenterActivity", opened.getComponent().getClassName());
		assertEquals(0, DbFileUtils.getUnreadMessageCount("13800000001"));
		assertEquals("com.jsmcc.message_refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
