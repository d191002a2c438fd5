package com.valvalio.ech.woxin.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.FeedBackActivity;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings hub: its rows open their screens, the check-update row asks
 * /softUpdate versionUpgradeInfo (up to date: a toast; a newer version: the badge, then the upgrade
 * dialog whose confirmation starts the download under its notification and hands the apk to the
 * installer), back answers 200.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityHubTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		File root = java.nio.file.Files.createTempDirectory("upgrade").toFile();
		com.valvalio.ech.woxin.config.AppConfig.tempDir = new File(root, "temp").getPath();
		com.valvalio.ech.woxin.config.AppConfig.targetDir = new File(root, "apk").getPath();
	}

	private static String next(SettingActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndBackAnswers200() throws Exception {
		final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.setting_share).performClick();
		assertEquals(ShareActivity.class.getName(), next(a));
		a.findViewById(R.id.setting_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), next(a));
		a.findViewById(R.id.setting_refresh).performClick();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return "你好，你当前使用的已是最新版示例通信客户端。".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals(View.GONE, a.findViewById(R.id.version_new).getVisibility());
		a.doTitleBtnEvent(a.findViewById(R.id.back_btn));
		assertTrue(a.isFinishing());
		assertEquals(200, shadowOf(a).getResultCode());
	}

	@Test
	public void aNewerVersionShowsTheBadgeAndItsDialogStartsTheDownload() throws Exception {
		server.pub("softUpdate").put("type", "2");
		final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.version_new).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(null, ShadowDialog.getLatestDialog());
		a.findViewById(R.id.setting_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString().contains("修复已知问题"));
		dialog.findViewById(R.id.core_dialog_confirm).performClick();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(76));

		final File apk = new File(com.valvalio.ech.woxin.config.AppConfig.targetDir, "ech-2.1.apk");
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return apk.isFile();
			}
		}));
		Intent install = shadowOf(a).getNextStartedActivity();
		if (install == null) {
			install = shadowOf(a.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(null, shadowOf(nm).getNotification(76));
	}
}
