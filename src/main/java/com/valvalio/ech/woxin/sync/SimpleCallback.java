/*
 * One-method callback with no arguments or result, for signalling completion.
 */
package com.valvalio.ech.woxin.sync;

public interface SimpleCallback {
    void onDone();
}
