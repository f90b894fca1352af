/*
 * Declares one conversion from a JSONObject into an InformationInfo entity.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.InformationInfo;

import org.json.JSONObject;

public interface InformationModelInterface {
    InformationInfo initInformationInfo(JSONObject jsonObject);
}
