package com.valvalio.ech.woxin.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.FloorEntity2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's message handler takes what HomeDataHandler, XfmxQueryHandler and GprsQueryHandler
 * post and puts it on the screen: floors of type 1 feed the notice line, the bill figures fill the
 * bill pull-down page, and the SMS-check error shows its inline panel.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMainHandlerTest {

	private FragmentHostActivity host;
	private FragmentMain home;
	private Handler handler;

	@Before
	public void openHome() {
		host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
		home = new FragmentMain();
		host.show(home);
		shadowOf(Looper.getMainLooper()).idle();
		handler = new FragmentMainHandler(home);
	}

	private void post(int what, Object obj) {
		handler.handleMessage(Message.obtain(handler, what, obj));
	}

	private String text(int id) {
		return ((TextView) host.pager.findViewById(id)).getText().toString();
	}

	@Test
	public void noticeFloorFillsTheNoticeLine() {
		FloorEntity2 first = new FloorEntity2();
		first.setName("流量半价");
		FloorEntity2 second = new FloorEntity2();
		second.setName("话费充值送好礼");
		List lines = new ArrayList();
		lines.add(first);
		lines.add(second);
		FloorEntity notices = new FloorEntity();
		notices.setHomeTypeId(1);
		notices.setHomeFloors(lines);
		List floors = new ArrayList();
		floors.add(notices);

		post(3, floors);

		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.notice_list_layout).getVisibility());
		assertEquals("流量半价", home.noticeCurrentText.getText().toString());
		assertEquals(2, home.noticeTitles.size());
	}

	@Test
	public void billFiguresFillTheBillPage() {
		Bundle bill = new Bundle();
		bill.putString("CUR_MONTH_PAY", "31.00");
		bill.putString("CUR_MONTH_BALANCE", "123.45");
		bill.putString("FIRST_MONTH", "7月消费");
		bill.putString("FIRST_MONTH_CONSUME", "58.00元");
		bill.putString("PROVINCE_ACT", "充100送20");

		post(11078, bill);

		assertEquals("31.00", text(R.id.this_month_pay_text));
		assertEquals("123.45", text(R.id.this_month_balance_text));
		assertEquals("7月消费", text(R.id.first_consume_label));
		assertEquals("58.00元", text(R.id.first_consume));
		assertEquals("充100送20", text(R.id.null_area));
	}

	@Test
	public void smsCheckErrorShowsTheInlinePanel() {
		Bundle error = new Bundle();
		error.putString("errorCode", "-20013");
		error.putString("errorMessage", "请先进行短信验证");
		error.putString("PROVINCE_ACT", "充值优惠");

		post(88624, error);

		assertEquals(View.VISIBLE, host.pager.findViewById(R.id.consume_no_net_layout).getVisibility());
		assertEquals(View.GONE, host.pager.findViewById(R.id.consume_layout).getVisibility());
		assertEquals("请先进行短信验证", text(R.id.error_text));
		assertEquals("充值优惠", text(R.id.null_area));
	}
}
