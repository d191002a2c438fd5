package com.valvalio.ech.woxin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.MessageType;
import com.valvalio.ech.woxin.model.MessageTypeItem;
import com.valvalio.ech.woxin.setup.DatabaseInitializer;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message store: pushed messages saved per mobile (or for everyone), found again, marked
 * read by id and counted per category; and the data-update script run on ecmcc.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DbFileUtilsTest {
	private String tag;

	@Before
	public void setUp() throws Exception {
		// the local database lives for the whole run, so each test uses its own ids
		tag = String.valueOf(System.nanoTime());
		AppConfig.dbDir = RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/db";
		ServerRule.freshDb();
	}

	private void addType(String typeId, String name, long order) {
		MessageType t = new MessageType();
		t.setTypeId(typeId);
		t.setName(name);
		t.setOrder(order);
		DaoManager.getSession().getMessageTypeDao().insertOrReplace(t);
	}

	@Test
	public void messagesBelongToTheirMobileOrToEveryone() {
		DbFileUtils.saveMessage("m1" + tag, "账单提醒", "本月账单已出", null, "pushN", 0, "13800000001", "t" + tag);
		DbFileUtils.saveMessage("m2" + tag, "公告", "系统维护", null, "pushN", 0, "", "t" + tag);

		assertTrue(DbFileUtils.isMessageExists("13800000001", "m1" + tag));
		assertFalse(DbFileUtils.isMessageExists("13800000002", "m1" + tag));
		assertTrue(DbFileUtils.isMessageExists("13800000002", "m2" + tag));
	}

	@Test
	public void markingReadByIdLowersTheUnreadCounts() {
		String mobile = "139" + tag.substring(tag.length() - 8);
		int before = DbFileUtils.getUnreadMessageCount(mobile);
		addType("svc" + tag, "服务", 1);
		DbFileUtils.saveMessage("a" + tag, "流量提醒", "已用80%", null, "pushN", 0, mobile, "svc" + tag);
		DbFileUtils.saveMessage("b" + tag, "话费提醒", "余额不足", null, "pushN", 0, mobile, "svc" + tag);
		assertEquals(before + 2, DbFileUtils.getUnreadMessageCount(mobile));

		assertEquals(1L, DbFileUtils.updateMessageState("a" + tag, 1));
		assertEquals(before + 1, DbFileUtils.getUnreadMessageCount(mobile));
		assertEquals(0L, DbFileUtils.updateMessageState("none" + tag, 1));

		MessageTypeItem item = null;
		List<MessageTypeItem> types = DbFileUtils.queryMessageTypes(mobile);
		for (MessageTypeItem t : types) {
			if (("svc" + tag).equals(t.getTypeId())) {
				item = t;
			}
		}
		assertEquals("服务", item.getName());
		assertEquals(1, item.getUnReadMsgNumByType());
		assertTrue(item.getMsg() != null);
		assertEquals("svc" + tag, DbFileUtils.findMessageType("svc" + tag).getTypeId());
		assertNull(DbFileUtils.findMessageType("nothing" + tag));
	}

	@Test
	public void aShownPopupIsRecordedByItsCode() {
		assertFalse(DbFileUtils.isFileAvailable(null, "p" + tag));
		DbFileUtils.saveMessage("p" + tag, "活动", "新用户礼包", null, null, 1, null, "1");
		assertTrue(DbFileUtils.isFileAvailable(null, "p" + tag));
	}

	@Test
	public void dataUpdateScriptRunsWhollyOrNotAtAll() throws Exception {
		DatabaseInitializer.copyDatabase();
		assertEquals("1", DbFileUtils.getDbVersion("ecmcc.db"));

		File bad = new File(AppConfig.dbDir, "bad" + tag + ".hs");
		write(bad, "UPDATE T_DATA_VERSION SET VERSION='9';\nINSERT INTO NO_SUCH_TABLE VALUES (1);\n");
		assertEquals(DbFileUtils.DB_SCRIPT_FAILED, DbFileUtils.checkDb(bad.getPath()));
		assertEquals("1", DbFileUtils.getDbVersion("ecmcc.db"));

		File good = new File(AppConfig.dbDir, "good" + tag + ".hs");
		write(good, "UPDATE T_DATA_VERSION SET VERSION='2';\n"
				+ "INSERT INTO T_BIS_TYPE (ID,NAME,SORT) VALUES (9,'宽带;固话',9);\n");
		assertEquals(DbFileUtils.DB_OK, DbFileUtils.checkDb(good.getPath()));
		assertEquals("2", DbFileUtils.getDbVersion("ecmcc.db"));

		assertEquals(DbFileUtils.DB_NO_SCRIPT, DbFileUtils.checkDb(new File(AppConfig.dbDir, "missing.hs").getPath()));
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
