/*
 * Declares one conversion from a JSONObject into a list of MainPartInfo data beans.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.MainPartInfo;

import java.util.List;

import org.json.JSONObject;

public interface StoreTicketModelInterface {

    List<MainPartInfo.DataBean> initMainPartInfo(JSONObject jsonObject);

}
