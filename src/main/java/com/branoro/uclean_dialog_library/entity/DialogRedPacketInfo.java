/*
 * Plain data holder for a red-packet campaign: image and landing links, an active period, a
 * category, freshness data and a list of equity entries, each with its own validity window. Every
 * field is reached through a getter and, for all but one, a setter; nothing here checks or derives
 * values, so unset fields stay null, 0 or false.
 */
package com.branoro.uclean_dialog_library.entity;

import com.branoro.uclean_utils_library.entity.EventsBean;

import java.util.List;

public class DialogRedPacketInfo {

    /**
     * The only field here with a getter but no setter, so it can be filled only by code that
     * writes the field directly.
     */
    private String drawImageURL;
    private String number;
    /**
     * Each link is stored as given; nothing here checks that it is a valid URL.
     */
    private String imageURL;
    private String suspendAdsURL;
    private String landingURL;
    private ExtendBean extend;
    /**
     * The campaign period is kept as two strings; nothing here parses or compares them.
     */
    private String startedAt;
    private String endedAt;
    private int category;
    private String campaignId;
    /**
     * isFresh and freshness are stored independently; setting one never changes the other.
     */
    private boolean isFresh;
    private long freshness;
    /**
     * Null until setEquitys is called; the list is stored and returned as given, not copied.
     */
    private List<EquitysBean> equitys;

    public String getDrawImageURL() {
        return drawImageURL;
    }

    /**
     * Kept as a String, so any numeric meaning is left to the caller.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getSuspendAdsURL() {
        return suspendAdsURL;
    }

    public void setSuspendAdsURL(String suspendAdsURL) {
        this.suspendAdsURL = suspendAdsURL;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public ExtendBean getExtend() {
        return extend;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * Getter for isFresh, named by prefixing is to the field name.
     */
    public boolean isIsFresh() {
        return isFresh;
    }

    public void setIsFresh(boolean isFresh) {
        this.isFresh = isFresh;
    }

    public long getFreshness() {
        return freshness;
    }

    public void setFreshness(long freshness) {
        this.freshness = freshness;
    }

    public List<EquitysBean> getEquitys() {
        return equitys;
    }

    public void setEquitys(List<EquitysBean> equitys) {
        this.equitys = equitys;
    }

    /**
     * Wraps the list of tracking events; null until setEvents is called.
     */
    public static class ExtendBean {
        private List<EventsBean> events;

        public List<EventsBean> getEvents() {
            return events;
        }

        public void setEvents(List<EventsBean> events) {
            this.events = events;
        }

    }

    /**
     * One equity entry. Its validity window is held twice, as strings and as long Unix values, and
     * the two forms are set separately, so a caller changing one must update the other itself.
     */
    public static class EquitysBean {
        private String id;
        private String cardId;
        private String icon;
        private String equityName;
        private String thresholdDescription;
        private String introduction;
        private String standardRedPacketId;
        private String standardRedPacketName;
        private String guideInfo;
        private String buttonInfo;
        private boolean isUserRedpacketGet;
        /**
         * Paired with validFromUnix below; no code here keeps the two in step.
         */
        private String validFrom;
        private long validFromUnix;
        private String validTo;
        private long validToUnix;
        /**
         * Kept as a String; no parsing happens in this class.
         */
        private String value;
        /**
         * perPerson and equityType are plain ints with no range check here; unset, they read 0.
         */
        private int perPerson;
        private String usePlatform;
        private int equityType;
        /**
         * Separate from the outer object's landingURL; each entry carries its own.
         */
        private String landingURL;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getEquityName() {
            return equityName;
        }

        public void setEquityName(String equityName) {
            this.equityName = equityName;
        }

        public String getThresholdDescription() {
            return thresholdDescription;
        }

        public void setThresholdDescription(String thresholdDescription) {
            this.thresholdDescription = thresholdDescription;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getStandardRedPacketId() {
            return standardRedPacketId;
        }

        public void setStandardRedPacketId(String standardRedPacketId) {
            this.standardRedPacketId = standardRedPacketId;
        }

        public String getStandardRedPacketName() {
            return standardRedPacketName;
        }

        public void setStandardRedPacketName(String standardRedPacketName) {
            this.standardRedPacketName = standardRedPacketName;
        }

        public String getGuideInfo() {
            return guideInfo;
        }

        public void setGuideInfo(String guideInfo) {
            this.guideInfo = guideInfo;
        }

        public String getButtonInfo() {
            return buttonInfo;
        }

        public void setButtonInfo(String buttonInfo) {
            this.buttonInfo = buttonInfo;
        }

        /**
         * This pair and isUserRedpacketGet/setUserRedpacketGet further down read and write the
         * same field, so either pair can be used and both see the same value.
         */
        public boolean isIsUserRedpacketGet() {
            return isUserRedpacketGet;
        }

        public void setIsUserRedpacketGet(boolean isUserRedpacketGet) {
            this.isUserRedpacketGet = isUserRedpacketGet;
        }

        public String getValidFrom() {
            return validFrom;
        }

        public void setValidFrom(String validFrom) {
            this.validFrom = validFrom;
        }

        public String getValidTo() {
            return validTo;
        }

        public void setValidTo(String validTo) {
            this.validTo = validTo;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getPerPerson() {
            return perPerson;
        }

        public void setPerPerson(int perPerson) {
            this.perPerson = perPerson;
        }

        public String getUsePlatform() {
            return usePlatform;
        }

        public void setUsePlatform(String usePlatform) {
            this.usePlatform = usePlatform;
        }

        public int getEquityType() {
            return equityType;
        }

        public void setEquityType(int equityType) {
            this.equityType = equityType;
        }

        public String getLandingURL() {
            return landingURL;
        }

        public void setLandingURL(String landingURL) {
            this.landingURL = landingURL;
        }

        /**
         * Same field as isIsUserRedpacketGet; a value set through either setter is returned by
         * both getters.
         */
        public boolean isUserRedpacketGet() {
            return isUserRedpacketGet;
        }

        public void setUserRedpacketGet(boolean isUserRedpacketGet) {
            this.isUserRedpacketGet = isUserRedpacketGet;
        }

        /**
         * Long form of validTo; 0 when never set.
         */
        public long getValidToUnix() {
            return validToUnix;
        }

        public void setValidToUnix(long validToUnix) {
            this.validToUnix = validToUnix;
        }

        public long getValidFromUnix() {
            return validFromUnix;
        }

        public void setValidFromUnix(long validFromUnix) {
            this.validFromUnix = validFromUnix;
        }
    }
}
