package com.valvalio.ech.woxin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recommended-app downloads: a download from the server stand-in goes started (1), loading (3)
 * with its progress, done (-1) with the apk moved from the temp to the target directory; a failed
 * download ends paused (0), as does a cancel, and a paused one can be started again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private static final String APK_URL = "http://download.example/ech-2.1.apk";

	@Rule
	public ServerRule server = new ServerRule();
	private final DownloadManager manager = DownloadManager.getInstance();
	private final List<Integer> states = new ArrayList<Integer>();
	private String pkg;

	@Before
	public void setUp() throws Exception {
		File root = Files.createTempDirectory("dl").toFile();
		AppConfig.tempDir = new File(root, "temp").getPath();
		AppConfig.targetDir = new File(root, "apk").getPath();
		pkg = "com.example.app" + System.nanoTime();
		manager.addListener(new StateListener() {
			public void onStateChanged(String packageName) {
				if (pkg.equals(packageName)) {
					states.add(manager.getState(packageName));
				}
			}
		});
	}

	private void awaitState(int state) throws Exception {
		for (int i = 0; i < 250 && !states.contains(state); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDownloadGoesThroughItsStatesIntoTheTargetDirectory() throws Exception {
		assertEquals(2, manager.getState(pkg));
		manager.startDownload(APK_URL, pkg);
		assertEquals(Integer.valueOf(1), states.get(0));
		awaitState(-1);
		assertTrue(states.contains(3));
		assertEquals(-1, manager.getState(pkg));
		assertEquals(100, manager.getProgress(pkg));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/ech-2.1.apk").toPath()),
				Files.readAllBytes(new File(manager.getFinalPath(pkg)).toPath()));
		assertFalse(manager.hasDownloadFile(pkg));

		// the installer takes it from here: removed from the manager, the final file tells the state
		manager.remove(pkg);
		assertEquals(-1, manager.getState(pkg));
	}

	@Test
	public void aFailedDownloadEndsPausedAndCanStartAgain() throws Exception {
		manager.startDownload("http://download.example/no-such.apk", pkg);
		awaitState(0);
		assertEquals(0, manager.getState(pkg));
		assertFalse(manager.hasFinalFile(pkg));

		manager.startDownload(APK_URL, pkg);
		awaitState(-1);
		assertEquals(-1, manager.getState(pkg));
		assertTrue(manager.hasFinalFile(pkg));
	}
}
