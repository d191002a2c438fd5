package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvalio.ech.woxin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing: the server's text of the shared type and its link replace the default; the flow report fills in the used flow. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Rule
	public ServerRule server = new ServerRule(null);

	private ShareActivity open(String shareType) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("shareType", shareType).putExtra("usedFlow", "1.2GB");
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void theFlowReportSharesTheServersTextWithTheUsedFlow() throws Exception {
		// texts and link that the shipped store lacks
		server.start(null);
		server.pub("share").put("shareUrl", "http://wap.starsea.example/s.html").getJSONObject("texts")
				.put("5", "我本月已用流量@1，快来看看").put("9", "摇一摇摇到好礼");
		final ShareActivity shake = open("9");
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return "摇一摇摇到好礼http://wap.starsea.example/s.html".equals(ServerRule.text(shake.getWindow().getDecorView(), R.id.share_content));
			}
		}));
		final ShareActivity a = open("5");
		final String expected = "我本月已用流量1.2GB，快来看看http://wap.starsea.example/s.html";
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return expected.equals(ServerRule.text(a.getWindow().getDecorView(), R.id.share_content));
			}
		}));
		a.findViewById(R.id.other_share_button).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutAReplyTheDefaultTextIsShared() {
		ServerRule.offline();
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals("登录领5元话费！充值更有50元话费送！我正在使用星海通信客户端查消费，超级便利！话费、账单、流量实时查询！"
				+ "http://wap.starsea.example/APP.thtml", ServerRule.text(a.getWindow().getDecorView(), R.id.share_content));
	}

	@Test
	public void eachChannelHandsTheTextToItsPlatform() throws Exception {
		ServerRule.offline();
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
		a.findViewById(R.id.wechat_layout).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("您还没有安装微信客户端，无法分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		org.robolectric.shadows.ShadowToast.reset();
		a.findViewById(R.id.friend_circle_layout).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("您还没有安装微信客户端，无法分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.weibo_layout).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("分享取消", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		org.robolectric.shadows.ShadowToast.reset();
		// SMS results are not reported back; the share goes out without a failure toast
		a.findViewById(R.id.sms_share_layout).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
