package com.valvalio.ech.woxin.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.DaoManager;
import com.valvalio.ech.woxin.db.dao.localdb.LocalMsg;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.model.DbEntryWrapper;
import com.valvalio.ech.woxin.model.UserInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The message list of one category: the user's and everyone's messages of that category are shown,
 * and select all / mark read / delete act on the selected rows in the local database only.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterDetailActivityTest {

	private static final String MOBILE = "13800000000";
	private MsgCenterDetailActivity screen;
	private MessageDao dao;

	private static LocalMsg msg(String title, String typeId, String mobile, String time) {
		LocalMsg m = new LocalMsg();
		m.setTitle(title);
		m.setType(typeId);
		m.setExtra(mobile);
		m.setTime(time);
		m.setState(0);
		m.setUrl("");
		return m;
	}

	@Before
	public void openCategory() {
		UserInfo user = new UserInfo();
		user.setMobile(MOBILE);
		MainApplication.userInfo = user;
		dao = DaoManager.getSession().getMessageDao();
		dao.deleteAll();
		dao.insert(msg("话费账单已出", "1", MOBILE, "2016-07-01 10:00:00"));
		dao.insert(msg("全网公告", "1", "", "2016-07-02 10:00:00"));
		dao.insert(msg("别人的消息", "1", "13900000000", "2016-07-03 10:00:00"));
		dao.insert(msg("积分到账", "2", MOBILE, "2016-07-04 10:00:00"));

		Intent intent = new Intent().putExtra("msg_title", "账单提醒").putExtra("msg_type_id", "1");
		screen = Robolectric.buildActivity(MsgCenterDetailActivity.class, intent).setup().get();
		idle();
	}

	@After
	public void logout() {
		MainApplication.userInfo = null;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<DbEntryWrapper> rows() {
		return (List<DbEntryWrapper>) screen.detailAdapter.getMsgDetailMsg();
	}

	private int readCount() {
		int n = 0;
		for (LocalMsg m : dao.loadAll()) {
			if (m.getState() != null && m.getState().intValue() == 1) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void showsTheUsersAndEveryonesMessagesOfTheCategoryNewestFirst() {
		assertEquals("账单提醒", ((TextView) screen.findViewById(R.id.titlewidget_text_view)).getText().toString());
		assertEquals(2, rows().size());
		assertEquals("全网公告", rows().get(0).getTitle());
		assertEquals("话费账单已出", rows().get(1).getTitle());
	}

	@Test
	public void selectAllTogglesEveryRow() {
		screen.findViewById(R.id.select_text).performClick();
		idle();
		assertTrue(screen.allSelected);
		assertTrue(rows().get(0).isFlagged() && rows().get(1).isFlagged());

		screen.findViewById(R.id.select_icon).performClick();
		idle();
		assertFalse(screen.allSelected);
		assertFalse(rows().get(0).isFlagged() || rows().get(1).isFlagged());
	}

	@Test
	public void markReadWritesOnlySelectedRows() {
		rows().get(1).setFlagged(true);
		screen.findViewById(R.id.mark_read).performClick();
		idle();
		assertEquals(1, readCount());
		List<LocalMsg> read = dao.queryBuilder().where(MessageDao.Properties.State.eq(1)).list();
		assertEquals("话费账单已出", read.get(0).getTitle());
		// the category and owner of the row survive the update
		assertEquals("1", read.get(0).getType());
		assertEquals(MOBILE, read.get(0).getExtra());
	}

	@Test
	public void deleteNeedsASelection() {
		screen.findViewById(R.id.delete).performClick();
		idle();
		assertEquals("必须先选择一条数据", ShadowToast.getTextOfLatestToast());
		assertEquals(4, dao.loadAll().size());
	}

	@Test
	public void deleteAllSelectedLeavesOtherCategoriesAndUsers() {
		screen.findViewById(R.id.select_text).performClick();
		idle();
		screen.findViewById(R.id.delete).performClick();
		idle();
		assertEquals(0, rows().size());
		assertEquals(2, dao.loadAll().size());
		assertFalse(screen.findViewById(R.id.delete).isEnabled());
	}
}
