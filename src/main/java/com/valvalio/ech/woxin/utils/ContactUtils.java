package com.valvalio.ech.woxin.utils;

import com.valvalio.ech.woxin.model.ContactInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Phone-book entries for the web pages.
 */
public class ContactUtils {

	/** [{"name":..,"phone":..}, ...] from a list of ContactInfo. */
	public static JSONArray toJson(List contacts) {
		JSONArray array = new JSONArray();
		if (contacts == null) {
			return array;
		}
		for (Object o : contacts) {
			ContactInfo c = (ContactInfo) o;
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", c.getName() == null ? "" : c.getName());
				obj.put("phone", c.getPhone() == null ? "" : c.getPhone());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		return array;
	}
}
