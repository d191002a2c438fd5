/*
 * Stand-in for the contact cloud-sync server (JSON-RPC at HttpUtils.serverUrl, set by the property
 * sync.server.url): keeps each user's address book, the user found from the sync session (the session uid
 * that /pub getSessionUId hands out), and per device the map from the phone's raw contact ids to the
 * server's contact ids, so that what one device uploads another downloads. The request's sync_mode decides:
 * "upload" makes the book the phone's, "download" makes the phone the book's, any other mode merges both
 * ways by the device's map.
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
			String mode = p.optString("sync_mode");
			boolean whole = "upload".equals(mode) || "download".equals(mode);
			reply.put("result", whole ? whole(book, p, "upload".equals(mode)) : sync(book, device(book, p), p));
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

	/**
	 * Upload and download: the phone has dropped its id mapping and sends each of its contacts as an add.
	 * Phone and book contacts are paired by name. An upload makes the book the phone's: a changed pair is
	 * replaced, the phone's others added, the book's others deleted. A download leaves the book and sends the
	 * book's others as adds, the book's side of a changed pair as an update of that phone contact, and the
	 * phone's others as deletes.
	 */
	private static JSONObject whole(JSONObject book, JSONObject p, boolean upload) throws Exception {
		JSONObject contacts = book.getJSONObject("contacts");
		JSONObject items = p.optJSONObject("items") == null ? new JSONObject() : p.optJSONObject("items");
		JSONArray adds = p.optJSONArray("add_ids") == null ? new JSONArray() : p.optJSONArray("add_ids");
		JSONObject unpaired = new JSONObject(contacts.toString());
		JSONObject addIdMap = new JSONObject();
		JSONObject updateIdMap = new JSONObject();
		JSONObject equalIdMap = new JSONObject();
		JSONObject serverItems = new JSONObject();
		JSONObject serverUpdates = new JSONObject();
		JSONArray serverAdds = new JSONArray();
		JSONArray phoneDeletes = new JSONArray();
		int before = contacts.length();
		for (int i = 0; i < adds.length(); i++) {
			String raw = adds.getString(i);
			JSONObject item = items.optJSONObject(raw) == null ? new JSONObject() : items.getJSONObject(raw);
			item.remove("contact_id");
			String id = null;
			for (String k : AppApi.keys(unpaired)) {
				if (id == null && unpaired.getJSONObject(k).optString("name").equals(item.optString("name"))) {
					id = k;
				}
			}
			if (id != null) {
				unpaired.remove(id);
				if (contacts.getJSONObject(id).toString().equals(item.toString())) {
					equalIdMap.put(raw, Long.parseLong(id));
				} else if (upload) {
					contacts.put(id, item);
					updateIdMap.put(raw, Long.parseLong(id));
				} else {
					serverItems.put(id, withId(contacts, id));
					serverUpdates.put(id, raw);
				}
			} else if (upload) {
				long next = book.getLong("next");
				book.put("next", next + 1);
				contacts.put(String.valueOf(next), item);
				addIdMap.put(raw, next);
			} else {
				phoneDeletes.put(raw);
			}
		}
		for (String id : AppApi.keys(unpaired)) {
			if (upload) {
				contacts.remove(id);
			} else {
				serverItems.put(id, withId(contacts, id));
				serverAdds.put(id);
			}
		}
		book.getJSONObject("devices").remove(p.optString("device_id"));
		book.put("token", book.getInt("token") + 1);
		JSONObject r = new JSONObject().put("sync_token", String.valueOf(book.getInt("token"))).put("sync_id", book.getInt("token"));
		r.put("add_id_map", addIdMap).put("update_id_map", updateIdMap).put("equal_id_map", equalIdMap)
				.put("server_items", serverItems).put("server_add_ids", serverAdds).put("shadow_delete_ids", phoneDeletes);
		putMap(r, "server_update_id_map", serverUpdates);
		int deleted = upload ? unpaired.length() : 0;
		return r.put("add_count", addIdMap.length()).put("update_count", updateIdMap.length()).put("delete_count", deleted)
				.put("equal_count", equalIdMap.length()).put("server_add_count", serverAdds.length())
				.put("server_update_count", serverUpdates.length()).put("server_delete_count", phoneDeletes.length())
				.put("before_count", before).put("after_count", contacts.length())
				.put("success_count", addIdMap.length() + updateIdMap.length() + deleted).put("fail_count", 0)
				.put("skip_count", 0).put("input_count", adds.length());
	}

	/** A copy of the book's contact with its server id, as the phone gets it. */
	private static JSONObject withId(JSONObject contacts, String id) throws Exception {
		return new JSONObject(contacts.getJSONObject(id).toString()).put("contact_id", id);
	}

	/** A server_*_id_map only when it has entries: the library reads the names of each one it gets. */
	private static void putMap(JSONObject r, String key, JSONObject map) throws Exception {
		if (map.length() > 0) {
			r.put(key, map);
		}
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
				serverItems.put(id, withId(contacts, id));
				serverAdds.put(id);
			}
		}
		book.put("token", book.getInt("token") + 1);
		JSONObject r = new JSONObject();
		r.put("sync_token", String.valueOf(book.getInt("token")));
		r.put("sync_id", book.getInt("token"));
		r.put("add_id_map", addIdMap).put("update_id_map", updateIdMap).put("delete_id_map", deleteIdMap)
				.put("equal_id_map", equalIdMap);
		r.put("server_items", serverItems).put("server_add_ids", serverAdds);
		putMap(r, "server_delete_id_map", serverDeletes);
		r.put("add_count", addIdMap.length()).put("update_count", updateIdMap.length())
				.put("delete_count", deleteIdMap.length()).put("equal_count", equalIdMap.length())
				.put("server_add_count", serverAdds.length()).put("server_update_count", 0)
				.put("server_delete_count", serverDeletes.length()).put("before_count", contacts.length())
				.put("after_count", contacts.length()).put("success_count", addIdMap.length() + updateIdMap.length()
						+ deleteIdMap.length()).put("fail_count", 0).put("skip_count", 0).put("input_count", 0);
		return r;
	}
}
