/*
 * Runs the shared Weex service screen under the "hairdryer" category.
 */
package com.branoro.vm.washer.ui.activity.weex;

/**
 * 吹风机
 */
public class WindActivity extends ServiceWeexActivity {

    public WindActivity() {
        super("hairdryer");
    }
}
