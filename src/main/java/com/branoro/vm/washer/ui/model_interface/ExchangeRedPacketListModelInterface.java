/*
 * Declares one conversion from a JSONObject into an ExchangeRedPacketInfo entity.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.ExchangeRedPacketInfo;

import org.json.JSONObject;

public interface ExchangeRedPacketListModelInterface {
    ExchangeRedPacketInfo initData(JSONObject jsonObject);
}
