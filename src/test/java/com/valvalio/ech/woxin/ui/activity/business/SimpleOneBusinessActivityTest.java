package com.valvalio.ech.woxin.ui.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Single-business page: when the status reply says it is not open, the fee
 * and the subscribe button show, and subscribing asks for confirmation first.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleOneBusinessActivityTest {

	@Test
	public void notOpenBusinessOffersSubscribeWithConfirmation() {
		BusinessInfo business = new BusinessInfo();
		business.setBid(21);
		business.setSid("SID21");
		business.setBName("来电提醒");
		business.setBDes("错过来电短信提醒");
		business.setBIntroduce("每月2元");
		business.setBRate("2元/月#每月2元");
		business.setVName("simpleOne");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleOneBusinessActivity.class);
		intent.putExtra("simple_one", business);
		SimpleOneBusinessActivity activity = Robolectric.buildActivity(SimpleOneBusinessActivity.class, intent).setup().get();

		com.valvalio.ech.woxin.model.BusinessInfo status = new com.valvalio.ech.woxin.model.BusinessInfo();
		status.setBid("21");
		status.setSid("SID21");
		status.setIsOpen("1");
		List<com.valvalio.ech.woxin.model.BusinessInfo> reply = new ArrayList<com.valvalio.ech.woxin.model.BusinessInfo>();
		reply.add(status);
		activity.showResult(reply);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_rate).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_panel).getVisibility());

		activity.findViewById(R.id.subscribe_button).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
