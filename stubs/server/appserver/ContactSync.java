/*
 * Stand-in for the contact cloud-sync server (JSON-RPC at HttpUtils.serverUrl, set by the property
 * sync.server.url): keeps each user's address book, the user found from the sync session (the session uid
 * that /pub getSessionUId hands out), and per device the map from the phone's raw contact ids to the
 * server's contact ids, so that what one device uploads another downloads.
 */
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactSync {
	private final AppApi api;

	ContactSync(AppApi api) {
		this.api = api;
	}

	/** The user's book: {next, token, enable_sync, contacts{id: item}, devices{device: {rawId: id}}}. */
	private JSONObject book(String mobile) throws Exception {
		JSONObject books = api.store.optJSONObject("contactBooks");
		if (books == null) {
			books = new JSONObject();
			api.store.put("contactBooks", books);
		}
		if (!books.has(mobile)) {
			books.put(mobile, new JSONObject().put("next", 1).put("token", 0).put("enable_sync", "1")
					.put("contacts", new JSONObject()).put("devices", new JSONObject()));
		}
		return books.getJSONObject(mobile);
	}

	synchronized String answer(String body) throws Exception {
		JSONObject req = new JSONObject(body);
		JSONObject p = req.optJSONObject("params");
		if (p == null) {
			p = new JSONObject();
		}
		String method = req.optString("method");
		JSONObject reply = new JSONObject().put("jsonrpc", "2.0").put("id", req.opt("id"));
		if (method.startsWith("log/")) {
			return reply.put("result", "1").toString();
		}
		String mobile = api.sessions.get(p.optString("session"));
		if (mobile == null) {
			return reply.put("error", new JSONObject().put("code", "401").put("message", "同步会话无效，请重新登录")).toString();
		}
		JSONObject book = book(mobile);
		JSONObject contacts = book.getJSONObject("contacts");
		if ("contact/sync/check".equals(method)) {
			reply.put("result", new JSONObject().put("enable_sync", book.getString("enable_sync"))
					.put("sync_token", String.valueOf(book.getInt("token"))));
		} else if ("contact/auto/sync/set".equals(method) || "contact/auto/sync/unset".equals(method)) {
			book.put("enable_sync", method.endsWith("/set") ? "1" : "0");
			reply.put("result", new JSONObject().put("enable_sync", book.getString("enable_sync")));
		} else if ("contact/count".equals(method)) {
			reply.put("result", new JSONObject().put("count", String.valueOf(contacts.length())));
		} else if ("contact/sync".equals(method)) {
			reply.put("result", sync(book, device(book, p), p));
		} else if ("contact/sync/ack".equals(method)) {
			// add_ids: server contact id -> the raw id that the phone gave the contact it downloaded
			JSONObject map = device(book, p);
			JSONObject added = p.optJSONObject("add_ids");
			for (String id : AppApi.keys(added == null ? new JSONObject() : added)) {
				map.put(added.getString(id), Long.parseLong(id));
			}
			reply.put("result", "1");
		} else {
			reply.put("error", new JSONObject().put("code", "404").put("message", "未知方法 " + method));
		}
		return reply.toString();
	}

	private static JSONObject device(JSONObject book, JSONObject p) throws Exception {
		JSONObject devices = book.getJSONObject("devices");
		String d = p.optString("device_id");
		if (!devices.has(d)) {
			devices.put(d, new JSONObject());
		}
		return devices.getJSONObject(d);
	}

	/** Applies the phone's adds, updates and deletes, and sends what the phone lacks or lost. */
	private static JSONObject sync(JSONObject book, JSONObject map, JSONObject p) throws Exception {
		JSONObject contacts = book.getJSONObject("contacts");
		JSONObject items = p.optJSONObject("items") == null ? new JSONObject() : p.optJSONObject("items");
		JSONObject addIdMap = new JSONObject();
		JSONObject updateIdMap = new JSONObject();
		JSONObject deleteIdMap = new JSONObject();
		JSONObject equalIdMap = new JSONObject();
		JSONArray adds = p.optJSONArray("add_ids");
		for (int i = 0; adds != null && i < adds.length(); i++) {
			String raw = adds.getString(i);
			long id = book.getLong("next");
			book.put("next", id + 1);
			contacts.put(String.valueOf(id), items.optJSONObject(raw) == null ? new JSONObject() : items.getJSONObject(raw));
			map.put(raw, id);
			addIdMap.put(raw, id);
		}
		JSONObject updates = p.optJSONObject("update_id_map");
		for (String raw : AppApi.keys(updates == null ? new JSONObject() : updates)) {
			if (map.has(raw) && items.has(raw)) {
				contacts.put(map.getString(raw), items.getJSONObject(raw));
				updateIdMap.put(raw, map.getLong(raw));
			}
		}
		JSONObject deletes = p.optJSONObject("delete_id_map");
		for (String raw : AppApi.keys(deletes == null ? new JSONObject() : deletes)) {
			if (map.has(raw)) {
				contacts.remove(map.getString(raw));
				deleteIdMap.put(raw, map.getLong(raw));
				map.remove(raw);
			}
		}
		JSONObject equals = p.optJSONObject("equal_id_map");
		for (String raw : AppApi.keys(equals == null ? new JSONObject() : equals)) {
			if (map.has(raw)) {
				equalIdMap.put(raw, map.getLong(raw));
			}
		}
		// contacts of the book that this phone has not got, and contacts it has that others deleted
		JSONObject known = new JSONObject();
		JSONObject serverDeletes = new JSONObject();
		for (String raw : AppApi.keys(map)) {
			known.put(map.getString(raw), raw);
			if (!contacts.has(map.getString(raw))) {
				serverDeletes.put(map.getString(raw), raw);
			}
		}
		for (String id : AppApi.keys(serverDeletes)) {
			map.remove(serverDeletes.getString(id));
		}
		JSONObject serverItems = new JSONObject();
		JSONArray serverAdds = new JSONArray();
		for (String id : AppApi.keys(contacts)) {
			if (!known.has(id)) {
				serverItems.put(id, new JSONObject(contacts.getJSONObject(id).toString()).put("contact_id", id));
				serverAdds.put(id);
			}
		}
		book.put("token", book.getInt("token") + 1);
		JSONObject r = new JSONObject();
		r.put("sync_token", String.valueOf(book.getInt("token")));
		r.put("sync_id", book.getInt("token"));
		r.put("add_id_map", addIdMap).put("update_id_map", updateIdMap).put("delete_id_map", deleteIdMap)
				.put("equal_id_map", equalIdMap);
		r.put("server_items", serverItems).put("server_add_ids", serverAdds).put("server_update_id_map", new JSONObject())
				.put("server_delete_id_map", serverDeletes);
		r.put("add_count", addIdMap.length()).put("update_count", updateIdMap.length())
				.put("delete_count", deleteIdMap.length()).put("equal_count", equalIdMap.length())
				.put("server_add_count", serverAdds.length()).put("server_update_count", 0)
				.put("server_delete_count", serverDeletes.length()).put("before_count", contacts.length())
				.put("after_count", contacts.length()).put("success_count", addIdMap.length() + updateIdMap.length()
						+ deleteIdMap.length()).put("fail_count", 0).put("skip_count", 0).put("input_count", 0);
		return r;
	}
}
