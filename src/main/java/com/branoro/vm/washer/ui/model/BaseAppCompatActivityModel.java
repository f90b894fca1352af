/*
 * Turns a response's "data" member into a MatchCodeInfo using Gson.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.MatchCodeInfo;
import com.branoro.vm.washer.ui.model_interface.BaseAppCompatActivityModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAppCompatActivityModel implements BaseAppCompatActivityModelInterface {
    @Override
    public MatchCodeInfo initData(JSONObject object) {
        MatchCodeInfo info = null;
        try {
            String data_str = object.getString("data");
            info = new Gson().fromJson(data_str,MatchCodeInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
