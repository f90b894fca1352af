package com.branoro.vm.washer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.ShadowGifViewUtils;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

@Config(shadows = ShadowGifViewUtils.class)
public class HomeFragmentTest extends WithBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IndexActivity> index;

    @Before
    public void reset() {
        HomeDialogQueue.getInstance().stop();
        AllStatics.homeBeanList = null;
        AllStatics.isShowCouponDialog = false;
        AllStatics.isClick = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        if (index != null) {
            index.pause().stop().destroy();
        }
        HomeDialogQueue.getInstance().stop();
        logOut();
    }

    @Test
    public void explore() throws Exception {
        BackendStub.homePlacement("home-golden", 4, 501);
        BackendStub.homePlacement("home-notice", 3, 511);
        BackendStub.homePlacement("home-plug", 1, 0);
        BackendStub.homePlacement("home-redpacket", 3, 509);
        BackendStub.homePlacement("home-bottom", 3, 517);
        BackendStub.homePlacement("home-nav", 3, 525);
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("value", 5); coupon.put("title", "洗衣券"); coupon.put("tag", "满10可用"); coupon.put("expireAt", "2030-01-01T00:00:00");
        BackendStub.coupons.add(coupon);
        java.io.File boot = new java.io.File(com.branoro.uclean_net_library.NetworkUtils.getInstance().WEEX_FILE_PATH + "quickwindow/bootstrap.js");
        boot.getParentFile().mkdirs();
        java.nio.file.Files.write(boot.toPath(), "{}".getBytes());
        logIn("13800000005");
        MainApplication.mainApplicationPresenter.advertRequest();
        await(() -> AllStatics.homeBeanList != null);
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        HomeFragment home = index.get().homeFragment;
        long end = System.currentTimeMillis() + 15000;
        Dialog last = null;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != last && d != null && d.isShowing() && d.findViewById(R.id.close_img) != null) {
                System.out.println("DIALOG " + d.getClass().getName());
                last = d;
                if (d instanceof com.branoro.uclean_dialog_library.RedPapcketDialog) {
                    d.findViewById(R.id.receive_btn_img).performClick();
                    Dialog rd = d;
                    await(() -> "去红包列表查看".equals(((TextView) rd.findViewById(R.id.receive_btn)).getText().toString()));
                    System.out.println("CLAIMED");
                }
                d.findViewById(R.id.close_img).performClick();
            }
            System.out.flush();
            Thread.sleep(50);
        }
        System.out.println("BOOT " + com.branoro.vm.washer.utils.BottomBootstrapDialogUtils.currentDialog);
        System.out.println("MSG " + home.informationNum.getText() + " vis " + home.informationNum.getVisibility());
        System.out.println("RED " + home.redPaperTv.getText() + " TICKET " + home.ticketTv.getText());
        System.out.println("NOTICE vis " + home.noticeLayout.getVisibility());
        System.out.println("FRAGDLG " + index.get().getSupportFragmentManager().getFragments());
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) System.out.println("STARTED " + i);
    }
}
