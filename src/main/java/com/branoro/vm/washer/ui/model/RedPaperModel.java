/*
 * Parses red paper responses. Both methods read the "data" member and map it with Gson, one to
 * RedPaperInfo and one to StandardRedPaperInfo. Each returns null when that member is absent.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.RedPaperInfo;
import com.branoro.vm.washer.entity.StandardRedPaperInfo;
import com.branoro.vm.washer.ui.model_interface.RedPaperModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPaperModel implements RedPaperModelInterface {


    @Override
    public RedPaperInfo initInfo(JSONObject responseJsonObj) {
        String body = null;
        try {
            body = responseJsonObj.getString("data");
            return new Gson().fromJson(body, RedPaperInfo.class);
        } catch (JSONException e) {

        }
        return null;

    }

    /**
     * Handles the response the same way as initInfo and differs only in the target class.
     */
    @Override
    public StandardRedPaperInfo initStandardInfo(JSONObject responseJsonObj) {
        String body = null;
        try {
            body = responseJsonObj.getString("data");
            return new Gson().fromJson(body, StandardRedPaperInfo.class);
        } catch (JSONException e) {

        }
        return null;

    }
}
