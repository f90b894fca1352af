/*
 * Single callback receiving a boolean switch status.
 */
package com.branoro.vm.washer.ui.ui_interface;

public interface RecommendSetActivityInterface {
    void setSwitchStatus(boolean status);
}
