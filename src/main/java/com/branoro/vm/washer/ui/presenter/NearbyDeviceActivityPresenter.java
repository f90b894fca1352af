/*
 * Builds the five device-type fragments for the nearby devices screen and gives them to the view
 * in a fixed order to set up its pager. showFragment is the entry point. Each call makes fresh
 * instances and overwrites the public fields, so the fields point at the fragments from the latest
 * call.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.branoro.vm.washer.ui.activity.nearby_fragment.AirconditionerFragment;
import com.branoro.vm.washer.ui.activity.nearby_fragment.ShowerFragment;
import com.branoro.vm.washer.ui.activity.nearby_fragment.WasherFragment;
import com.branoro.vm.washer.ui.activity.nearby_fragment.WaterFragment;
import com.branoro.vm.washer.ui.activity.nearby_fragment.WindFragment;
import com.branoro.vm.washer.ui.ui_interface.NearbyDeviceActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class NearbyDeviceActivityPresenter {

    private Context context;
    private NearbyDeviceActivityInterface nearbyDeviceActivityInterface;

    public NearbyDeviceActivityPresenter(Context context, NearbyDeviceActivityInterface nearbyDeviceActivityInterface) {
        this.context = context;
        this.nearbyDeviceActivityInterface = nearbyDeviceActivityInterface;
    }

    public void showFragment() {
        initFragment();
    }

    /**
     * Public so callers can reach the current fragment instances. They stay null until
     * showFragment has run.
     */
    public WasherFragment washerFragment;
    public WaterFragment waterFragment;
    public ShowerFragment showerFragment;
    public AirconditionerFragment airconditionerFragment;
    public WindFragment windFragment;

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
         washerFragment = new WasherFragment();
         waterFragment = new WaterFragment();
         showerFragment = new ShowerFragment();
         airconditionerFragment = new AirconditionerFragment();
         windFragment = new WindFragment();

        // The add order (washer, water, shower, air conditioner, wind) is the order the view
        // receives, and so the pager page order.
        fragmentList.add(washerFragment);
        fragmentList.add(waterFragment);
        fragmentList.add(showerFragment);
        fragmentList.add(airconditionerFragment);
        fragmentList.add(windFragment);

        initViewpager(fragmentList);
    }

    private void initViewpager(List<Fragment> fragmentList) {
        // With no view callback, the list is built and then discarded.
        if (nearbyDeviceActivityInterface != null) {
            nearbyDeviceActivityInterface.initViewpager(fragmentList);
        }
    }
}
