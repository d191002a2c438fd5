/*
 * Stand-in for the obfuscated async HTTP client library (com.c.a.a): q is the JSON response
 * handler. It reads the body as text in the handler's charset and hands it on:
 * success (status below 300): a JSON object to a(int,Header[],JSONObject), an array to
 * a(int,Header[],JSONArray), a JSON string value to a(int,Header[],String), an empty body to
 * a(int,Header[],JSONObject) with null; text that is no JSON goes to the failure
 * a(int,Header[],String,Throwable) with a JSONException.
 * failure: an object to a(int,Header[],Throwable,JSONObject), an array to
 * a(int,Header[],Throwable,JSONArray), an empty body to a(int,Header[],Throwable,JSONObject) with
 * null, other text to a(int,Header[],String,Throwable).
 */
package com.c.a.a;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class q extends h {

	public q() {
	}

	public void a(int statusCode, Header[] headers, JSONObject response) {
	}

	public void a(int statusCode, Header[] headers, JSONArray response) {
	}

	public void a(int statusCode, Header[] headers, String responseString) {
	}

	public void a(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
	}

	public void a(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
	}

	public void a(int statusCode, Header[] headers, String responseString, Throwable error) {
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody) {
		String text = textOf(responseBody);
		if (text == null) {
			a(statusCode, headers, (JSONObject) null);
			return;
		}
		Object value;
		try {
			value = new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			a(statusCode, headers, text, e);
			return;
		}
		if (value instanceof JSONObject) {
			a(statusCode, headers, (JSONObject) value);
		} else if (value instanceof JSONArray) {
			a(statusCode, headers, (JSONArray) value);
		} else if (value instanceof String && text.startsWith("\"")) {
			a(statusCode, headers, (String) value);
		} else {
			a(statusCode, headers, text, new JSONException("Response is no JSON: " + text));
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String text = textOf(responseBody);
		if (text == null) {
			a(statusCode, headers, error, (JSONObject) null);
			return;
		}
		Object value = null;
		try {
			value = new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			// not JSON: handed on as text below
		}
		if (value instanceof JSONObject) {
			a(statusCode, headers, error, (JSONObject) value);
		} else if (value instanceof JSONArray) {
			a(statusCode, headers, error, (JSONArray) value);
		} else {
			a(statusCode, headers, text, error);
		}
	}

	/** The body as trimmed text without a byte order mark; null when there is none. */
	private String textOf(byte[] body) {
		String text = al.a(body, g());
		if (text == null) {
			return null;
		}
		text = text.trim();
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1).trim();
		}
		return text.length() == 0 ? null : text;
	}
}
