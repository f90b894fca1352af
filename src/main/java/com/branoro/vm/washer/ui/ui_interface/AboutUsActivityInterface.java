package com.branoro.vm.washer.ui.ui_interface;

/**
 * 关于我们
 */
public interface AboutUsActivityInterface {
}
