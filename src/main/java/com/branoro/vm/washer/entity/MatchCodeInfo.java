/*
 * Read-only code string, link URL and integer redeem type that defaults to 0; there are no setters
 * or constructor.
 */
package com.branoro.vm.washer.entity;

public class MatchCodeInfo {

    private String code;
    private String linkURL;
    private int redeemType;

    public String getCode() {
        return code;
    }

    public int getRedeemType() {
        return redeemType;
    }

    public String getLinkURL() {
        return linkURL;
    }
}
