/*
 * Response shape made of a code, a message and data given as a list of lists of DataBean. Each
 * DataBean describes one entry and may carry an ExtendBean with an app id, a placement id, a token
 * and EventsBean items. Every class here exposes getters only, so values are filled from outside,
 * such as by reflection, and only read afterwards.
 */
package com.branoro.vm.washer.entity;

import com.branoro.uclean_utils_library.entity.EventsBean;

import java.util.List;

public class GoldenAdvert {

    private int code;
    private String message;
    /**
     * The outer list groups entries and each inner list holds DataBean items; either level may be
     * null or empty.
     */
    private List<List<DataBean>> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    /**
     * Extra identifiers attached to a DataBean; getExtend() returns null when none were filled.
     */
    public static class ExtendBean {
        private String appId;
        private String placementId;
        private String token;
        private List<EventsBean> events;

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            return token;
        }

        public String getPlacementId() {
            return placementId;
        }

        public List<EventsBean> getEvents() {
            return events;
        }
    }

    public static class DataBean {

        private String recommendation;
        private String name;
        private String number;
        private String imageURL;
        private String landingURL;
        /**
         * startedAt and endedAt stay raw strings, with no parsing or range check here.
         */
        private String startedAt;
        private String endedAt;
        private int category;
        private ExtendBean extend;

        public String getRecommendation() {
            return recommendation;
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

        public String getLandingURL() {
            return landingURL;
        }

        public String getStartedAt() {
            return startedAt;
        }

        public String getEndedAt() {
            return endedAt;
        }

        public int getCategory() {
            return category;
        }

        public ExtendBean getExtend() {
            return extend;
        }
    }
}
