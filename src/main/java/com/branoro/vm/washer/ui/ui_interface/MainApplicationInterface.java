/*
 * Two success/failure pairs: one success receives body and header maps, the other a
 * SplashAdvertInfo; the failures take an int and a string.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;

import java.util.Map;

public interface MainApplicationInterface {
    void initRequestAdvertInfoSuc(Map<String, Object> body, Map<String, String> header);
    void initRequestAdvertInfoFail(int errCode, String errMsg);
    void getAdvertInfoSuc(SplashAdvertInfo dataBean);
    void getAdvertInfoFail(int requestCode, String msgOrData);
}
