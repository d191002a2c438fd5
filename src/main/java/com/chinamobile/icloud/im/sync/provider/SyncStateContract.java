package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class for interacting with {@link SyncStateProvider}.
 */
public final class SyncStateContract {
    /**
     * Holds only constants and is never instantiated. The authority in both CONTENT_URI values
     * must match the one SyncStateProvider registers, because insert builds the URIs it returns
     * from these values.
     */
    private SyncStateContract() {
    }

    /**
     * Constants for the syncstate table.
     */
    public static final class SyncState implements BaseColumns {
        /**
         * This utility class cannot be instantiated
         */
        private SyncState() {
        }

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.chinamobile.icloud.im.yunnanztbfandroid002.sync/syncstate");
    }

    /**
     * Constants for the groupstate table.
     */
    public static final class GroupState implements BaseColumns {
        /**
         * This utility class cannot be instantiated
         */
        private GroupState() {
        }

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.chinamobile.icloud.im.yunnanztbfandroid002.sync/groupstate");
    }

}
