package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customer-service assistance: applying and cancelling switch the state, which is kept. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceAssistanceActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	@Test
	public void applyAndCancelSwitchTheKeptState() {
		CustomServiceAssistanceActivity a = Robolectric.buildActivity(CustomServiceAssistanceActivity.class).setup().get();
		Button button = (Button) a.findViewById(R.id.custom_service_button);
		assertEquals("申请协助", button.getText().toString());

		new CustomServiceApplyHandler(a).dispatchMessage(Message.obtain(null, 65664, "已受理"));
		assertEquals("取消协助", button.getText().toString());

		CustomServiceAssistanceActivity again = Robolectric.buildActivity(CustomServiceAssistanceActivity.class).setup().get();
		assertEquals("您已申请客服协助", ((TextView) again.findViewById(R.id.custom_service_status)).getText().toString());

		new CustomServiceCancelHandler(again).dispatchMessage(Message.obtain(null, 67728, "暂不能取消"));
		assertEquals("暂不能取消", ShadowToast.getTextOfLatestToast());
		new CustomServiceCancelHandler(again).dispatchMessage(Message.obtain(null, 67712));
		assertEquals("申请协助", ((Button) again.findViewById(R.id.custom_service_button)).getText().toString());
	}
}
