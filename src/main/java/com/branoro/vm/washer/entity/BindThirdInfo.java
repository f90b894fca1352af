/*
 * Read-only name and bound flag; with no setter or constructor, the fields stay null and false
 * unless filled by reflection.
 */
package com.branoro.vm.washer.entity;

public class BindThirdInfo {
    private String name;
    private boolean isBind;

    public String getName() {
        return name;
    }

    public boolean isBind() {
        return isBind;
    }
}
