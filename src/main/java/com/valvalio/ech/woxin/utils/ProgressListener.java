/*
 * Callback interface for reporting progress as an integer percentage.
 */
package com.valvalio.ech.woxin.utils;

public interface ProgressListener {

    /**
     * Progress callback.
     */
    public void onProgress(int percent);
}
