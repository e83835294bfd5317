/*
 * Stand-in for the Umeng share SDK (not served, a vendor's service): a link to share. The share panel shows its
 * title; thumbnail and description are only for the share targets, which the stand-in reaches none of.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    public String getTitle() {
        return title != null ? title : url;
    }
}
