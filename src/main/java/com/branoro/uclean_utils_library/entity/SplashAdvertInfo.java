/*
 * Holds the result of a splash ad request: a no-ads flag, a category code, image and landing URLs,
 * a fallback landing URL and reporting events. The events use RecommendAdvert.ExtendBean, and
 * every field is read-only.
 */
package com.branoro.uclean_utils_library.entity;

/**
 * 开屏广告请求返回的数据
 */
public class SplashAdvertInfo {
    private boolean noAds;
    /**
     * 1 为接口返回的图片广告
     */
    private int category;
    private String imageURL;
    private String landingURL;
    private String fallbackLandingURL;
    private RecommendAdvert.ExtendBean extend;

    public boolean isNoAds() {
        return noAds;
    }

    public int getCategory() {
        return category;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public String getFallbackLandingURL() {
        return fallbackLandingURL;
    }

    public RecommendAdvert.ExtendBean getExtend() {
        return extend;
    }
}
