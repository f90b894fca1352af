package com.branoro.vm.washer.entity;

/**
 * The server's reading of a scanned code: which service opens it, the code and the page path.
 */
public class ScanCodeInfo {

    private String service;
    private String qrCode;
    private String path;

    public String getService() {
        return service;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getPath() {
        return path;
    }
}
