/*
 * Parses splash screen data with Gson. The advert comes from the "data" member of a response, and
 * a missing member gives null with a printed stack trace. The weex version config is parsed
 * directly from a raw JSON string.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;
import com.branoro.vm.washer.ui.model_interface.SplashModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel implements SplashModelInterface {


    @Override
    public SplashAdvertInfo initAdvertInfo(JSONObject responseJsonObj) {
        String body = null;
        try {
            body = responseJsonObj.getString("data");
            return new Gson().fromJson( body, SplashAdvertInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
         return null ;
        }
    }

    @Override
    public WeexVersionConfig initWeexVersionData(String body) {
        // Parses the body as it is, with no "data" member to unwrap.
        return new Gson().fromJson(body, WeexVersionConfig.class);
    }
}
