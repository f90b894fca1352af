/*
 * Gson target for the nearby-stores answer: a list of stores, each with its name, distance,
 * service subject and a list of device groups held in StoreInfoBean. Values are read back through
 * getters. The exception is storeInfo, whose setter lets a caller replace a store's groups after
 * parsing.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

/**
 * The data of the nearby-stores answer: stores around the location with their device groups.
 */
public class NearbyDeviceInfo {

    /**
     * Null, not empty, when the answer has no storeList key.
     */
    private List<StoreListBean> storeList;

    public List<StoreListBean> getStoreList() {
        return storeList;
    }

    public static class StoreListBean {

        private String id;
        private String name;
        /**
         * Shown as received (the answer may send a number or a string).
         */
        private String distance;
        /**
         * Read as 0 when the key is missing, since Gson leaves primitive fields at their default.
         */
        private int serviceSubjectId;
        private ServiceSubjectBean serviceSubject;
        private List<StoreInfoBean> storeInfo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public int getServiceSubjectId() {
            return serviceSubjectId;
        }

        public ServiceSubjectBean getServiceSubject() {
            return serviceSubject;
        }

        public List<StoreInfoBean> getStoreInfo() {
            return storeInfo;
        }

        /**
         * The only setter in these beans; the list is stored as passed.
         */
        public void setStoreInfo(List<StoreInfoBean> storeInfo) {
            this.storeInfo = storeInfo;
        }

        public static class ServiceSubjectBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class StoreInfoBean {

            private int category;
            private String name;
            /**
             * Free devices, shown as received.
             */
            private String access;
            /**
             * An int, so a missing num reads as 0, while access keeps whatever text or number was
             * sent.
             */
            private int num;

            public int getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }

            public String getAccess() {
                return access;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
