/*
 * Read-only pairing of a name with an MD5 string; it has no setters or constructor.
 */
package com.branoro.vm.washer.entity;

public class FileMd5Info {

    private String name;
    private String md5;

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }
}
