/*
 * Tests for the Mine tab of IndexActivity. prepare resets the static flags, runs an advert request
 * and waits for AllStatics.mineBeanList before any test starts. Each test then signs in or out and
 * calls openMineTab, which builds the activity, switches to the tab and clears activities started
 * on the way. tap clears AllStatics.isClick, clicks a view and waits for the activity it starts,
 * and text reads a TextView.
 */
package com.branoro.vm.washer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.ExchangeRedPacketActivity;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.InformationActivity;
import com.branoro.vm.washer.ui.activity.PersonalCenterActivity;
import com.branoro.vm.washer.ui.activity.SettingActivity;
import com.branoro.vm.washer.ui.activity.StoreTicketActivity;
import com.branoro.vm.washer.ui.activity.ThirdLoginActivity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.presenter.ExchangeRedPacketActivityPresenter;
import com.branoro.vm.washer.ui.presenter.MainApplicationPresenter;
import com.branoro.vm.washer.ui.ui_interface.ExchangeRedPacketActivityInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Mine tab shows the red-packet total, counts and ads, and each link opens its screen. */
public class MineFragmentTest extends WithBackend {

    /**
     * close destroys this controller with no null check, so every test has to call openMineTab.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity index;

    @Before
    public void prepare() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AllStatics.notifyConfig = null;
        AllStatics.isClick = false;
        AllStatics.mineBeanList = null;
        // A new presenter runs the request, and the await below blocks until it has filled
        // mineBeanList.
        new MainApplicationPresenter(app, app).advertRequest();
        await(() -> AllStatics.mineBeanList != null);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void openMineTab() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        index = controller.get();
        index.findViewById(R.id.navigation_mine).performClick();
        idle();
        // Activities started while opening the tab are dropped, so the first tap reads only its
        // own intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The intent is stored inside the condition so the value that ended the wait is returned.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private Intent tap(int id) {
        // isClick is cleared before every click so each tap in a sequence starts with the flag
        // false. eachLinkOpensItsScreen makes eight taps in a row.
        AllStatics.isClick = false;
        idle();
        index.findViewById(id).performClick();
        return nextStarted(index);
    }

    private String text(int id) {
        return ((TextView) index.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTotalsAndOpensThePersonalCentre() {
        logIn("13800000009");
        boolean[] redeemed = new boolean[1];
        // The code is redeemed through the presenter before the tab opens, so the red-packet total
        // should read "5". The fail callback is empty, so a failed redeem shows up only as the
        // await giving up.
        new ExchangeRedPacketActivityPresenter(RuntimeEnvironment.getApplication(), new ExchangeRedPacketActivityInterface() {
            @Override
            public void exchangeRedPacketSuc() {
                redeemed[0] = true;
            }

            @Override
            public void exchangeRedPacketFail(int errCode, String errMsg) {
            }
        }).exchangeRedPacket("WASH5");
        await(() -> redeemed[0]);
        openMineTab();
        await(() -> "5".equals(text(R.id.redpacket_value)));
        assertEquals("0", text(R.id.coupon_value));
        // The red point is checked with await because it can turn visible after the tab has
        // already opened.
        await(() -> index.findViewById(R.id.notification_red_point).getVisibility() == View.VISIBLE);
        assertEquals(PersonalCenterActivity.class.getName(), tap(R.id.user_info_section).getComponent().getClassName());
    }

    @Test
    public void eachLinkOpensItsScreen() {
        logIn("13800000010");
        openMineTab();
        assertEquals(SettingActivity.class.getName(), tap(R.id.setting_icon_btn).getComponent().getClassName());
        assertEquals(StoreTicketActivity.class.getName(), tap(R.id.feature_ticket).getComponent().getClassName());
        assertEquals(ExchangeRedPacketActivity.class.getName(), tap(R.id.feature_code).getComponent().getClassName());
        assertEquals(InformationActivity.class.getName(), tap(R.id.notification_icon_btn).getComponent().getClassName());
        Intent service = tap(R.id.feature_service);
        assertEquals("https://laundry.example/static/serviceCenter/index.html#/", service.getStringExtra("url"));
        Intent redPackets = tap(R.id.redpacket_section);
        assertEquals(WasherActivity.class.getName(), redPackets.getComponent().getClassName());
        assertEquals("washer/redbaglist.js?from=my", redPackets.getStringExtra("tag"));
        assertEquals("washer/coupon.js", tap(R.id.conpun_section).getStringExtra("tag"));
        Intent ad = tap(R.id.common_issue);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://laundry.example/activity/admin-1-1.html", ad.getStringExtra("url"));
    }

    @Test
    public void loggedOutHidesAmountsAndSendsLinksToLogin() {
        // When signed out, both amounts are masked as "***", and a feature link leads to
        // ThirdLoginActivity instead of its own screen.
        logOut();
        openMineTab();
        assertEquals("***", text(R.id.redpacket_value));
        assertEquals("***", text(R.id.coupon_value));
        assertEquals(ThirdLoginActivity.class.getName(), tap(R.id.feature_code).getComponent().getClassName());
    }
}
