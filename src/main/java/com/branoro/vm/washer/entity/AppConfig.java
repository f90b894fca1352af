/*
 * Mutable configuration bean with a show switch, a target URL, log upload and save flags, two
 * map-type codes, an upload interval and an afs switch. Every field has a getter and a setter, and
 * the field initializers supply the values used until a setter runs.
 */
package com.branoro.vm.washer.entity;

public class AppConfig {
    private boolean isShow;
    private String targetUrl;
    /**
     * Both log flags start true, so logging stays enabled unless setUploadLog(false) or
     * setSaveLog(false) is called.
     */
    private boolean uploadLog = true;
    private boolean saveLog = true;
    /**
     * mapType and uMapType each start at 1 and have separate accessors, so changing one leaves the
     * other untouched.
     */
    private int mapType = 1;
    private int uMapType = 1;
    /**
     * Starts at 10000; no unit is fixed here.
     */
    private int uploadLogInterval = 10000;
    /**
     * afsSwitch and isShow default to false, and targetUrl to null.
     */
    private boolean afsSwitch = false;
    public boolean isShow() {
        return isShow;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isUploadLog() {
        return uploadLog;
    }

    public boolean isSaveLog() {
        return saveLog;
    }

    public int getMapType() {
        return mapType;
    }

    public int getUMapType() {
        return uMapType;
    }

    public void setUMapType(int uMapType) {
        this.uMapType = uMapType;
    }

    public int getUploadLogInterval() {
        return uploadLogInterval;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUploadLog(boolean uploadLog) {
        this.uploadLog = uploadLog;
    }

    public void setSaveLog(boolean saveLog) {
        this.saveLog = saveLog;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setUploadLogInterval(int uploadLogInterval) {
        this.uploadLogInterval = uploadLogInterval;
    }

    public boolean isAfsSwitch() {
        return afsSwitch;
    }

    public void setAfsSwitch(boolean afsSwitch) {
        this.afsSwitch = afsSwitch;
    }
}
