/*
 * Holds one ad returned by a placement request: ids, display text, image, landing page, category
 * codes and an extend block of reporting events. Image URL, landing URL and recommendation text
 * have setters, so callers can overwrite them after parsing; the other fields are read-only.
 * SplashAdvertInfo reuses the nested ExtendBean type.
 */
package com.branoro.uclean_utils_library.entity;

import java.util.List;

/**
 * 广告位请求返回的单条广告
 */
public class RecommendAdvert {
    private String adId;
    private String name;
    /**
     * 活动编号，为空表示没有广告
     */
    private String number;
    private String imageURL;
    private String landingURL;
    private String recommendation;
    private String buttonInfo;
    /**
     * Category and subCategory are plain codes; this class gives them no meaning.
     */
    private int category;
    private int subCategory;
    private String suspendAdsURL;
    private ExtendBean extend;

    public String getAdId() {
        return adId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Replaces the parsed value on this object only.
     */
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getButtonInfo() {
        return buttonInfo;
    }

    public int getCategory() {
        return category;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public String getSuspendAdsURL() {
        return suspendAdsURL;
    }

    public ExtendBean getExtend() {
        return extend;
    }

    /**
     * Reporting hooks attached to an ad. Each EventsBean gives an event type and a URL. The list
     * stays null unless the parsed data fills it.
     */
    public static class ExtendBean {
        private List<EventsBean> events;

        public List<EventsBean> getEvents() {
            return events;
        }
    }
}
