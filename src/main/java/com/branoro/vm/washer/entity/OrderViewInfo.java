package com.branoro.vm.washer.entity;

/**
 * A service entry of the order page: icon, title and description.
 */
public class OrderViewInfo {

    private int icon;
    private String title;
    private String content;

    public OrderViewInfo(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
