/*
 * Holds a list of OrderBean placements, each with ids, names, URLs, an app code and name, integer
 * position, placement type and status, a request URL, and a height and aspect ratio. The list is
 * read through getOrder() and replaced through setHome(). OrderBean has setters for most fields
 * but none for height, aspectRatio or subject.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

public class OrderAdvertInfo {
    private List<OrderBean> order;

    public List<OrderBean> getOrder() {
        return order;
    }

    /**
     * Stores the given list object as order, so getOrder() afterwards returns that same object, or
     * null if null was passed.
     */
    public void setHome(List<OrderBean> home) {
        this.order = home;
    }



    public static class OrderBean {
        private String id;
        private String subject;
        private String name;
        private String landingURL;
        private String defaultImageURL;
        private String appCode;
        private String appName;
        private int position;
        private int placementType;
        private int status;
        private String requestURL;
        /**
         * height and aspectRatio have getters only and default to 0 and 0.0f. A product such as
         * 200 * 1.5f = 300.0f drops to 0 when either is unset.
         */
        private int height;
        /**
         * As a float, dividing by an unset 0.0f yields Infinity rather than throwing.
         */
        private float aspectRatio;

        public int getHeight() {
            return height;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }

        public String getSubject() {
            return subject;
        }

        public String getLandingURL() {
            return landingURL;
        }

        public void setLandingURL(String landingURL) {
            this.landingURL = landingURL;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefaultImageURL() {
            return defaultImageURL;
        }

        public void setDefaultImageURL(String defaultImageURL) {
            this.defaultImageURL = defaultImageURL;
        }

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPlacementType() {
            return placementType;
        }

        public void setPlacementType(int placementType) {
            this.placementType = placementType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRequestURL() {
            return requestURL;
        }

        public void setRequestURL(String requestURL) {
            this.requestURL = requestURL;
        }
    }
}
