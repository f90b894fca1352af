/*
 * Gson target for one page of messages. The data list holds the entries, and each DataBean is one
 * message with its id, title, body, UTC creation time and an optional url. The classes only carry
 * values and have no setters.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

/**
 * One page of the user's messages.
 */
public class InformationInfo {

    /**
     * Stays null, not empty, when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String content;
        /**
         * "yyyy-MM-dd'T'HH:mm:ss" in UTC.
         */
        private String createTime;
        /**
         * Null when the message opens nothing.
         */
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
