package com.valvalio.ech.woxin.urlscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.valvalio.ech.woxin.urlscheme.UrlSchemeHandlerTest.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A ynmcc link of the quick-query screen (积分查询, ynmcc://portal.example/P135) reaches its page through the alias
 * string P135, which also asks for login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlSchemeAliasTest {

	@Test
	public void convertedYnmccIntentRoutesThroughAliasString() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ynmcc://portal.example/P135"));
		Intent converted = UrlSchemeHandler.convertUriIntent(link);
		assertNotNull(converted);
		assertEquals("/P135", converted.getStringExtra("uri_path"));
		Host host = new Host();
		new UrlSchemeHandler(host).handleIntent(converted);
		assertEquals(1, host.started.size());
		Intent intent = host.started.get(0);
		assertEquals("com.valvalio.ech.woxin.ui.activity.ScoreActivity", intent.getComponent().getClassName());
		// the alias string's own json asks for login
		assertTrue(intent.getBooleanExtra("isNeedLogin", false));
	}

}
