/*
 * Callback interface whose onChanged ConnObservable invokes on each registered observer.
 */
package com.chinamobile.icloud.im.sync.util;

public interface ConnObserver {
    public void onChanged();
}
