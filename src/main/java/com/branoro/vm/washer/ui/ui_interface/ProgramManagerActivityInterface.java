/*
 * Single callback handing over a list of string-to-string maps.
 */
package com.branoro.vm.washer.ui.ui_interface;

import java.util.List;
import java.util.Map;

public interface ProgramManagerActivityInterface {
    void initRecyclerview(List<Map<String, String>> list);
}
