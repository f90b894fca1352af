/*
 * Parses server responses for an about-us screen. Each method reads the response's "data" member
 * as a string and maps it with Gson to an entity. A missing "data" member gives null instead of an
 * exception.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.ContentRecommendStatus;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.ui.model_interface.AboutUsModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsModel implements AboutUsModelInterface {
    private static final String TAG = "AboutUsModel";

    private Context context;
    public AboutUsModel(Context context) {
        this.context = context;
    }

    @Override
    public OssTempInfo initOssTempInfo(JSONObject object){
        try {
            String str_data = object.getString("data");
            return new Gson().fromJson(str_data, OssTempInfo.class);
        } catch (JSONException e) {
            return null;
        }

    }

    @Override
    public ContentRecommendStatus initContentRecommendStatus(JSONObject object) {
        try {
            String str_data = object.getString("data");
            return new Gson().fromJson(str_data, ContentRecommendStatus.class);
        } catch (JSONException e) {
            return null;
        }
    }

}
