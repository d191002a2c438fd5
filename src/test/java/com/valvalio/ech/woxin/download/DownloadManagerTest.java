package com.valvalio.ech.woxin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Recommended-app downloads: the state of a package follows its files (none 2, partial 0, done -1, installed 4)
 * and a download runs from started (1) to done (-1), leaving the apk in the target directory.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	static void touch(String path) throws IOException {
		File f = new File(path);
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
	}

	@Test
	public void stateFollowsTheFiles() throws Exception {
		DownloadManager dm = DownloadManager.getInstance();
		String pkg = "com.example.files";
		assertEquals(0, dm.getProgress(pkg));
		assertEquals(2, dm.getState(pkg));
		touch(dm.getDownloadPath(pkg));
		assertEquals(0, dm.getState(pkg));
		touch(dm.getFinalPath(pkg));
		assertEquals(-1, dm.getState(pkg));
		assertEquals(4, dm.getState(RuntimeEnvironment.getApplication().getPackageName()));
		assertEquals(AppConfig.targetDir + File.separator + pkg + ".apk", dm.getFinalPath(pkg));
	}

	@Test
	public void downloadEndsWithTheApkInTheTargetDirectory() throws Exception {
		final byte[] apk = "PK-not-really-an-apk".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, apk.length);
				OutputStream os = ex.getResponseBody();
				os.write(apk);
				os.close();
			}
		});
		server.start();
		try {
			DownloadManager dm = DownloadManager.getInstance();
			final String pkg = "com.example.recommended";
			final List<Integer> states = new ArrayList<Integer>();
			final DownloadManager fdm = dm;
			dm.addListener(new StateListener() {
				public void onStateChanged(String packageName) {
					if (pkg.equals(packageName)) {
						states.add(fdm.getState(packageName));
					}
				}
			});
			dm.startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", pkg);
			assertEquals(1, states.get(0).intValue());
			for (int i = 0; i < 100 && dm.getState(pkg) != -1; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertEquals(-1, dm.getState(pkg));
			assertEquals(-1, states.get(states.size() - 1).intValue());
			File done = new File(dm.getFinalPath(pkg));
			assertTrue(done.isFile());
			assertEquals(new String(apk, "UTF-8"), new String(Files.readAllBytes(done.toPath()), "UTF-8"));
			assertFalse(new File(dm.getDownloadPath(pkg)).exists());
		} finally {
			server.stop(0);
		}
	}
}
