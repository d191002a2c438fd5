package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact sync result: both counts, and the icon and text of the outcome. */
@RunWith(RobolectricTestRunner.class)
public class SyncFinishActivityTest {

	private SyncFinishActivity open(int action, boolean result) {
		Bundle data = new Bundle();
		data.putInt("local_contact_num", 120);
		data.putInt("remote_contact_num", 118);
		data.putInt("sync_action", action);
		data.putBoolean("sync_result", result);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncFinishActivity.class)
				.putExtra("sync_result_data", data);
		return Robolectric.buildActivity(SyncFinishActivity.class, intent).setup().get();
	}

	private static int iconOf(SyncFinishActivity a) {
		Drawable icon = a.findViewById(R.id.sync_result_icon).getBackground();
		return shadowOf(icon).getCreatedFromResId();
	}

	@Test
	public void aSuccessfulDownloadShowsSuccess() {
		SyncFinishActivity a = open(1, true);
		assertEquals("本机当前    120", ServerRule.text(a.getWindow().getDecorView(), R.id.local_contact_num));
		assertEquals("云端当前    118", ServerRule.text(a.getWindow().getDecorView(), R.id.cloud_contact_num));
		assertEquals("成功", ServerRule.text(a.getWindow().getDecorView(), R.id.sync_result_text));
		assertEquals(R.drawable.sync_success_img, iconOf(a));
	}

	@Test
	public void aFailedUploadShowsFailure() {
		SyncFinishActivity a = open(0, false);
		assertEquals("失败", ServerRule.text(a.getWindow().getDecorView(), R.id.sync_result_text));
		assertEquals(R.drawable.sync_fail_img, iconOf(a));
	}
}
