/*
 * Read-only bound flag and message; without setters or a constructor they stay false and null
 * unless filled by reflection.
 */
package com.branoro.vm.washer.entity;

public class CheckMobileIsBindInfo {

    private boolean isBind;
    private String msg;

    public boolean isBind() {
        return isBind;
    }

    public String getMsg() {
        return msg;
    }
}
