/*
 * Read-only list of WeexConfigBean entries. Each has a name, version, category, integer status,
 * upload and release dates, URL, description, MD5 string, integer data type and force-update flag.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

public class WeexVersionConfig {

    private List<WeexConfigBean> weexConfig;

    public List<WeexConfigBean> getWeexConfig() {
        return weexConfig;
    }

    public static class WeexConfigBean {

        private String name;
        /**
         * Version, dates and md5 are raw strings; nothing here compares versions or checks a
         * digest.
         */
        private String version;
        private String category;
        private int status;
        private String uploadDate;
        private String releaseDate;
        private String url;
        private String desc;
        private String md5;
        private int dataType;
        /**
         * The explicit false matches the Java default, so isForceUpdate() returns false unless the
         * field is filled from outside.
         */
        private boolean isForceUpdate = false;

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        public String getCategory() {
            return category;
        }

        public int getStatus() {
            return status;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }

        public int getDataType() {
            return dataType;
        }
    }
}
