/*
 * Opens NearbyDeviceActivity with a simulated GPS fix and follows the store list per device tab
 * and the recent-stores list to the Weex reservation page. setUp selects the BDMap client, clears
 * the cached location, simulates the fix, logs in and clears started intents. Each test then sets
 * whether location is enabled. Tests that start with location off go through the settings dialog
 * and its result to reach loading. tearDown removes the sticky store event, sets the client back
 * to AMap and clears the cached location again. Tabs are reached through the fragment manager by
 * index.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.location.entity.LocationClientType;
import com.branoro.location.utils.LocationUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Location fix -> v1/stores/near -> store list -> tap -> Weex page; recent stores; location off. */
public class NearbyDeviceActivityTest extends WithBackend {

    /**
     * This is the shadow that setUp stores. Tests use it to turn location services on or off
     * before opening the activity.
     */
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationUtils.getInstance().clientType = LocationClientType.BDMap;
        LocationUtils.getInstance().locationInfo = null;
        AllStatics.isClick = false;
        AllStatics.notifyConfig = null;
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The fix is stamped with the current time and simulated before any activity opens.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.3076);
        fix.setLongitude(120.0863);
        fix.setTime(System.currentTimeMillis());
        locationManager.simulateLocation(fix);
        logIn("13800000007");
        // The intents left by logIn are dropped, so getNextStartedActivity sees only what the test
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeStickyEvent(NearbyDeviceInfo.StoreListBean.class);
        LocationUtils.getInstance().clientType = LocationClientType.AMap;
        LocationUtils.getInstance().locationInfo = null;
    }

    /** The store list of the tab at index (washer 0 ... wind 4). */
    private static RecyclerView list(NearbyDeviceActivity a, int index) {
        return a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.nearby_device_recyclerview);
    }

    @Test
    public void tapOnNearStoreOpensItsWasherPage() {
        locationManager.setLocationEnabled(true);
        NearbyDeviceActivity a = Robolectric.buildActivity(NearbyDeviceActivity.class).setup().get();
        RecyclerView list = list(a, 0);
        await(() -> list.getAdapter().getItemCount() > 0);
        // A manual measure and layout make the RecyclerView create its child views so that rows
        // can be read. A height of 4000 fits both stores.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("紫金港校区1号楼洗衣房", ((TextView) list.getChildAt(0).findViewById(R.id.addres1)).getText().toString());
        // Row 1 shows the distance formatted in km with two decimals, for example "0.23km".
        assertEquals("0.23km", ((TextView) list.getChildAt(1).findViewById(R.id.distance)).getText().toString());
        list.getChildAt(0).performClick();
        Intent[] page = new Intent[1];
        await(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(WasherActivity.class.getName(), page[0].getComponent().getClassName());
        // The tag joins the reservation script with the store id: store s1 gives
        // "washer/reservation.js?storeId=s1".
        assertEquals("washer/reservation.js?storeId=s1", page[0].getStringExtra("tag"));
    }

    @Test
    public void storeWithAZeroCountIsDropped() {
        locationManager.setLocationEnabled(true);
        NearbyDeviceActivity a = Robolectric.buildActivity(NearbyDeviceActivity.class).setup().get();
        // The water tab, at fragment index 1, lists one store because a store whose count is zero
        // is left out.
        a.findViewById(R.id.water).performClick();
        RecyclerView water = list(a, 1);
        await(() -> water.getAdapter().getItemCount() > 0);
        idle();
        assertEquals(1, water.getAdapter().getItemCount());
    }

    @Test
    public void recentStoreOpensItsReservationPage() {
        // One recent store is written to the HISTORY_DATA preferences: size 1 and history_data_1
        // as JSON. The recent list shows its storeName and opens its reservation page.
        RuntimeEnvironment.getApplication().getSharedPreferences("HISTORY_DATA", Context.MODE_PRIVATE).edit().putInt("size", 1)
                .putString("history_data_1", "{\"storeId\":\"s3\",\"storeName\":\"玉泉校区生活区\",\"serviceSubjectName\":\"玉泉校区\"}").commit();
        locationManager.setLocationEnabled(true);
        NearbyDeviceActivity a = Robolectric.buildActivity(NearbyDeviceActivity.class).setup().get();
        RecyclerView recent = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.use_washer_lately_recyclerview);
        recent.measure(0, 0);
        recent.layout(0, 0, 1080, 2000);
        assertEquals("玉泉校区生活区", ((TextView) recent.getChildAt(0).findViewById(R.id.addres1)).getText().toString());
        recent.getChildAt(0).performClick();
        Intent[] page = new Intent[1];
        await(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("washer/reservation.js?storeId=s3", page[0].getStringExtra("tag"));
    }

    @Test
    public void locationOffAsksForSettingsAndReloadsOnReturn() {
        // With location off, opening shows a dialog whose submit button starts the location
        // settings for a result. Location is then turned on, and even a RESULT_CANCELED return
        // leads to the washer list loading.
        locationManager.setLocationEnabled(false);
        NearbyDeviceActivity a = Robolectric.buildActivity(NearbyDeviceActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.get_location_permission_remind2),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.submit).performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        locationManager.setLocationEnabled(true);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        RecyclerView list = list(a, 0);
        await(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void tabChosenBeforeTheFixLoadsWhenChosenAgain() {
        // The water tab is chosen while there is still no fix, and after the return only the
        // washer tab loads. Choosing washer and then water again must load the water list.
        locationManager.setLocationEnabled(false);
        NearbyDeviceActivity a = Robolectric.buildActivity(NearbyDeviceActivity.class).setup().get();
        a.findViewById(R.id.water).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        locationManager.setLocationEnabled(true);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        await(() -> list(a, 0).getAdapter().getItemCount() > 0);
        a.findViewById(R.id.washer).performClick();
        a.findViewById(R.id.water).performClick();
        await(() -> list(a, 1).getAdapter().getItemCount() > 0);
    }
}
