/*
 * Maps a response's "data" member to InformationInfo and logs the raw data text at error level; a
 * missing "data" key gives null.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.entity.InformationInfo;
import com.branoro.vm.washer.ui.model_interface.InformationModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationModel implements InformationModelInterface {
    @Override
    public InformationInfo initInformationInfo(JSONObject object) {
        try {
            String data_str = object.getString("data");
            InformationInfo info =  new Gson().fromJson(data_str,InformationInfo.class);
            // Logging comes after parsing, so a Gson parse failure propagates before anything is
            // logged.
            LogUtils.getInstance().e("ltx_informationInfo",data_str);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

}
