/*
 * Parses the "data" member of a nearby-device response into a NearbyDeviceInfo with Gson.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.ui.model_interface.NearbyDeviceModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyDeviceModel implements NearbyDeviceModelInterface {


    @Override
    public NearbyDeviceInfo initInfo(JSONObject responseJsonObj) {
        String body = null;
        try {
            body = responseJsonObj.getString("data");
            return new Gson().fromJson(body, NearbyDeviceInfo.class);
        } catch (JSONException e) {
        }
        // Reached only when "data" is missing, so callers get null rather than an exception.
        return null;

    }
}
