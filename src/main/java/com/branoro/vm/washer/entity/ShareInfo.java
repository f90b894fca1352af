package com.branoro.vm.washer.entity;

/**
 * What a web page asks to share, and to which platform (type).
 */
public class ShareInfo {

    private int type;
    private String url;
    private String title;
    private String description;
    private String thumb;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb() {
        return thumb;
    }
}
