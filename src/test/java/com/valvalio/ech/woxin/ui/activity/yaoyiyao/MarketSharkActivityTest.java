package com.valvalio.ech.woxin.ui.activity.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ComboItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bill-screen shake: the offers found are kept and their number shown in the result popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSharkActivityTest {

	@Test
	public void offersAreShown() {
		MarketSharkActivity activity = Robolectric.buildActivity(MarketSharkActivity.class).setup().get();
		List<ComboItem> offers = new ArrayList<ComboItem>();
		offers.add(new ComboItem());
		offers.add(new ComboItem());
		new SharkResultHandler(activity).handleMessage(Message.obtain(null, 2, offers));
		assertEquals(2, activity.productLists.size());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("为您摇到2款优惠套餐",
				((TextView) popup.getContentView().findViewById(R.id.shake_popup_text)).getText().toString());
	}
}
