/*
 * Read-only model of a feed page: integer banner and channel type codes, untyped banners and tops
 * lists, and an infos list of InfosBean items. Each InfosBean carries ids, display text, clicked
 * and impression string lists, image lists of ImgsBean or ThumbnailsBean, identifiers, publish
 * times and name/value feedback pairs. The classes expose getters only, so values arrive from
 * outside, such as by reflection, and are then read.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

public class InformationFlowAdvertInfo {

    /**
     * bannerType and channelType are int codes that default to 0 when not filled.
     */
    private int bannerType;
    private int channelType;
    /**
     * Declared List<?>, so any element type is accepted and readers get Object elements that must
     * be checked or cast before use.
     */
    private List<?> banners;
    private List<?> tops;
    private List<InfosBean> infos;

    public int getBannerType() {
        return bannerType;
    }

    public int getChannelType() {
        return channelType;
    }

    public List<?> getBanners() {
        return banners;
    }

    public List<?> getTops() {
        return tops;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    /**
     * One feed item; several fields are typed Object, so their stored values have no fixed type
     * and callers must inspect them before treating them as a string or number.
     */
    public static class InfosBean {

        private int imgType;
        private String infoId;
        private String infoType;
        private String producer;
        /**
         * name, sourceLink, year, issue, summary, mark and deliverId are Object, and their getters
         * return whatever was stored, possibly null.
         */
        private Object name;
        private String source;
        private String category;
        private String title;
        private Object sourceLink;
        private Object year;
        private Object issue;
        private Object summary;
        private String tag;
        /**
         * clicked and impression are string lists returned as stored, so they are null when absent
         * rather than empty.
         */
        private List<String> clicked;
        private List<String> impression;
        /**
         * imgs and largeImgs share ImgsBean while thumbnails uses ThumbnailsBean; the two have
         * identical fields but are distinct types, so a list of one cannot be assigned to the
         * other.
         */
        private List<ImgsBean> imgs;
        private List<ThumbnailsBean> thumbnails;
        private String token;
        private String appId;
        private String placementId;
        /**
         * publishTime and originalPublishTime are raw strings, not parsed or compared here.
         */
        private String publishTime;
        private String originalPublishTime;
        private String channelTag;
        private String recId;
        /**
         * Defaults to 0 when not filled, so a missing height reads the same as an explicit 0.
         */
        private int height;
        private String url;
        private List<ImgsBean> largeImgs;
        private Object mark;
        /**
         * Each FeedbacksBean is a name/value string pair.
         */
        private List<FeedbacksBean> feedbacks;
        private String algInfo;
        private Object deliverId;

        public int getHeight() {
            return height;
        }

        public String getToken() {
            return token;
        }

        public String getAppId() {
            return appId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public List<String> getClicked() {
            return clicked;
        }

        public List<String> getImpression() {
            return impression;
        }

        public String getProducer() {
            return producer;
        }

        public String getRecId() {
            return recId;
        }

        public String getAlgInfo() {
            return algInfo;
        }

        public String getInfoId() {
            return infoId;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getTitle() {
            return title;
        }

        public Object getName() {
            return name;
        }

        public Object getYear() {
            return year;
        }

        public Object getIssue() {
            return issue;
        }

        public Object getSummary() {
            return summary;
        }

        public String getTag() {
            return tag;
        }

        public String getSource() {
            return source;
        }

        public String getCategory() {
            return category;
        }

        public Object getSourceLink() {
            return sourceLink;
        }

        public int getImgType() {
            return imgType;
        }

        public List<ImgsBean> getLargeImgs() {
            return largeImgs;
        }

        public Object getDeliverId() {
            return deliverId;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getOriginalPublishTime() {
            return originalPublishTime;
        }

        public String getChannelTag() {
            return channelTag;
        }

        public String getUrl() {
            return url;
        }

        public Object getMark() {
            return mark;
        }

        public List<ThumbnailsBean> getThumbnails() {
            return thumbnails;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public List<FeedbacksBean> getFeedbacks() {
            return feedbacks;
        }

        /**
         * Image entry with integer width and height, a URL and an untyped note. Width and height
         * default to 0, so a ratio such as width / height throws ArithmeticException in int
         * division when height is 0.
         */
        public static class ImgsBean {

            private Object note;
            private int width;
            private int height;
            private String url;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public Object getNote() {
                return note;
            }
        }

        /**
         * Same four fields as ImgsBean but a separate type, used only by the thumbnails list.
         */
        public static class ThumbnailsBean {

            private Object note;
            private int width;
            private int height;
            private String url;

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public Object getNote() {
                return note;
            }
        }
        /**
         * Name/value string pair; either may be null.
         */
        public static class FeedbacksBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
