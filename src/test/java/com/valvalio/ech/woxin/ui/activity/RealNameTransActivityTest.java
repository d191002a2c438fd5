package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name registration: every empty field shows its hint; a checked SMS code submits the form. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTransActivityTest {

	@Rule
	public ServerRule server = new ServerRule("{\"users\":{\"" + ServerRule.MOBILE + "\":{\"password\":\"123456\",\"profile\":{}}},"
			+ "\"public\":{\"transRealName\":{\"isSuccess\":\"true\"}},"
			+ "\"reads\":{\"/realNameRegistration transRealName\":\"transRealName\"}}").loggedIn(0, false);
	private RealNameTransActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(RealNameTransActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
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

	@Test
	public void aCheckedCodeSubmitsTheRegistration() throws Exception {
		activity.findViewById(R.id.send_code).performClick();
		String code = server.awaitSmsCode(ServerRule.MOBILE);
		type(R.id.name, "张三");
		type(R.id.cert_no, "530102199001011234");
		type(R.id.address, "昆明市五华区");
		type(R.id.phone_no, "13800000001");
		type(R.id.smscode, code);
		activity.findViewById(R.id.submit).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		}));
		assertEquals("实名登记办理成功", ShadowToast.getTextOfLatestToast());
	}
}
