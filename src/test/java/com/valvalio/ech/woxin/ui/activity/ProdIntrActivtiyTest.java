package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertTrue;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about text carries the app's version. */
@RunWith(RobolectricTestRunner.class)
public class ProdIntrActivtiyTest {

	@Test
	public void theAboutTextNamesTheVersion() {
		ProdIntrActivtiy a = Robolectric.buildActivity(ProdIntrActivtiy.class).setup().get();
		String version = MainApplication.getInstance().getVersionName();
		assertTrue(ServerRule.text(a.getWindow().getDecorView(), R.id.prod_intr_txt).contains("版本号：" + version));
	}
}
