/*
 * Read-only list of account records. Each DataBean links a user id and mobile number to a
 * franchisee and a service subject, and adds balance figures, timestamp strings, two integer
 * status codes and a jump path. There are getters only, so values come from outside, such as by
 * reflection.
 */
package com.branoro.vm.washer.entity;

import java.util.List;

public class MainPartInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * The int ids default to 0 when missing, so an absent id cannot be told apart from 0.
         */
        private int userId;
        private String userMobile;
        private int franchiseeId;
        private int serviceSubjectId;
        private String serviceSubjectName;
        private String franchiseeName;
        /**
         * The three balance fields use boxed Float, so they are null when absent rather than 0,
         * and unboxing a null, as in giftBalance + rechargeBalance, throws NullPointerException.
         */
        private Float giftBalance;
        private Float rechargeBalance;
        private Float recharged;
        /**
         * Times are raw strings; no parsing or ordering happens here.
         */
        private String firstRechargeTime;
        private String createdAt;
        private String updatedAt;
        /**
         * isDisable and isBillRefundStatus are int codes, not booleans, both defaulting to 0;
         * their values are not defined here.
         */
        private int isDisable;
        private int isBillRefundStatus;
        private String appJumpPath;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public int getFranchiseeId() {
            return franchiseeId;
        }

        public int getServiceSubjectId() {
            return serviceSubjectId;
        }

        public String getServiceSubjectName() {
            return serviceSubjectName;
        }

        public String getFranchiseeName() {
            return franchiseeName;
        }

        public Float getGiftBalance() {
            return giftBalance;
        }

        public Float getRechargeBalance() {
            return rechargeBalance;
        }

        public Float getRecharged() {
            return recharged;
        }

        public String getFirstRechargeTime() {
            return firstRechargeTime;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public int getIsDisable() {
            return isDisable;
        }

        public int getIsBillRefundStatus() {
            return isBillRefundStatus;
        }

        public String getAppJumpPath() {
            return appJumpPath;
        }
    }
}
