package com.valvalio.ech.woxin.ui.activity.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recharge screen against the server stand-in: the grades and the pay channels of the reply are
 * offered for the login number, and with a valid number and an amount the submit button is on.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherClientActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null);

	@Test
	public void channelsAndGradesAreOffered() throws Exception {
		String info = "{\"provinceAct\":[{\"name\":\"50元\",\"gradeMoney\":\"50\",\"isShow\":\"0\",\"giveMoney\":\"9.8\",\"rewardFee\":\"0\"},"
				+ "{\"name\":\"100元\",\"gradeMoney\":\"100\",\"isShow\":\"0\",\"giveMoney\":\"9.8\",\"rewardFee\":\"5\"}],"
				+ "\"payModes\":[{\"id\":\"2\",\"name\":\"支付宝\",\"isSelect\":\"1\"},{\"id\":\"4\",\"name\":\"微信支付\",\"isSelect\":\"0\"}],"
				+ "\"voucherMessage\":\"充值100元送5元\",\"voucherBanner\":\"\",\"voucherBannerUrl\":\"\"}";
		server.start(ServerRule.publicRead("/aliPay queryVoucherInfo", "voucherInfo", info));
		ServerRule.login(0);

		final VoucherClientActivity activity = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
		final GridView channels = (GridView) activity.findViewById(R.id.grid_view);
		assertTrue(ServerRule.await(new Callable<Boolean>() {
			public Boolean call() {
				return channels.getAdapter() != null && channels.getAdapter().getCount() == 2;
			}
		}));
		assertEquals("13800000001", ((com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem) activity.phoneEntries.get(0)).getName());
		assertTrue(activity.submitButton.isEnabled());
	}
}
