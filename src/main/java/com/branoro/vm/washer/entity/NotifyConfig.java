/*
 * Holds a weex URL, a key, a value and optional URI data. The three-argument constructor leaves
 * uriData null, while the four-argument one sets it.
 */
package com.branoro.vm.washer.entity;

public class NotifyConfig {
    private String tempWeexUrl;
    private String key;
    private String value;
    private String uriData;

    public NotifyConfig(String tempWeexUrl, String key, String value) {
        this.tempWeexUrl = tempWeexUrl;
        this.key = key;
        this.value = value;
    }

    public NotifyConfig(String tempWeexUrl, String key, String value, String uriData) {
        this.tempWeexUrl = tempWeexUrl;
        this.key = key;
        this.value = value;
        this.uriData = uriData;
    }

    public String getUriData() {
        return uriData;
    }

    public String getTempWeexUrl() {
        return tempWeexUrl;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only setter, so tempWeexUrl can be replaced after construction while key, value and
     * uriData stay fixed.
     */
    public void setTempWeexUrl(String tempWeexUrl) {
        this.tempWeexUrl = tempWeexUrl;
    }

}
