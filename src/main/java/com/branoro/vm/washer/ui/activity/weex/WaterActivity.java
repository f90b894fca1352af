/*
 * Runs the shared Weex service screen under the "water" category.
 */
package com.branoro.vm.washer.ui.activity.weex;

/**
 * 开水
 */
public class WaterActivity extends ServiceWeexActivity {

    public WaterActivity() {
        super("water");
    }
}
