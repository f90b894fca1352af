/*
 * clearLocalInfo takes no arguments and returns nothing, so it acts purely by side effect.
 */
package com.branoro.vm.washer.ui.model_interface;

public interface SettingModelInterface {

    void clearLocalInfo();
}
