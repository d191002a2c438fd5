/*
 * Relation entry: the relation text is the inherited value, and a label joins equality and hashing
 * alongside the inherited DataKind comparison.
 */
package com.chinamobile.icloud.im.sync.model;

public class RelationKind extends DataKind {
    String label;

    public void setRelation(String relation) {
        this.value = relation;
    }

    /**
     * Returns true only when both labels are null or equal and super.equals agrees.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof RelationKind)) {
            return false;
        }
        boolean result = false;
        RelationKind other = (RelationKind) obj;
        if (label == null ? other.label == null : label.equals(other.label)) {
            result = super.equals(other);
        }
        return result;
    }

    /**
     * Adds 31 times the label hash to the inherited hash, in line with equals, which also checks
     * the label; a null label adds nothing.
     */
    @Override
    public int hashCode() {
        int code = super.hashCode();
        if (label != null) {
            code = code + (31 * label.hashCode());
        }
        return code;
    }
}
