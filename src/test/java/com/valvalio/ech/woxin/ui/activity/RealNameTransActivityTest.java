package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Real-name registration: every empty field shows its hint (the registration itself: MyInfoJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class RealNameTransActivityTest {

	@Rule
	public ServerRule server = new ServerRule(ServerRule.USER_STORE).loggedIn(0, false);
	private RealNameTransActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(RealNameTransActivity.class).setup().get();
	}

	@Test
	public void everyEmptyFieldShowsItsHint() {
		activity.findViewById(R.id.submit).performClick();
		int[] hints = { R.id.name_error_layout, R.id.cert_no_error_layout, R.id.address_error_layout,
				R.id.phone_no_error_layout, R.id.code_error_layout };
		for (int id : hints) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// The certificate type starts at 身份证, so it never lacks a value.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cert_type_error_layout).getVisibility());
	}
}
