/*
 * Holds only a private constructor, which blocks instances, and an empty nested ImportOnly
 * interface.
 */
package com.chinamobile.icloud.im.sync.util;

public class VCardConstants {
    private VCardConstants() {}

    public interface ImportOnly {
    }
}
