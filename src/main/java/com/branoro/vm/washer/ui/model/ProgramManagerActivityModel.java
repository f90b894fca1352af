/*
 * Labels the version list for the program manager screen. It takes the list from VersionUtils and
 * adds a display name and an English key to each of the first six entries.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.branoro.vm.washer.ui.model_interface.ProgramManagerActivityModelInterface;
import com.branoro.vm.washer.utils.VersionUtils;

import java.util.List;
import java.util.Map;

public class ProgramManagerActivityModel implements ProgramManagerActivityModelInterface {

        @Override
        public List<Map<String, String>> initInfo(Context context) {
            // Needs at least six mutable maps in a fixed order, because positions 0 to 5 are
            // labeled by index. A shorter list throws IndexOutOfBoundsException, and the labels
            // follow position, not content.
            List<Map<String, String>> info =VersionUtils.getInstance().getWeexVersion(context.getApplicationContext(),false);
            info.get(0).put("weexName","洗烘");
            info.get(0).put("weexEnName","washer");
            info.get(1).put("weexName","饮用水");
            info.get(1).put("weexEnName","water");
            info.get(2).put("weexName","淋浴");
            info.get(2).put("weexEnName","shower");
            info.get(3).put("weexName","空调");
            info.get(3).put("weexEnName","airconditioner");
            info.get(4).put("weexName","吹风");
            info.get(4).put("weexEnName","hairdryer");
            info.get(5).put("weexName","首页订单");
            info.get(5).put("weexEnName","quickwindow");
            return info;
        }
}
