/*
 * Declares two JSONObject parsers, one returning a RedPaperInfo and the other a
 * StandardRedPaperInfo.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.RedPaperInfo;
import com.branoro.vm.washer.entity.StandardRedPaperInfo;

import org.json.JSONObject;

public interface RedPaperModelInterface {
    RedPaperInfo initInfo(JSONObject jsonObject);

    StandardRedPaperInfo initStandardInfo(JSONObject jsonObject);
}
