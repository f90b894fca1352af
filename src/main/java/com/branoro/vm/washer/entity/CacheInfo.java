/*
 * Pairs a URL with a landing URL. Both are fixed at construction, and nulls are kept as given.
 */
package com.branoro.vm.washer.entity;

public class CacheInfo {
    private String url;
    private String landingURL;

    public CacheInfo(String url, String landingURL) {
        this.url = url;
        this.landingURL = landingURL;
    }

    public String getUrl() {
        return url;
    }

    public String getLandingURL() {
        return landingURL;
    }
}
