/*
 * Maps the "data" member of a mobile-binding check response to CheckMobileIsBindInfo.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.CheckMobileIsBindInfo;
import com.branoro.vm.washer.ui.model_interface.LoginModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel implements LoginModelInterface {
    @Override
    public CheckMobileIsBindInfo initBindResult(JSONObject object) {
        try {
            String data_str = object.getString("data");
            return new Gson().fromJson(data_str,CheckMobileIsBindInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
