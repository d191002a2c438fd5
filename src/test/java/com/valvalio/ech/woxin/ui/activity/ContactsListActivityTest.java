package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import com.valvalio.ech.woxin.ui.activity.alipay.friend.FriendInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact browser rules: numbers keep their digits only, and the letter index jumps to the first
 * name whose pinyin starts with the letter.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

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
