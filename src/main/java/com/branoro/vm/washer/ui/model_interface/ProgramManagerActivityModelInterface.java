/*
 * Declares one method that builds a list of string-to-string maps from a Context.
 */
package com.branoro.vm.washer.ui.model_interface;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface ProgramManagerActivityModelInterface {

    List<Map<String, String>> initInfo(Context context);
}
