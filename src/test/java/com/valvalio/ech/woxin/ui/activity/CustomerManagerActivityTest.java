package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CustomerManagerBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customer manager: the manager the server names is shown. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagerActivityTest {

	@Rule
	public ServerRule user = new ServerRule(null).loggedIn(1, false);

	@Test
	public void managerIsShown() {
		CustomerManagerActivity a = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
		CustomerManagerBean m = new CustomerManagerBean();
		m.setName("李经理");
		m.setPhoneNum("13888886666");
		m.setGroupName("昆明示例集团");
		new CustomerManagerHandler(a).handleMessage(Message.obtain(null, 2, m));
		assertEquals("李经理", ((TextView) a.findViewById(R.id.customer_manager_name)).getText().toString());
		assertEquals("13888886666", ((TextView) a.findViewById(R.id.customer_manager_phone)).getText().toString());
		assertEquals("昆明示例集团", ((TextView) a.findViewById(R.id.customer_manager_group)).getText().toString());
	}
}
