package com.valvalio.ech.woxin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.db.DaoProvider;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.db.history.ChildrenMenuManager;
import com.valvalio.ech.woxin.ui.activity.ServerRule;
import com.valvalio.ech.woxin.utils.DbFileUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The check-DB intent that HomeActivity sends asks /softUpdate dataUpdate with the local
 * version; a newer version on the server has its script downloaded and run on ecmcc.db, and the
 * result is broadcast to the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceDataUpdateTest {

	@Rule
	public ServerRule server = new ServerRule();
	private final List<Boolean> results = new ArrayList<Boolean>();

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppConfig.dbDir = app.getFilesDir().getPath() + "/db";
		ServerRule.bundledDb(null);
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				results.add(i.getBooleanExtra("execute_sql_script_result_key", false));
			}
		}, new IntentFilter("execute_sql_script_result_action"));
	}

	/** Sends the check-DB intent and waits for the result broadcast, at most tries x 20 ms. */
	private void check(int tries) throws Exception {
		TaskService service = Robolectric.buildService(TaskService.class).create().get();
		service.onHandleIntent(new Intent("com.valvalio.ech.woxin.checkdb.action"));
		for (int i = 0; i < tries && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void anOlderLocalVersionGetsTheServersScriptRunAndTheGridReadsItAfresh() throws Exception {
		assertEquals("1", DbFileUtils.getDbVersion("ecmcc.db"));
		// the home grid as loaded before; the served script of version 2, with a rename of its first cell added
		final ServiceItem first = ChildrenMenuManager.getInstance().queryMenusForVersion(0).get(0);
		final byte[] script = (new String(Files.readAllBytes(new File("stubs/server/data/files/ecmcc_update_2.sql")
				.toPath()), "UTF-8") + "UPDATE T_CHILDREN_MENU SET NAME='话费小管家' WHERE _id=" + first.getId() + ";\n")
				.getBytes("UTF-8");
		HttpServer files = ServerRule.serve("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ServerRule.reply(ex, 200, script);
			}
		});
		server.pub("dataUpdate").put("updateUrl", "http://127.0.0.1:" + files.getAddress().getPort() + "/u.sql");
		try {
			check(250);
		} finally {
			files.stop(0);
		}
		assertEquals(1, results.size());
		assertTrue(results.get(0));
		assertEquals("2", DbFileUtils.getDbVersion("ecmcc.db"));
		// the home tab reloads the grid on the broadcast: the about entry added, the renamed cell under its new name
		boolean about = false;
		String renamed = null;
		for (ServiceItem item : ChildrenMenuManager.getInstance().queryMenusForVersion(0)) {
			about |= "com.valvalio.ech.woxin.ui.activity.ProdIntrActivtiy".equals(item.getUrl());
			renamed = item.getId().equals(first.getId()) ? item.getName() : renamed;
		}
		assertTrue(about);
		assertEquals("话费小管家", renamed);
	}

	@Test
	public void anUpToDateVersionDownloadsNothing() throws Exception {
		DaoProvider.getDefaultSession().getDatabase().execSQL("UPDATE T_DATA_VERSION SET VERSION='2'");
		check(50);
		assertTrue(results.isEmpty());
		assertEquals("2", DbFileUtils.getDbVersion("ecmcc.db"));
	}

	@Test
	public void aMissingScriptIsReportedAsFailed() throws Exception {
		server.pub("dataUpdate").put("updateUrl", "http://download.example/no_such_update.sql");
		check(250);
		assertEquals(1, results.size());
		assertFalse(results.get(0));
		assertEquals("1", DbFileUtils.getDbVersion("ecmcc.db"));
	}
}
