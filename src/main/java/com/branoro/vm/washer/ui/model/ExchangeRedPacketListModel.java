/*
 * Maps a whole red packet list response, not just its "data" member, onto ExchangeRedPacketInfo
 * with Gson.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.entity.ExchangeRedPacketInfo;
import com.branoro.vm.washer.ui.model_interface.ExchangeRedPacketListModelInterface;

import org.json.JSONObject;

public class ExchangeRedPacketListModel implements ExchangeRedPacketListModelInterface {
    @Override
    public ExchangeRedPacketInfo initData(JSONObject object) {
        return new Gson().fromJson(object.toString(),ExchangeRedPacketInfo.class);
    }
}
