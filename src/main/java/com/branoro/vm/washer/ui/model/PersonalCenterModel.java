/*
 * Supports the personal center page. Two methods use Gson to parse the "data" member of responses,
 * one into OSS temporary info and one into third-party binding info. A third method builds the
 * parameter map for the avatar. Both parsing methods return null when "data" is missing.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.BindThirdInfo;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.ui.model_interface.PersonalCenterModelInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterModel implements PersonalCenterModelInterface {
    private static final String TAG ="PersonalCenterModel" ;
    private Context context;
    public PersonalCenterModel(Context context){
        this.context=context;
    }


    @Override
    public OssTempInfo initOssTempInfo(JSONObject postResponseJsonObj) {
        try {
            String body = postResponseJsonObj.getString("data");
            return new Gson().fromJson(body, OssTempInfo.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Map<String,Object> initIconUrl(String objectKey) {

        // Wraps the given object key under the single key "avatar"; for example, key "a/b.png"
        // gives {avatar=a/b.png}.
        Map<String,Object> singleIconUrl = new HashMap<>();
        singleIconUrl.put("avatar",objectKey);
        return singleIconUrl;
    }

    @Override
    public BindThirdInfo initBindThirdInfo(JSONObject responseJsonObj) {
        try {
            String body = responseJsonObj.getString("data");
            return new Gson().fromJson(body, BindThirdInfo.class);
        } catch (JSONException e) {
            // Unlike the OSS parser, this method prints the stack trace before returning null.
            e.printStackTrace();
            return null ;
        }
    }

}
