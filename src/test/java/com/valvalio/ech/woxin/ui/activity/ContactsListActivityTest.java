package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Contact browser rules: numbers keep their digits only, and the letter index jumps to the first
 * name whose pinyin starts with the letter; over the phone's contacts, the list follows the pinyin sort key,
 * the letter bar jumps there and the search box keeps the names starting with the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

	private ContentResolver cr;

	@Before
	public void phone() throws Exception {
		cr = PhoneContacts.install();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	static String shown(List list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			FriendInfo f = (FriendInfo) o;
			sb.append(sb.length() == 0 ? "" : ", ").append(f.getFriendName()).append(':').append(f.getFriendNumber());
		}
		return sb.toString();
	}

	private static void type(EditText box, String text) {
		box.setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browsesThePhoneContactsByPinyinAndSearch() {
		PhoneContacts.add(cr, "张三", "+86 138-0000-0001");
		PhoneContacts.add(cr, "李四", "13900000002");
		PhoneContacts.add(cr, "Anna", "150 0000 0005");
		PhoneContacts.add(cr, "王五", "13700000003");
		PhoneContacts.add(cr, "Bob", "N/A");
		ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.contacts_list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Anna:15000000005, 李四:13900000002, 王五:13700000003, 张三:13800000001", shown(a.contacts));

		a.onResult("W");
		TextView hint = (TextView) a.findViewById(R.id.textDialog);
		assertEquals("W", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(2, a.findPositionByLetter("W"));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
		assertEquals(View.GONE, hint.getVisibility());

		EditText search = (EditText) a.findViewById(R.id.contacts_search);
		type(search, "an");
		assertEquals("Anna:15000000005", shown(a.contacts));
		assertEquals(1, list.getAdapter().getCount());
		type(search, "张");
		assertEquals("张三:13800000001", shown(a.contacts));
		type(search, "x");
		assertEquals(0, list.getAdapter().getCount());
		type(search, "");
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void emptyPhoneShowsTheEmptyView() {
		ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.contacts_list);
		assertEquals(a.findViewById(R.id.contacts_list_splitview), list.getEmptyView());
	}

	private static FriendInfo friend(String name) {
		FriendInfo f = new FriendInfo();
		f.setFriendName(name);
		return f;
	}

	@Test
	public void numbersKeepDigitsOnly() {
		ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class).get();
		assertEquals("8613812345678", a.extractDigits("+86 138-1234 5678"));
	}

	@Test
	public void letterIndexFollowsPinyin() {
		ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class).get();
		a.contacts = new ArrayList();
		a.contacts.add(friend("Anna"));
		a.contacts.add(friend("李四"));
		a.contacts.add(friend("王五"));
		a.contacts.add(friend("张三"));
		assertEquals(1, a.findPositionByLetter("L"));
		assertEquals(3, a.findPositionByLetter("Z"));
		assertEquals(0, a.findPositionByLetter("A"));
		// no match jumps to the top
		assertEquals(0, a.findPositionByLetter("Q"));
	}
}
