/*
 * Declares one conversion from a JSONObject into a CheckMobileIsBindInfo result.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.CheckMobileIsBindInfo;

import org.json.JSONObject;

public interface LoginModelInterface {
    CheckMobileIsBindInfo initBindResult(JSONObject jsonObject);
}
