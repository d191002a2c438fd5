package com.valvalio.ech.woxin.ui.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.PhoneContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The multi-contact picker over the phone's contacts: taps toggle contacts up to the "count" limit,
 * the count view hands the chosen numbers to the callback set before the start, cancel hands none.
 */
@RunWith(RobolectricTestRunner.class)
public class MutilContactActivityTest {

	private List chosen;

	@Before
	public void phone() throws Exception {
		ContentResolver cr = PhoneContacts.install();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		PhoneContacts.add(cr, "张三", "+86 138-0000-0001");
		PhoneContacts.add(cr, "李四", "13900000002");
		PhoneContacts.add(cr, "Anna", "15000000005");
		chosen = null;
		MutilContactActivity.setSelectionCallback(new SelectionCallback() {
			@Override
			public void onContactsSelected(List contacts) {
				chosen = new ArrayList(contacts);
				Collections.sort(chosen);
			}
		});
	}

	private static MutilContactActivity start(int count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MutilContactActivity.class).putExtra("count", count);
		MutilContactActivity a = Robolectric.buildActivity(MutilContactActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static int row(MutilContactActivity a, String name) {
		for (int i = 0; i < a.contacts.size(); i++) {
			if (name.equals(((ContactInfo) a.contacts.get(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	private static void tap(MutilContactActivity a, String name) {
		a.contactList.performItemClick(null, row(a, name), 0);
	}

	@Test
	public void picksUpToTheLimitAndReturnsTheNumbers() {
		MutilContactActivity a = start(2);
		assertEquals(3, a.contactList.getAdapter().getCount());
		TextView count = (TextView) a.findViewById(R.id.person_count);
		assertEquals("0/2", count.getText().toString());
		assertFalse(count.isEnabled());

		tap(a, "张三");
		tap(a, "Anna");
		tap(a, "李四"); // over the limit: ignored
		assertEquals("2/2", count.getText().toString());
		tap(a, "Anna"); // a second tap unselects
		tap(a, "李四");
		assertTrue(count.isEnabled());

		count.performClick();
		assertEquals("[13800000001, 13900000002]", chosen.toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancelReturnsNothing() {
		MutilContactActivity a = start(-1);
		tap(a, "张三");
		a.findViewById(R.id.add_contact).performClick();
		assertNull(chosen);
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchKeepsNamesStartingWithTheText() {
		MutilContactActivity a = start(-1);
		((EditText) a.findViewById(R.id.search_input)).setText("an");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.contactList.getAdapter().getCount());
		assertEquals("15000000005", ((ContactInfo) a.contacts.get(0)).getMibile());
	}
}
