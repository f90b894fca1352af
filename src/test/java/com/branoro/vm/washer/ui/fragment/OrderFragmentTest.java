/*
 * Tests for the Order tab of IndexActivity. openOrderTab runs before every test: it signs in,
 * keeps the returned UserInfo, requests adverts, waits for AllStatics.orderBeanList, builds the
 * activity, switches to the tab and clears started activities. row forces a RecyclerView layout so
 * its children exist, and nextStarted waits for the next started intent. The tests cover a running
 * order, a history shortcut and the order ad.
 */
package com.branoro.vm.washer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.ui.activity.weex.ShowerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.presenter.MainApplicationPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Order tab lists running orders (v1/home/order/running) and opens their pages; history shortcuts; the order ad. */
public class OrderFragmentTest extends WithBackend {

    private ActivityController<IndexActivity> controller;
    private IndexActivity index;
    /**
     * The signed-in user's id is used to build the expected order tag.
     */
    private UserInfo user;

    @Before
    public void openOrderTab() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AllStatics.notifyConfig = null;
        AllStatics.orderBeanList = null;
        user = logIn("13800000008");
        new MainApplicationPresenter(app, app).advertRequest();
        await(() -> AllStatics.orderBeanList != null);
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        index = controller.get();
        index.findViewById(R.id.navigation_order).performClick();
        idle();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * A RecyclerView has no child views until it is laid out. measure(0, 0) passes an UNSPECIFIED
     * spec, and the layout box of 1080 by 3000 leaves room for at least the third row that one
     * test clicks.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        return list.getChildAt(position);
    }

    @Test
    public void runningOrderOpensItsPage() {
        RecyclerView orders = index.findViewById(R.id.order_recyclerview);
        // With an id of 42, for example, the single running order would be expected to open
        // "washer/order.js?orderId=o42".
        await(() -> orders.getAdapter().getItemCount() == 1);
        row(orders, 0).performClick();
        Intent page = nextStarted(index);
        assertEquals(WasherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("washer/order.js?orderId=o" + user.getId(), page.getStringExtra("tag"));
    }

    @Test
    public void historyShortcutOpensTheServiceOrders() {
        View button = index.findViewById(R.id.check_history_order_tv);
        // isShown is true only if the button and every ancestor are visible and attached, so this
        // checks that the Order tab is actually on screen.
        assertTrue(button.isShown());
        button.performClick();
        assertEquals(View.VISIBLE, index.findViewById(R.id.history_order_layout).getVisibility());
        // The third shortcut, at position 2, is expected to open the shower orders with
        // defaultIndex=1.
        row(index.findViewById(R.id.order_view_recyclerview), 2).performClick();
        Intent page = nextStarted(index);
        assertEquals(ShowerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("shower/orders.js?defaultIndex=1", page.getStringExtra("tag"));
    }

    @Test
    public void orderAdOpensItsLandingPage() {
        View ad = index.findViewById(R.id.advert_img);
        // The ad becomes visible once its image is set, so the test waits for it before clicking.
        await(() -> ad.getVisibility() == View.VISIBLE);
        assertTrue(ad.isShown());
        ad.performClick();
        Intent page = nextStarted(index);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://laundry.example/activity/order-1-1.html", page.getStringExtra("url"));
    }
}
