/*
 * Declares parsing of a raw Weex JSON string into a WeexVersionConfig, and of a JSONObject into a
 * SplashAdvertInfo.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;

import org.json.JSONObject;

public interface SplashModelInterface {
    WeexVersionConfig initWeexVersionData(String weexJson);

    SplashAdvertInfo initAdvertInfo(JSONObject jsonObject);
}
