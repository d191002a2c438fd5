/*
 * Hooks CallbackTask calls at start, on success and on failure.
 */
package com.valvalio.ech.woxin.download;

public interface TaskCallback {

	void onSuccess(Object result);

	void onFailure(Object result, Throwable t);

	void onStart2();
}
