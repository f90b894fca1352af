/*
 * Holds a list of MineBean placements. Each has ids, names, landing and image URLs, an app code
 * and name, integer position, placement type and status, and a request URL, all exposed through
 * getters only.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

public class MineAdvertInfo {
    /**
     * The field is named admin while its only accessor is getHome(), so anything filling fields by
     * name must target admin, and getHome() returns that same list, or null if unfilled.
     */
    private List<MineBean> admin;

    public List<MineBean> getHome() {
        return admin;
    }



    public static class MineBean {
        private String id;
        private String subject;
        private String name;
        private String landingURL;
        private String defaultImageURL;
        private String appCode;
        private String appName;
        /**
         * position, placementType and status are ints defaulting to 0.
         */
        private int position;
        private int placementType;
        private int status;
        private String requestURL;


        public String getSubject() {
            return subject;
        }

        public String getLandingURL() {
            return landingURL;
        }

        public String getId() {
            return id;
        }


        public String getName() {
            return name;
        }


        public String getDefaultImageURL() {
            return defaultImageURL;
        }


        public String getAppCode() {
            return appCode;
        }


        public String getAppName() {
            return appName;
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


        public String getRequestURL() {
            return requestURL;
        }
    }
}
