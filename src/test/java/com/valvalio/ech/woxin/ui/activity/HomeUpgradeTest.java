package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.config.AppConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The update and DB checks from the home: on start it asks /softUpdate versionUpgradeInfo and starts the DB check
 * service; a forced upgrade ("3") asks first, and its confirmation downloads the apk from the server
 * stand-in under a progress dialog and hands it to the installer; "1" clears old packages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUpgradeTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void setUp() throws Exception {
		ServerRule.bundledDb("TAB_MAIN");
		File root = Files.createTempDirectory("home-upgrade").toFile();
		AppConfig.tempDir = new File(root, "temp").getPath();
		AppConfig.targetDir = new File(root, "apk").getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	private void softUpdateType(String type) throws Exception {
		server.pub("softUpdate").put("type", type);
	}

	@Test
	public void aForcedUpgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		softUpdateType("3");
		final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		boolean dbCheck = false;
		for (Intent started = shadowOf(a).getNextStartedService(); started != null; started = shadowOf(a).getNextStartedService()) {
			dbCheck |= "com.valvalio.ech.woxin.checkdb.action".equals(started.getAction());
		}
		assertTrue(dbCheck);
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.updateDialog != null && a.updateDialog.isShowing();
			}
		}));
		Dialog d = a.updateDialog;
		assertTrue(((TextView) d.findViewById(R.id.core_dialog_message)).getText().toString().contains("修复已知问题"));
		d.findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(a.downloadDialog.isShowing());
		final File apk = new File(AppConfig.targetDir, "ech-2.1.apk");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return a.downloadDialog == null;
			}
		}));
		assertTrue(apk.isFile());
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/files/ech-2.1.apk").toPath())),
				new String(Files.readAllBytes(apk.toPath())));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void upToDateClearsOldPackages() throws Exception {
		final File old = new File(AppConfig.targetDir, "ech-2.0.apk");
		old.getParentFile().mkdirs();
		old.createNewFile();
		softUpdateType("1");
		final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return !old.exists();
			}
		}));
		assertFalse(a.updateDialog != null && a.updateDialog.isShowing());
	}
}
