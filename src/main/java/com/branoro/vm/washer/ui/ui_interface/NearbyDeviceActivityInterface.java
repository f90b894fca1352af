/*
 * Single callback handing over the list of Fragments for a view pager.
 */
package com.branoro.vm.washer.ui.ui_interface;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface NearbyDeviceActivityInterface {
    void initViewpager(List<Fragment> fragments);
}
