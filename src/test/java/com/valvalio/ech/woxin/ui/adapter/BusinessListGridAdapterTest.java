package com.valvalio.ech.woxin.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Business rate grid: each cell shows its rate, a tapped cell is reported to the grid's item
 * listener with the tapped view and becomes the one cell drawn in the selected colours.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessListGridAdapterTest {

	private Activity activity;
	private MaxGridView grid;
	private BusinessListGridAdapter adapter;
	private final List<Object[]> clicks = new ArrayList<Object[]>();

	private static BusinessInfo business(String rate) {
		BusinessInfo info = new BusinessInfo();
		info.setBRate(rate);
		return info;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		grid = new MaxGridView(activity);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicks.add(new Object[] { view, position });
			}
		});
		List list = new ArrayList();
		list.add(business("10元100M"));
		list.add(business("20元300M"));
		adapter = new BusinessListGridAdapter(activity, list);
	}

	private int titleColor(View cell) {
		return ((TextView) cell.findViewById(R.id.t_titlee)).getCurrentTextColor();
	}

	private int subtitleColor(View cell) {
		return ((TextView) cell.findViewById(R.id.t_subt)).getCurrentTextColor();
	}

	@Test
	public void tappedCellIsReportedAndDrawnSelected() {
		int selected = activity.getResources().getColor(R.color.dialog_title_color);
		int title = activity.getResources().getColor(R.color.g4_title_color);
		int subtitle = activity.getResources().getColor(R.color.floor_title_color);

		View cell0 = adapter.getView(0, null, grid);
		View cell1 = adapter.getView(1, null, grid);
		assertEquals("20元300M", ((TextView) cell1.findViewById(R.id.t_titlee)).getText().toString());
		assertEquals(title, titleColor(cell1));
		assertEquals(subtitle, subtitleColor(cell1));

		View container = cell1.findViewById(R.id.t_subr);
		container.performClick();
		assertEquals(1, adapter.getCurSelectPos());
		assertEquals(1, clicks.size());
		assertSame(container, clicks.get(0)[0]);
		assertEquals(1, clicks.get(0)[1]);

		adapter.getView(1, cell1, grid);
		adapter.getView(0, cell0, grid);
		assertEquals(selected, titleColor(cell1));
		assertEquals(selected, subtitleColor(cell1));
		assertEquals(title, titleColor(cell0));
		assertEquals(subtitle, subtitleColor(cell0));
	}
}
