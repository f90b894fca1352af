/*
 * Parses a verification code response and records a changed mobile number on the shared user info.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.google.gson.Gson;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.model_interface.ChangeMobileModelInterface;

import org.json.JSONObject;

public class ChangeMobileModel implements ChangeMobileModelInterface {
    private Context context;

    public ChangeMobileModel(Context context) {
        this.context = context;

    }

    @Override
    public VCodeInfo setVcodeInfo(JSONObject json) {
        return new Gson().fromJson(json.toString(), VCodeInfo.class);
    }

    @Override
    public void initResultData(String mobile) {
        AllStatics.userInfo.setMobile(mobile);
    }
}
