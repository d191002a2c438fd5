package com.valvalio.ech.woxin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply readers: absent keys, JSON null and a null object give the "no value" answers the
 * handlers test for, and present values convert.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	@Test
	public void getFormsAnswerNoValueForAbsentNullOrMissingObject() throws Exception {
		JSONObject o = new JSONObject("{\"a\":null,\"n\":5}");
		assertNull(JsonUtils.getString(o, "a"));
		assertNull(JsonUtils.getString(o, "missing"));
		assertNull(JsonUtils.getString(null, "n"));
		assertEquals(-1, JsonUtils.getInt(o, "missing"));
		assertEquals(-1L, JsonUtils.getLong(o, "a"));
		assertNull(JsonUtils.getJSONObject(o, "n"));
		assertNull(JsonUtils.getJsonArray(null, "x"));
		assertFalse(JsonUtils.getBoolean(o, "missing"));
	}

	@Test
	public void getFormsConvertPresentValues() throws Exception {
		JSONObject o = new JSONObject("{\"resultCode\":\"1\",\"cnt\":\"7\",\"total\":2.5,\"on\":true,"
				+ "\"resultObj\":{\"bal\":\"12.30\"},\"list\":[1,2]}");
		assertEquals("1", JsonUtils.getString(o, "resultCode"));
		assertEquals(7, JsonUtils.getInt(o, "cnt"));
		assertEquals(2.5f, JsonUtils.getFloat(o, "total"), 0.0001f);
		assertTrue(JsonUtils.getBoolean(o, "on"));
		assertEquals("12.30", JsonUtils.getString(JsonUtils.getJsonObject(o, "resultObj"), "bal"));
		assertEquals(2, JsonUtils.getJSONArray(o, "list").length());
		assertEquals("2.5", JsonUtils.getString(o, "total"));
	}

	@Test
	public void optFormsGiveEmptyDefaults() throws Exception {
		JSONObject o = new JSONObject("{\"name\":\"x\"}");
		assertEquals("", JsonUtils.optString(o, "missing"));
		assertEquals("", JsonUtils.optString(null, "name"));
		assertEquals(0, JsonUtils.optInt(o, "missing"));
		assertNull(JsonUtils.optJsonObject(o, "name"));
	}
}
