// Stand-in for the Baidu location SDK's options (location service).
package com.baidu.location;

/**
 * Only the one-shot flag matters to the LocationManager-based client.
 */
public class LocationClientOption {
    boolean onceLocation;

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGnss(boolean openGnss) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setWifiCacheTimeOut(int timeout) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
}
