/*
 * Declares one conversion from a JSONObject into a VCodeInfo entity.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.VCodeInfo;

import org.json.JSONObject;

public interface UnRegisterUserInfoModelInterface {
    VCodeInfo setVcodeInfo(JSONObject jsonObject);
}
