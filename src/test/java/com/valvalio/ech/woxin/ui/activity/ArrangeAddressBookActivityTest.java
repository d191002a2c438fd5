package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.Contact;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Duplicate-name contacts, reached from the address-book screen's title button: same-name contacts
 * are grouped; merge keeps one contact holding every number, delete keeps the first contact only.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeAddressBookActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	private ContentResolver cr;

	@Before
	public void phone() throws Exception {
		cr = PhoneContacts.install();
		PhoneContacts.add(cr, "张三", "13800000001");
		PhoneContacts.add(cr, "李四", "13900000002");
		PhoneContacts.add(cr, "张三", "13700000003", "13600000004");
		PhoneContacts.add(cr, "Anna", "15000000005");
		PhoneContacts.add(cr, "Anna", "15100000006");
		PhoneContacts.add(cr, "Anna", "15200000007");
	}

	private static ListAdapter groups(ArrangeAddressBookActivity a) {
		return ((ListView) a.findViewById(R.id.arrange_addressbook_listview)).getAdapter();
	}

	private static void press(ArrangeAddressBookActivity a, int row, int button) {
		ListView list = (ListView) a.findViewById(R.id.arrange_addressbook_listview);
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addressBookTitleOpensDuplicatesAndMergeJoinsThem() {
		AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		book.findViewById(R.id.title_widget_right_layout).performClick();
		Intent next = shadowOf(book).getNextStartedActivity();
		assertEquals(ArrangeAddressBookActivity.class.getName(), next.getComponent().getClassName());

		ArrangeAddressBookActivity a = Robolectric.buildActivity(ArrangeAddressBookActivity.class, next).setup().get();
		assertEquals(2, groups(a).getCount());
		press(a, 0, R.id.arrange_addaddress);

		assertEquals("张三:13800000001,13700000003,13600000004; 李四:13900000002; "
				+ "Anna:15000000005; Anna:15100000006; Anna:15200000007", PhoneContacts.dump(cr));
		assertEquals(1, groups(a).getCount());
	}

	@Test
	public void groupsHoldEveryContactOfANameOnce() {
		ArrangeAddressBookActivity a = Robolectric.buildActivity(ArrangeAddressBookActivity.class).setup().get();
		ListAdapter adapter = groups(a);
		assertEquals(2, adapter.getCount());
		List zhang = (List) adapter.getItem(0);
		List anna = (List) adapter.getItem(1);
		assertEquals(2, zhang.size());
		assertEquals(3, anna.size());
		assertEquals("13700000003\n13600000004", ((Contact) zhang.get(1)).getPhoneNum());
		for (Object c : anna) {
			assertEquals("Anna", ((Contact) c).getName());
		}
	}

	@Test
	public void deleteKeepsTheFirstOfTheNameOnly() {
		ArrangeAddressBookActivity a = Robolectric.buildActivity(ArrangeAddressBookActivity.class).setup().get();
		press(a, 1, R.id.arrange_deleteaddress);
		assertEquals("张三:13800000001; 李四:13900000002; 张三:13700000003,13600000004; Anna:15000000005",
				PhoneContacts.dump(cr));
		assertEquals(1, groups(a).getCount());
	}

	@Test
	public void noDuplicatesShowsNoGroups() {
		cr.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendPath("3").build(), null, null);
		cr.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendPath("5").build(), null, null);
		cr.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendPath("6").build(), null, null);
		ArrangeAddressBookActivity a = Robolectric.buildActivity(ArrangeAddressBookActivity.class).setup().get();
		assertEquals(0, groups(a).getCount());
	}
}
