/*
 * Robolectric tests for the home tab of IndexActivity, using a signed-in user and the BackendStub
 * ad placements. openHome configures placements, coupons and an optional bundle file, signs in,
 * runs the advert request, waits for AllStatics.homeBeanList and then builds IndexActivity.
 * dialogQueue closes each home dialog as it appears and records their order. Dialog helper
 * singletons, the HomeDialogQueue, BottomBootstrapData and AllStatics flags are process-wide, so
 * they are reset before and after each test. The last test builds a RedPapcketDialog directly,
 * without the home screen.
 */
package com.branoro.vm.washer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.AdvertRemindDialog;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_dialog_library.CouponDialog;
import com.branoro.uclean_dialog_library.RedPapcketDialog;
import com.branoro.uclean_dialog_library.entity.BottomBootstrapData;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogStatus;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.utils.BottomBootstrapDialogUtils;
import com.branoro.vm.washer.utils.PlugAdvertDialogUtils;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The home tab of a signed-in user against the stand-in's ad placements. */
public class HomeFragmentTest extends WithBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openHome. The red-packet test never opens home, so close checks it for null.
     */
    private ActivityController<IndexActivity> index;
    /** Put on the clipboard just before the home screen opens, when set (signing in would take it first). */
    private String clip;

    /** The dialog helpers are singletons that keep the last test's dialog. */
    @Before
    public void reset() throws Exception {
        // For each helper class, every static field whose declared type is exactly that class is
        // set to null. This drops a kept instance so no dialog carries over from the last test.
        for (Class<?> singleton : new Class<?>[]{RedPacketDialogUtils.class, PlugAdvertDialogUtils.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Stopping the queue here gives each test a fresh run of home dialogs.
        HomeDialogQueue.getInstance().stop();
        BottomBootstrapData.reset();
        AllStatics.homeBeanList = null;
        // These flags are static and would otherwise keep a previous test's click or coupon state.
        AllStatics.isShowCouponDialog = false;
        AllStatics.isClick = false;
        RedPapcketDialog.isClick = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        if (index != null) {
            index.pause().stop().destroy();
        }
        HomeDialogQueue.getInstance().stop();
        BottomBootstrapData.reset();
        BottomBootstrapDialogUtils.currentDialog = null;
        AllStatics.homeBeanList = null;
        // Removes the bundle file that openHome may have written, so it does not outlive the test.
        new File(NetworkUtils.getInstance().WEEX_FILE_PATH + "quickwindow/bootstrap.js").delete();
        logOut();
    }

    /** Closes each home dialog as it shows (claiming a red packet first) until the queue is past its last one; returns their order. */
    private static List<String> dialogQueue() {
        // Names are appended in the order the dialogs are found. The list survives retries, so a
        // dialog closed in an earlier attempt stays recorded.
        List<String> shown = new ArrayList<>();
        // There are up to three awaits (tries 0, 1 and 2). The AssertionError that await throws
        // when it gives up is caught twice, and the third one is replaced by an error that lists
        // the dialogs seen so far.
        for (int tries = 0; ; tries++) {
            try {
                await(() -> {
                    // The bottom dialog is found through its helper's currentDialog field rather
                    // than through ShadowDialog. It is closed by clicking its background view.
                    if (BottomBootstrapDialogUtils.currentDialog != null && BottomBootstrapDialogUtils.currentDialog.getView() != null) {
                        shown.add("BottomBootstrapDialog");
                        BottomBootstrapDialogUtils.currentDialog.getView().findViewById(R.id.bootstrapDialogBg).performClick();
                    }
                    Dialog d = ShadowDialog.getLatestDialog();
                    // A dialog is counted only while it is showing and has a close image, so a
                    // latest dialog that is already closed is not recorded twice.
                    if (d != null && d.isShowing() && d.findViewById(R.id.close_img) != null) {
                        shown.add(d.getClass().getSimpleName());
                        if (d instanceof RedPapcketDialog) {
                            // The validity line runs from today to thirty days later in yyyy.MM.dd
                            // form. The long literal matters: 30*24*3600*1000 is 2,592,000,000 ms,
                            // which is more than the int maximum of 2,147,483,647.
                            SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                            assertEquals("有效期：" + day.format(new Date()) + "-" + day.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)),
                                    ((TextView) d.findViewById(R.id.tv5)).getText().toString());
                            // The packet is claimed first, and the close button is pressed only
                            // after the button text shows the claim went through.
                            d.findViewById(R.id.receive_btn_img).performClick();
                            await(() -> "去红包列表查看".equals(((TextView) d.findViewById(R.id.receive_btn)).getText().toString()));
                        }
                        d.findViewById(R.id.close_img).performClick();
                    }
                    // The loop ends once the plug ad is closed or disabled, because these tests
                    // treat it as the last dialog in the queue.
                    HomeDialogStatus plug = HomeDialogQueue.getInstance().getStatus(HomeDialogType.PluginAd);
                    return plug == HomeDialogStatus.Closed || plug == HomeDialogStatus.Disabled;
                });
                return shown;
            } catch (AssertionError e) {
                if (tries == 2) {
                    throw new AssertionError("dialogs shown: " + shown);
                }
            }
        }
    }

    /** Placements of every home type, one coupon, the quick-window bundle the bottom dialog needs; then sign-in, the advert request and the index screen. */
    private HomeFragment openHome(String mobile, boolean coupon, boolean bottomBundle) throws Exception {
        // All placements are registered before sign-in and the advert request, so homeBeanList is
        // built from them.
        BackendStub.homePlacement("home-golden", 4, 501);
        BackendStub.homePlacement("home-notice", 3, 511);
        BackendStub.homePlacement("home-plug", 1, 0);
        BackendStub.homePlacement("home-redpacket", 3, 509);
        BackendStub.homePlacement("home-bottom", 3, 517);
        // Emptied every time so a coupon from an earlier test cannot bring up a coupon dialog.
        BackendStub.coupons.clear();
        if (coupon) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("value", 5);
            one.put("title", "洗衣券");
            one.put("tag", "满10可用");
            one.put("expireAt", "2030-01-01T00:00:00");
            BackendStub.coupons.add(one);
        }
        // Whether this file exists decides whether the bottom dialog can show. The parent
        // directory is created first so the write does not fail.
        File bundle = new File(NetworkUtils.getInstance().WEEX_FILE_PATH + "quickwindow/bootstrap.js");
        bundle.getParentFile().mkdirs();
        if (bottomBundle) {
            Files.write(bundle.toPath(), "{}".getBytes());
        } else {
            bundle.delete();
        }
        // The order is sign in, then request adverts, then wait for the list. The activity is
        // built last, so the home fragment finds the placements already loaded.
        logIn(mobile);
        MainApplication.mainApplicationPresenter.advertRequest();
        await(() -> AllStatics.homeBeanList != null);
        if (clip != null) {
            HomeDialogQueue.getInstance().stop(); // a fresh queue: signing in with an empty clipboard skipped the redeem-code slot
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", clip));
        }
        // The fragment returned is the one IndexActivity holds, with its views ready for
        // assertions.
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        return index.get().homeFragment;
    }

    @Test
    public void homeShowsCountsAdsAndItsDialogsOneAfterAnotherThenOpensAService() throws Exception {
        // With no coupon and no bottom bundle, only the red packet and the plug ad are expected to
        // queue.
        HomeFragment home = openHome("13800000005", false, false);

        // the home dialog queue: red packet (claimed), then the plug ad after it closes
        List<String> shown = dialogQueue();
        assertEquals("[RedPapcketDialog, PlugAdvertDialog]", shown.toString());

        // counts, notice and golden grid
        assertEquals("12", home.informationNum.getText().toString());
        assertEquals("红包", home.redPaperTv.getText().toString());
        assertEquals(View.VISIBLE, home.noticeLayout.getVisibility());
        assertEquals("推荐活动1", home.noticeTv.getText().toString());
        assertEquals(View.VISIBLE, home.advertisementRecyclerview.getVisibility());
        assertEquals(4, home.advertisementRecyclerview.getAdapter().getItemCount());

        // pull to refresh asks for the counts again
        home.informationNum.setText("");
        // The text is emptied first so the await below proves the refresh wrote the count again.
        home.onRefresh(home.refreshLayout);
        await(() -> "12".equals(home.informationNum.getText().toString()));

        // the service grid: washer -> v1/config/notifyConfig -> the Weex washer screen
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        home.applicationRecyclerview.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        // The intent is assigned inside the condition so the value that ended the wait can be used
        // afterwards.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WasherActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("washer/home.js", started[0].getStringExtra("tag"));

        // water has a notice: the page opens once it is confirmed; the air conditioner's notice quits instead
        Map<String, Object> quit = new LinkedHashMap<>(BackendStub.notices.get("CA"));
        quit.put("forceQuit", true);
        BackendStub.notices.put("EA", quit);
        // Positions 1 and 3 in the grid each show a CommomDialog, which is confirmed with submit.
        for (int service : new int[]{1, 3}) {
            home.applicationRecyclerview.getChildAt(service).performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
            idle();
        }
        // Of the two confirmations only one starts an activity, WaterActivity, and nothing follows
        // it.
        assertEquals(WaterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The bottom bootstrap dialog comes first and keeps the plug ad back; a coupon dialog keeps the red packet back. */
    @Test
    public void bottomBootstrapAndCouponDialogsHoldBackThePlugAndRedPacket() throws Exception {
        // A coupon and the bottom bundle are both supplied here, unlike the first test.
        openHome("13800000006", true, true);
        assertEquals("[BottomBootstrapDialog, " + CouponDialog.class.getSimpleName() + "]", dialogQueue().toString());
        // The held-back red packet ends up disabled rather than merely closed.
        assertEquals(HomeDialogStatus.Disabled, HomeDialogQueue.getInstance().getStatus(HomeDialogType.RedPacketBag));
    }

    /** A redeem code on the clipboard is offered in the queue; backing out of the offer lets the other dialogs follow. */
    @Test
    public void backingOutOfTheRedeemCodeOfferLetsTheOtherDialogsFollow() throws Exception {
        clip = "复制口令 wash5 打开洗衣";
        // openHome puts the clip text on the clipboard after sign-in, so the queue built for the
        // home screen sees it.
        openHome("13800000015", false, false);
        await(() -> ShadowDialog.getLatestDialog() instanceof AdvertRemindDialog && ShadowDialog.getLatestDialog().isShowing());
        // Pressing back on the offer dialog is the only action taken on it. dialogQueue then finds
        // the usual two dialogs.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals("[RedPapcketDialog, PlugAdvertDialog]", dialogQueue().toString());
    }

    /** A red packet without a background image still lists its equities under the text button, and can be claimed. */
    @Test
    public void redPacketWithoutBackgroundImageListsItsEquities() {
        DialogRedPacketInfo info = new DialogRedPacketInfo();
        DialogRedPacketInfo.EquitysBean equity = new DialogRedPacketInfo.EquitysBean();
        equity.setEquityName("洗衣红包");
        info.setEquitys(Collections.singletonList(equity));
        // The dialog is hosted by a plain Activity, so it is tested apart from the home queue.
        RedPapcketDialog dialog = new RedPapcketDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                false, R.style.dialog, info, false, true, null, null, null);
        dialog.show();
        idle();
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.receive_btn_img).getVisibility());
        // receiveSuc is called directly, with no network round trip, to check the text shown after
        // a claim.
        dialog.receiveSuc();
        assertEquals("去红包列表查看", ((TextView) dialog.findViewById(R.id.receive_btn)).getText().toString());
    }
}
