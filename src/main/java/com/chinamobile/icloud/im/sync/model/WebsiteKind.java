/*
 * Website entry: the URL is the inherited value, and a label joins equality and hashing.
 */
package com.chinamobile.icloud.im.sync.model;

public class WebsiteKind extends DataKind {
    
    String label;

    public void setUrl(String url) {
        this.value = url;
    }

    public String getUrl() {
        return this.value;
    }

    /**
     * Equal when the labels match, with null matching only null, and super.equals also agrees.
     */
    @Override
    public boolean equals(Object obj) {

        boolean result = false;
        if (null != obj && obj instanceof WebsiteKind) {
            WebsiteKind ite = (WebsiteKind) obj;

            result =
                (this.label == null ? ite.label == null : this.label
                    .equals(ite.label))
                && super.equals(ite);

        }

        return result;
    }

    /**
     * Always adds 31 times the label hash, or 0 for null, so equal labels contribute equally.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result =
            result + 31 * (this.label == null ? 0 : this.label.hashCode());
        return result;
    }
}
