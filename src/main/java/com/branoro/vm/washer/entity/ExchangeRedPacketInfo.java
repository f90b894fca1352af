/*
 * Models the redeemed-code list answer in three levels: the top object holds data, data holds the
 * list, and each item gives a code, its red packet name and checkout time. Only getters are
 * exposed.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

/**
 * The whole answer of the redeemed-code list.
 */
public class ExchangeRedPacketInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the answer carries no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String code;
            private String standardRedPacketName;
            /**
             * "yyyy-MM-dd'T'HH:mm:ss".
             */
            private String checkoutTime;

            public String getCode() {
                return code;
            }

            public String getStandardRedPacketName() {
                return standardRedPacketName;
            }

            public String getCheckoutTime() {
                return checkoutTime;
            }
        }
    }
}
