/*
 * Declares one conversion from a JSONObject into a NearbyDeviceInfo entity.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.NearbyDeviceInfo;

import org.json.JSONObject;

public interface NearbyDeviceModelInterface {
    NearbyDeviceInfo initInfo(JSONObject jsonObject);
}
