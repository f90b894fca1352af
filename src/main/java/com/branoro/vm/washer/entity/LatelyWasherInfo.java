package com.branoro.vm.washer.entity;

/**
 * A recently used store, as the Weex page saved it in the history.
 */
public class LatelyWasherInfo {

    private String storeId;
    private String storeName;
    private String serviceSubjectName;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getServiceSubjectName() {
        return serviceSubjectName;
    }
}
