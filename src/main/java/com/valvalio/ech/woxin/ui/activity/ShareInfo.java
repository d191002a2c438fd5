/*
 * Holder for a page URL and a share link tied to a WebViewAcitivty. Both fields are null until
 * their setters are called.
 */
package com.valvalio.ech.woxin.ui.activity;

class ShareInfo {
   private String url;
   private String shareLink;
   final WebViewAcitivty activity;

   ShareInfo(WebViewAcitivty activity) {
      this.activity = activity;
   }

   public String getShareLink() {
      return this.shareLink;
   }

   public String getUrl() {
      return this.url;
   }

   public void setShareLink(String shareLink) {
      this.shareLink = shareLink;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
