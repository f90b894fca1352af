/*
 * Parses the "data" member of a response into a list of MainPartInfo.DataBean with Gson, and
 * returns null when that member is missing.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.vm.washer.entity.MainPartInfo;
import com.branoro.vm.washer.ui.model_interface.StoreTicketModelInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreTicketModel implements StoreTicketModelInterface {


    @Override
    public List<MainPartInfo.DataBean> initMainPartInfo(JSONObject getResponseJsonObj) {
        String body = null;
        List<MainPartInfo.DataBean> mMainPartList = null;
        try {
            body = getResponseJsonObj.getString("data");
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so each list entry is built as a
            // DataBean rather than a map.
            mMainPartList = gson.fromJson(body, new TypeToken<List<MainPartInfo.DataBean>>() {
            }.getType());
        } catch (JSONException e) {
            return null;
        }
        return   mMainPartList ;
    }
}
