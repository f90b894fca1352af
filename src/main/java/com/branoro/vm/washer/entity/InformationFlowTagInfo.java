/*
 * Read-only list of channel descriptors. Each ChannelsBean has an id, a name, a tag, an integer
 * order and three integer type codes, exposed through getters only.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

public class InformationFlowTagInfo {

    private List<ChannelsBean> channels;

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public static class ChannelsBean {

        private int bannerType;
        private String channelId;
        private String channelName;
        /**
         * A plain int; nothing here sorts channels by it, so list order is as received.
         */
        private int channelOrder;
        private String channelTag;
        private int channelType;
        private int contentType;

        public int getBannerType() {
            return bannerType;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getChannelOrder() {
            return channelOrder;
        }

        public String getChannelTag() {
            return channelTag;
        }

        public int getChannelType() {
            return channelType;
        }

        public int getContentType() {
            return contentType;
        }
    }
}
