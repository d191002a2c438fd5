package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Recharge screen against the server stand-in: the grades and the pay channels of the reply are
 * offered for the login number, and with a valid number and an amount the submit button is on.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherClientActivityTest {

	private AppServer server;

	@After
	public void tearDown() {
		MainApplication.userInfo = null;
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static boolean await(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void channelsAndGradesAreOffered() throws Exception {
		File dir = Files.createTempDirectory("voucher-store").toFile();
		String info = "{\"provinceAct\":[{\"name\":\"50元\",\"gradeMoney\":\"50\",\"isShow\":\"0\",\"giveMoney\":\"9.8\",\"rewardFee\":\"0\"},"
				+ "{\"name\":\"100元\",\"gradeMoney\":\"100\",\"isShow\":\"0\",\"giveMoney\":\"9.8\",\"rewardFee\":\"5\"}],"
				+ "\"payModes\":[{\"id\":\"2\",\"name\":\"支付宝\",\"isSelect\":\"1\"},{\"id\":\"4\",\"name\":\"微信支付\",\"isSelect\":\"0\"}],"
				+ "\"voucherMessage\":\"充值100元送5元\",\"voucherBanner\":\"\",\"voucherBannerUrl\":\"\"}";
		String store = "{\"users\":{},\"public\":{\"voucherInfo\":" + info + "},\"reads\":{\"/aliPay queryVoucherInfo\":\"voucherInfo\"}}";
		Files.write(new File(dir, "store.json").toPath(), store.getBytes("UTF-8"));
		server = new AppServer(0, dir).start();
		server.useAsProxy();
		UserInfo user = new UserInfo();
		user.setMobile("13800000001");
		MainApplication.userInfo = user;

		final VoucherClientActivity activity = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
		final GridView channels = (GridView) activity.findViewById(R.id.grid_view);
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return channels.getAdapter() != null && channels.getAdapter().getCount() == 2;
			}
		}));
		assertEquals("13800000001", ((com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem) activity.phoneEntries.get(0)).getName());
		assertTrue(activity.submitButton.isEnabled());
	}
}
