package com.valvalio.ech.woxin.db.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.db.dao.BusinessType;
import com.valvalio.ech.woxin.db.dao.LinkedBis;
import com.valvalio.ech.woxin.db.dao.MenuConfig;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.ui.activity.ServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled ecmcc.db, installed as on first start, read through the greenDAO classes: business
 * types, businesses of a type (whole comma-list entries, top level, usable), linked businesses,
 * 4G plans under their parent, the home grid and more-services menus in order, and the bottom
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledCatalogueTest {

	@Before
	public void install() throws Exception {
		ServerRule.bundledDb(null);
	}

	private static List<Integer> bids(List<BusinessInfo> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (BusinessInfo b : list) {
			ids.add(b.getBid());
		}
		return ids;
	}

	@Test
	public void typesAndBusinessesOfAType() {
		List types = BusinessQuery.getInstance().loadBisTypes();
		assertEquals(4, types.size());
		assertEquals("热门业务", ((BusinessType) types.get(0)).getName());
		assertEquals(4, ((BusinessType) types.get(3)).getId());

		// flow type 2: top-level rows whose type list holds 2, by sort; sub-items and plans left out
		List<BusinessInfo> flow = BusinessQuery.getInstance().loadBisByType(2);
		assertEquals("[1001, 1003, 3001]", bids(flow).toString());
		assertEquals("simpleGPRSDJB", flow.get(2).getVName());
		assertNull(BusinessQuery.getInstance().loadBisByType(-1));
	}

	@Test
	public void linkedBusinessesAndParents() {
		List<LinkedBis> links = BusinessQuery.getInstance().loadLinkedBis(1001);
		assertEquals(2, links.size());
		assertEquals("[1003, 3001]", bids(BusinessQuery.getInstance().loadBisFromLinked(links)).toString());
		assertEquals(2, BusinessQuery.getInstance().loadLinkedBis(99999).size());
		assertEquals(1, BusinessQuery.getInstance().loadBisFromLinked(BusinessQuery.getInstance().loadLinkedBis(3001)).size());

		List<BusinessInfo> plans = BusinessQuery.getInstance().loadTopBisByType(4001);
		assertEquals("[4101, 4102]", bids(plans).toString());

		BusinessInfo sub = new BusinessInfo();
		sub.setBid(2011);
		sub.setFbfid(2001);
		assertEquals("simpleList", BusinessQuery.getInstance().findBisByFbfid(sub).getVName());
		assertEquals("短信套餐", BusinessQuery.getInstance().findBisById(2001).getBName());
	}

	@Test
	public void menusInOrder() {
		List<ServiceItem> grid = ChildrenMenuManager.getInstance().queryMenusForVersion(0);
		assertEquals(8, grid.size());
		for (int i = 1; i < grid.size(); i++) {
			assertTrue(grid.get(i - 1).getSortOrder() <= grid.get(i).getSortOrder());
		}
		assertEquals("账单查询", grid.get(3).getName());
		assertEquals(4L, grid.get(3).getId().longValue());
		assertEquals(6, ChildrenMenuManager.getInstance().queryMenusForVersion(1).size());
		assertEquals("139邮箱", ChildrenMenuManager.getInstance().findDefaultMenu().getName());

		List<MenuConfig> bottom = MenuConfigManager.getInstance().getMenuConfigs();
		assertEquals(5, bottom.size());
		assertEquals("menu_home", bottom.get(2).getIconName());
		assertEquals(3, bottom.get(2).getMenuId());
	}
}
