package com.branoro.location.entity;

/**
 * Gets each finished fix, successful or not; errorCode 0 marks success.
 */
public interface LocationCallback {

    /**
     * 结果
     * @param locationInfo 定位信息
     */
    void onFinish(LocationInfo locationInfo);

}
