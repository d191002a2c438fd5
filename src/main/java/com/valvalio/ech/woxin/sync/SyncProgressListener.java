/*
 * Receives sync progress as a stage and percent, or an error text.
 */
package com.valvalio.ech.woxin.sync;

public interface SyncProgressListener {

	void onError(String text);
	
	void onProgress(int stage,int progress);
	
}
