/*
 * Plain holder for one contact's sync bookkeeping: timestamp, version, state, action and two ids.
 * It has no logic; the numbers start at 0 and action at null until they are set.
 */
package com.chinamobile.icloud.im.sync.model;

public class SyncStateInfo {

    /**
     * Each field is set independently, and nothing checks that the values agree with one another.
     */
    private long timestamp;
    private long version;
    private int state;
    private SyncAction action;
    private long rawId;
    private long contactId;

    public long getRawId() {
        return rawId;
    }

    public void setRawId(long rawId) {
        this.rawId = rawId;
    }

    /** The contact's id on the server. */
    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public SyncAction getAction() {
        return action;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAction(SyncAction action) {
        this.action = action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }
}
