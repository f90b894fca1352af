/*
 * Holds the data part of a pushed coupon list: one list of coupons, each with a value, title, tag
 * and expiry, all kept as strings. There are only getters, and nothing here sets the fields.
 */
package com.branoro.uclean_dialog_library.entity;

import java.util.List;

/**
 * 推送优惠券列表（coupons/pushInfo/list 的 data）
 */
public class CouponDataInfo {
    private List<CouponBean> coupons;

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public static class CouponBean {
        /**
         * Kept as text, so amounts must be parsed before any arithmetic.
         */
        private String value;
        private String title;
        private String tag;
        /**
         * yyyy-MM-dd'T'HH:mm:ss（UTC）
         */
        private String expireAt;

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getExpireAt() {
            return expireAt;
        }
    }
}
