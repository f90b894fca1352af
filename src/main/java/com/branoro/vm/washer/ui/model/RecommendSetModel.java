/*
 * Parses the "data" member of a content recommendation response into a ContentRecommendStatus with
 * Gson, and returns null when that member is missing.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.ContentRecommendStatus;
import com.branoro.vm.washer.ui.model_interface.RecommendSetModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendSetModel implements RecommendSetModelInterface {


    @Override
    public ContentRecommendStatus initRecommendStatus(JSONObject responseJsonObj) {
        String body = null;
        try {
            body = responseJsonObj.getString("data");
            return new Gson().fromJson(body, ContentRecommendStatus.class);
        } catch (JSONException e) {

        }
        // Reached only after a JSONException, that is, when "data" is absent.
        return null;

    }
}
