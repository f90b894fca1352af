/*
 * Holds the user record: ids, token, contact and profile fields, binding flags, college, service
 * subject and the per-service switches in CategoryBean. Every field has a plain getter and setter,
 * so a stored copy can be rebuilt field by field. The JSONField pairs keep the keys for the
 * boolean and QQ fields equal to the field names.
 */
package com.branoro.vm.washer.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user record from the login and user answers. Gson fills it by field name; the stored copy
 * is written and read again with fastjson, so every field has a setter, and the boolean "is…"
 * keys are named for fastjson so both libraries use the same keys.
 */
public class UserInfo {

    /**
     * Gson leaves this and the other int and boolean fields at 0 or false when the answer lacks
     * the key.
     */
    private int id;
    private int lbUserId;
    private String token;
    private String mobile;
    private String nickName;
    private String avatar;
    private boolean isBindWeChat;
    private boolean isBindQQ;
    private String weChatNickname;
    private String QQNickName;
    /**
     * A flag beside tempToken; the class does not tie the two together, so either can be set
     * alone.
     */
    private boolean isTempToken;
    private String tempToken;
    private boolean isBind;
    private String msg;
    private String college;
    private int serviceSubjectId;
    /**
     * Null when the answer has no category; a service whose value is 0 is switched off.
     */
    private CategoryBean category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLbUserId() {
        return lbUserId;
    }

    public void setLbUserId(int lbUserId) {
        this.lbUserId = lbUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * fastjson would name this accessor pair bindWeChat; the annotation keeps isBindWeChat, the
     * field name Gson uses.
     */
    @JSONField(name = "isBindWeChat")
    public boolean isBindWeChat() {
        return isBindWeChat;
    }

    @JSONField(name = "isBindWeChat")
    public void setBindWeChat(boolean bindWeChat) {
        isBindWeChat = bindWeChat;
    }

    /**
     * Same for isBindQQ, which fastjson would otherwise key as bindQQ.
     */
    @JSONField(name = "isBindQQ")
    public boolean isBindQQ() {
        return isBindQQ;
    }

    @JSONField(name = "isBindQQ")
    public void setBindQQ(boolean bindQQ) {
        isBindQQ = bindQQ;
    }

    public String getWeChatNickname() {
        return weChatNickname;
    }

    public void setWeChatNickname(String weChatNickname) {
        this.weChatNickname = weChatNickname;
    }

    /**
     * Pins the key to the field name QQNickName for both the getter and the setter.
     */
    @JSONField(name = "QQNickName")
    public String getQQNickName() {
        return QQNickName;
    }

    @JSONField(name = "QQNickName")
    public void setQQNickName(String QQNickName) {
        this.QQNickName = QQNickName;
    }

    /**
     * fastjson would read this getter as a tempToken property, the same key as getTempToken(); the
     * annotation gives the flag its own key, isTempToken.
     */
    @JSONField(name = "isTempToken")
    public boolean isTempToken() {
        return isTempToken;
    }

    /**
     * This setter's name differs from the other boolean setters, so the annotation is what makes
     * both sides agree on isTempToken.
     */
    @JSONField(name = "isTempToken")
    public void setIsTempToken(boolean isTempToken) {
        this.isTempToken = isTempToken;
    }

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    /**
     * Same pattern: without the annotation the key would be bind.
     */
    @JSONField(name = "isBind")
    public boolean isBind() {
        return isBind;
    }

    @JSONField(name = "isBind")
    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public int getServiceSubjectId() {
        return serviceSubjectId;
    }

    public void setServiceSubjectId(int serviceSubjectId) {
        this.serviceSubjectId = serviceSubjectId;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    /**
     * One switch per service, named like the service values of an order. Gson leaves a missing
     * service at 0, which the category field's rule reads as switched off.
     */
    public static class CategoryBean {

        private int washer;
        private int water;
        private int shower;
        private int airconditioner;
        private int hairdryer;

        public int getWasher() {
            return washer;
        }

        public void setWasher(int washer) {
            this.washer = washer;
        }

        public int getWater() {
            return water;
        }

        public void setWater(int water) {
            this.water = water;
        }

        public int getShower() {
            return shower;
        }

        public void setShower(int shower) {
            this.shower = shower;
        }

        public int getAirconditioner() {
            return airconditioner;
        }

        public void setAirconditioner(int airconditioner) {
            this.airconditioner = airconditioner;
        }

        public int getHairdryer() {
            return hairdryer;
        }

        public void setHairdryer(int hairdryer) {
            this.hairdryer = hairdryer;
        }
    }
}
