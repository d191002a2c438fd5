package com.valvalio.ech.woxin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared message dialog: its texts, one or two buttons, the listeners the callers give, and
 * dismiss() on the content closing the window; and the loading dialog's text from a string id.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

	@Test
	public void twoButtonDialogRunsTheGivenListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ConfirmDialog content = new ConfirmDialog("您确定要注销登录吗?", "提示", "确定");
		final int[] clicks = new int[2];
		content.setConfirmListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicks[0]++;
				content.dismiss();
			}
		});
		content.setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicks[1]++;
			}
		});
		Dialog dialog = DialogUtils.showTwoButtonDialog(activity, content);
		assertTrue(dialog.isShowing());
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.core_dialog_title)).getText().toString());
		assertEquals("您确定要注销登录吗?", ((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());
		Button cancel = (Button) dialog.findViewById(R.id.core_dialog_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		assertEquals(1, clicks[1]);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.core_dialog_confirm).performClick();
		assertEquals(1, clicks[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void oneButtonDialogClosesItselfWithoutListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = DialogUtils.showDialog(activity, new ConfirmDialog("密码修改成功,请使用新的密码登录!"));
		assertEquals(View.GONE, dialog.findViewById(R.id.core_dialog_cancel).getVisibility());
		Button ok = (Button) dialog.findViewById(R.id.core_dialog_confirm);
		assertEquals("确定", ok.getText().toString());
		ok.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loadingDialogShowsTheTextOfAStringId() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = DialogUtils.showLoadingDialog(activity, R.string.core_guide_enter);
		assertEquals("立即体验", ((TextView) dialog.findViewById(R.id.core_dialog_loading_text)).getText().toString());
		DialogUtils.dismissDialog(dialog);
		assertFalse(dialog.isShowing());
		DialogUtils.dismissDialog(null);
	}
}
