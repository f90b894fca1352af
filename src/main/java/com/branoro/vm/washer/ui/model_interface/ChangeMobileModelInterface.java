/*
 * Declares a JSONObject-to-VCodeInfo conversion and a method that consumes a raw JSON string and
 * returns nothing.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.VCodeInfo;

import org.json.JSONObject;

public interface ChangeMobileModelInterface {
    VCodeInfo setVcodeInfo(JSONObject jsonObject);
    void initResultData(String resultJson);
}
