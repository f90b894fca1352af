/*
 * Maps a whole response, not just its "data" member, onto a VCodeInfo by turning the JSONObject
 * back into text and parsing it with Gson.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.model_interface.UnRegisterUserInfoModelInterface;

import org.json.JSONObject;

public class UnRegisterUserInfoModel implements UnRegisterUserInfoModelInterface {



    @Override
    public VCodeInfo setVcodeInfo(JSONObject responseJsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(responseJsonObj.toString(), VCodeInfo.class);
    }
}
