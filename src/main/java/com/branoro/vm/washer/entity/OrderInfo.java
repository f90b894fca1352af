/*
 * Holder class with no fields of its own. Only its nested OrderInfoBean carries data: one running
 * order with its service, texts, status, time and url.
 */
package com.branoro.vm.washer.entity;

public class OrderInfo {

    /**
     * A running order.
     */
    public static class OrderInfoBean {

        /**
         * washer, water, shower, airconditioner or hairdryer.
         */
        private String service;
        /**
         * A missing key leaves this at 0 and the string fields at null, because Gson does not set
         * absent fields.
         */
        private int category;
        private String title;
        private String content;
        /**
         * Kept as the raw string sent; no values are checked here.
         */
        private String status;
        /**
         * "yyyy-MM-dd'T'HH:mm".
         */
        private String time;
        private String url;
        /**
         * Kept as received (number or text); only logged.
         */
        private String orderId;

        public String getService() {
            return service;
        }

        public int getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
