package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.history.HistoryManager;
import com.valvalio.ech.woxin.model.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Service search: hot words fill the three buttons, a found keyword goes into the history, and the
 * history shows when the input is empty until it is cleared; offline, the error panel shows. The
 * search against the server is in HomeEntriesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ServiceInfo service(String name) {
		ServiceInfo s = new ServiceInfo();
		s.setName(name);
		s.setDescription("http://wap.portal.example/" + name);
		return s;
	}

	/** No network: the screen sends nothing (and so nothing leaves loopback). */
	@Before
	public void offline() {
		ServerRule.offline();
	}

	@Test
	public void offlineTheHotWordsGiveWayToTheErrorPanel() {
		HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		assertFalse(ServerRule.showsError(a.loadingLayout));
		ServerRule.idleFor(1000);
		assertTrue(ServerRule.showsError(a.loadingLayout));
	}

	@Test
	public void hotWordsFillTheButtonsAndATapTypesTheWord() {
		HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		List hot = new ArrayList();
		hot.add(service("流量包"));
		hot.add(service("彩铃"));
		new SearchResultHandler(a).handleMessage(Message.obtain(null, 22, hot));

		Button first = (Button) a.findViewById(R.id.btn_1);
		assertEquals("流量包", first.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_3).getVisibility());

		first.performClick();
		assertEquals("流量包", a.searchInput.getText().toString());
		// typing switches the buttons to the three search categories
		assertEquals("业务类", first.getText().toString());
		// a tap on the title bar's back first clears the word, a second one closes the screen
		a.findViewById(R.id.title_widget_back_layout).performClick();
		assertEquals("", a.searchInput.getText().toString());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.title_widget_back_layout).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void foundKeywordIsKeptInHistoryUntilCleared() {
		HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		a.searchInput.setText("宽带");
		List found = new ArrayList();
		found.add(service("宽带办理"));
		a.uiHandler.handleMessage(Message.obtain(null, 1011, found));
		idle();
		assertTrue(HistoryManager.getInstance().existsKey("宽带"));

		a.searchInput.setText("");
		idle();
		assertTrue(a.historyList.contains("宽带"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_search_clear_history).getVisibility());

		a.findViewById(R.id.btn_search_clear_history).performClick();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.core_dialog_confirm).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(HistoryManager.getInstance().existsKey("宽带"));
		assertEquals(0, a.historyList.size());
		assertEquals(View.GONE, a.findViewById(R.id.btn_search_clear_history).getVisibility());
	}
}
