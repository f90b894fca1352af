package com.branoro.vm.washer.entity;

/**
 * Holds a type code and three float amounts. Only sumStandardValue has a setter, so it alone can
 * be overwritten after the others are filled from outside.
 */
public class RedPacketsTotalInfo {

    private int type;
    /**
     * Float amounts are binary approximations, so values like 0.1f are inexact and repeated sums
     * can drift.
     */
    private float balance;
    private float standard;
    private float sumStandardValue;

    public int getType() {
        return type;
    }

    public float getBalance() {
        return balance;
    }

    public float getStandard() {
        return standard;
    }

    public float getSumStandardValue() {
        return sumStandardValue;
    }

    public void setSumStandardValue(float sumStandardValue) {
        this.sumStandardValue = sumStandardValue;
    }
}
