/*
 * Mutable bean holding a blacklist id string and two ad flags, each with a plain getter and
 * setter.
 */
package com.branoro.vm.washer.entity;

public class ContentRecommendStatus {
    private String blackListId;

    /**
     * showAdsFlag and adsFlagValue are independent booleans, both defaulting to false, and nothing
     * here links one to the other.
     */
    private boolean showAdsFlag;

    private boolean adsFlagValue;

    public String getBlackListId() {
        return blackListId;
    }

    public void setBlackListId(String blackListId) {
        this.blackListId = blackListId;
    }

    public boolean isShowAdsFlag() {
        return showAdsFlag;
    }

    public void setShowAdsFlag(boolean showAdsFlag) {
        this.showAdsFlag = showAdsFlag;
    }

    public boolean isAdsFlagValue() {
        return adsFlagValue;
    }

    public void setAdsFlagValue(boolean adsFlagValue) {
        this.adsFlagValue = adsFlagValue;
    }
}
