package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Joined promotions: no promotion shows the empty text. */
@RunWith(RobolectricTestRunner.class)
public class HasBusinessActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	@Test
	public void noPromotionShowsTheEmptyText() {
		HasBusinessActivity a = Robolectric.buildActivity(HasBusinessActivity.class).setup().get();
		new HasBusinessResultHandler(a).handleMessage(Message.obtain(null, 2, new ArrayList()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.data_layout).getVisibility());
		assertEquals("抱歉，您最近没有参加过活动！", ((TextView) a.findViewById(R.id.empty_hint)).getText().toString());
	}
}
