/*
 * Describes home-page ad placements. The outer class only wraps the nested HomeBean, which holds
 * one placement's request address, position, type, on/off status, fallback image, landing page,
 * size, aspect ratio and list of ads. Every field has a getter and no setter, so values arrive
 * only through deserialization. ExtendBean adds the minimum gap, in seconds, between warm-start
 * splash screens.
 */
package com.branoro.uclean_utils_library.entity;

import java.util.List;

/**
 * 首页广告位配置（placement接口 data.home 的元素为 HomeBean）
 */
public class HomeAdvertInfo {

    /**
     * One placement entry. Reference fields stay null and numeric fields stay zero unless the
     * parsed data sets them.
     */
    public static class HomeBean {
        private String id;
        private String requestURL;
        private int position;
        private int placementType;
        /**
         * 1 为开启
         */
        private int status;
        private String defaultImageURL;
        private String landingURL;
        private int height;
        private float aspectRatio;
        /**
         * Ads for this placement, in the same RecommendAdvert shape that a placement request
         * returns.
         */
        private List<RecommendAdvert> placementParameters;
        private ExtendBean extend;

        public String getId() {
            return id;
        }

        public String getRequestURL() {
            return requestURL;
        }

        public int getPosition() {
            return position;
        }

        public int getPlacementType() {
            return placementType;
        }

        public int getStatus() {
            return status;
        }

        public String getDefaultImageURL() {
            return defaultImageURL;
        }

        public String getLandingURL() {
            return landingURL;
        }

        public int getHeight() {
            return height;
        }

        public float getAspectRatio() {
            return aspectRatio;
        }

        public List<RecommendAdvert> getPlacementParameters() {
            return placementParameters;
        }

        public ExtendBean getExtend() {
            return extend;
        }

        /**
         * The interval is a double, so fractional seconds survive; a caller must multiply by 1000
         * before comparing it with a millisecond clock.
         */
        public static class ExtendBean {
            /**
             * 热启动开屏的最小间隔，单位秒
             */
            private double triggerPeriod;

            public double getTriggerPeriod() {
                return triggerPeriod;
            }
        }
    }
}
