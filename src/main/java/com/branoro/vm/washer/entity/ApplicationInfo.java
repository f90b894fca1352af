package com.branoro.vm.washer.entity;

/**
 * A service entry of the home page: name, Weex page and icon.
 */
public class ApplicationInfo {

    private String name;
    private String url;
    private int icon;

    public ApplicationInfo(String name, String url, int icon) {
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIcon() {
        return icon;
    }
}
