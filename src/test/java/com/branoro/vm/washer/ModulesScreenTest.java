/*
 * Exercises the Weex modules that change the screen or answer the page. Each module is fetched
 * through the WeexBridge base and called directly with maps built by options. When a module starts
 * another activity, started idles the looper and checks the class of the next started intent.
 * Screens that return results are either built from that intent or have a result replayed to the
 * host activity. Dialog modules are answered by clicking buttons on the latest shown dialog, and
 * each check reads the callback map an Answer collected.
 */
package com.branoro.vm.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.vm.washer.bluetoothle.WXBluetoothLeModule;
import com.branoro.vm.washer.dialog.ModelModule;
import com.branoro.vm.washer.keyboard.KeyBoardModule;
import com.branoro.vm.washer.network.NetworkModule;
import com.branoro.vm.washer.qrcode.ScanCodeModule;
import com.branoro.vm.washer.share.qq.QQShareActivity;
import com.branoro.vm.washer.share.ShareModule;
import com.branoro.vm.washer.statusbar.StatusBarModule;
import com.branoro.vm.washer.ui.activity.ScanCodeActivity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.ui.module.WeexViewModule;
import com.branoro.vm.washer.webview.BrowserModule;
import com.alibaba.fastjson.JSONArray;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The modules that make the screen react: scan, Weex view, keyboard, dialogs, share, browser, status bar, network, Bluetooth. */
public class ModulesScreenTest extends WeexBridge {

    /**
     * Builds a map from alternating key and value arguments. Keys must be Strings, and an odd
     * number of arguments throws when the last key has no value. For example, options("a", 1, "b",
     * 2) gives {a=1, b=2}.
     */
    static Map<String, Object> options(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Intent started(Class<?> cls) {
        // Idles first so that starts the module queued are recorded. Each call then takes one
        // intent off the started-activity queue.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void scanShareBrowserStatusBarNetworkBluetooth() throws Exception {
        Answer scan = new Answer();
        this.<ScanCodeModule>module("ujingScanCode").scanCode(options("onlyFromCamera", true,
                "scanType", new JSONArray(Collections.<Object>singletonList("qrCode"))), scan);
        // Builds the scanner from the intent the module started and feeds it one QR result
        // directly. The module's callback is expected to receive both the text and the type
        // qrCode.
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, started(ScanCodeActivity.class)).setup().get();
        scanner.useScanResult(new HmsScan[]{new HmsScan(HmsScan.QRCODE_SCAN_TYPE, "ujing://washer/1")});
        assertEquals("ujing://washer/1", scan.map().get("result"));
        assertEquals("qrCode", scan.map().get("type"));

        ShareModule share = module("ujingShare");
        Answer wechat = new Answer();
        share.shareToWechat(options("scene", 0), wechat);
        // The WeChat share answers 999999, while the QQ share opens its own activity.
        assertEquals("999999", wechat.map().get("errorCode"));
        share.shareToQQ(options("title", "t"), new Answer());
        started(QQShareActivity.class);

        Answer browser = new Answer();
        this.<BrowserModule>module("ujingBrowser").openBrowser(options("url", "http://promo.example/a", "title", "A"), browser);
        assertEquals("0", browser.map().get("errorCode"));
        assertEquals("http://promo.example/a", started(WebViewActivity.class).getStringExtra("url"));

        StatusBarModule statusBar = module("ujingStatusBar");
        statusBar.setStatusBarTextColor(options("textColor", "white"));
        idle();
        // With white text the light-status-bar bit must be clear, and with black text it must be
        // set.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        statusBar.setStatusBarTextColor(options("textColor", "black"));
        idle();
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        NetworkModule network = module("ujingNetwork");
        Answer type = new Answer();
        network.getNetworkType(type);
        // Only checks that some type is reported, since the value depends on the emulated network.
        assertNotNull(((Map<String, Object>) type.map().get("networkType")).get("type"));
        Answer fetch = new Answer();
        // The answer carries the HTTP status and the parsed JSON body, whose code is expected to
        // be 0.
        network.fetch(options("url", "http://api.example:7000/api/v1/config/appConfigV2", "method", "GET",
                "headers", new HashMap<String, String>()), fetch);
        assertEquals(200, fetch.map().get("status"));
        assertEquals(0, ((Map<String, Object>) fetch.map().get("data")).get("code"));

        WXBluetoothLeModule ble = module("ujingBluetoothle");
        Answer adapterState = new Answer();
        ble.getBluetoothAdapterState(adapterState);
        // Advances the main looper by one second so delayed work from the adapter check can run
        // before await polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !adapterState.got.isEmpty());
        // got holds the raw callback objects, and the first one is expected to be a
        // BluetoothLeCallback with code 10000.
        assertEquals("10000", ((BluetoothLeCallback) adapterState.got.get(0)).getErrorCode());
    }

    @Test
    public void fetchWithATimeoutButNoHeadersOrWithoutAMethodIsAnswered() throws Exception {
        NetworkModule network = module("ujingNetwork");
        Answer timed = new Answer();
        network.fetch(options("url", "http://api.example:7000/api/v1/config/appConfigV2", "method", "GET", "timeout", 5000), timed);
        assertEquals(200, timed.map().get("status"));
        Answer noMethod = new Answer();
        // With only a url and no method, the answer reports ok as false.
        network.fetch(options("url", "http://api.example:7000/api/v1/config/appConfigV2"), noMethod);
        assertEquals(false, noMethod.map().get("ok"));
    }

    @Test
    public void weexViewKeyboardAndDialogs() throws Exception {
        WeexViewModule view = module("ujingWeexView");
        view.jumpToAnotherWeex(options("currentWeexName", "washer", "anotherWeexName", "water", "body", options("k", "v")));
        idle();
        // The water page is started for a result. Replaying RESULT_OK with a Serializable body is
        // expected to forward that body as the reportWeexViewListener event.
        Intent water = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WaterActivity.class.getName(), water.getComponent().getClassName());
        shadowOf(activity).receiveResult(water, Activity.RESULT_OK,
                new Intent().putExtra("body", (java.io.Serializable) options("paid", "no")));
        assertEquals(options("paid", "no"), page.event("reportWeexViewListener").get("body"));
        for (String method : Arrays.asList("show", "hide")) {
            Answer answer = new Answer();
            // show and hide are looked up by reflection with the Weex JSCallback parameter type
            // and called on the same module, and each answers 0.
            WeexViewModule.class.getMethod(method, org.apache.weex.bridge.JSCallback.class).invoke(view, answer);
            assertEquals("0", answer.map().get("errorCode"));
        }
        Answer jump = new Answer();
        view.jumpToWeexPage(options("url", "washer/home.js"), jump);
        assertEquals("0", jump.map().get("errorCode"));
        Answer reload = new Answer();
        view.reloadOrder(options(), reload);
        assertEquals("0", reload.map().get("errorCode"));

        KeyBoardModule keyboard = module("ujingKeyBoard");
        // Only checks that both calls and the work they queue run without throwing.
        keyboard.showKeyboard();
        keyboard.hideKeyboard();
        idle();

        ModelModule model = module("ujingModel");
        Answer modal = new Answer();
        model.showModal(options("title", "T", "content", "C", "showConfirm", 1, "showCancel", 1), modal);
        idle();
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        // Clicking the confirm button answers with confirm set to 1.
        dialog.submitTxt.performClick();
        assertEquals(1, ((Map<String, Object>) modal.map().get("data")).get("confirm"));

        Answer picker = new Answer();
        // Two top-level items, each with one child, while level 2 asks for a two-step choice.
        List<Object> items = Arrays.asList(options("id", 1, "name", "A", "data", Collections.singletonList(options("id", 11, "name", "A1"))),
                options("id", 2, "name", "B", "data", Collections.singletonList(options("id", 21, "name", "B1"))));
        model.showMultiLevelDialog(options("level", 2, "itemList", items), picker);
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirming without moving the pickers chooses the first entry at each level: id 1, then
        // its child 11.
        sheet.findViewById(R.id.sure).performClick();
        List<Map<String, Object>> chosen = (List<Map<String, Object>>) picker.map().get("result");
        assertEquals(1, chosen.get(0).get("id"));
        assertEquals(11, chosen.get(1).get("id"));

        Answer bootstrap = new Answer();
        model.showBottomBootstrapModal(options("placement", "P1"), bootstrap);
        // Showing the bottom modal for placement P1 answers -1, while hide, dismiss and dismissV2
        // each answer 0.
        assertEquals("-1", bootstrap.map().get("errorCode"));
        Answer hide = new Answer();
        model.hideBottomBootstrapModal(hide);
        assertEquals("0", hide.map().get("errorCode"));
        Answer dismiss = new Answer();
        model.dismissBottomBootstrapModal(dismiss);
        assertEquals("0", dismiss.map().get("errorCode"));
        Answer dismissV2 = new Answer();
        model.dismissBottomBootstrapModalV2(options("showFloatImage", false), dismissV2);
        assertEquals("0", dismissV2.map().get("errorCode"));

        // Closing the page is expected to set the body as the result extra and finish the host
        // activity.
        view.finishCurrentWeex(options("body", options("done", 1)));
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(options("done", 1), shadowOf(activity).getResultIntent().getSerializableExtra("body"));
    }
}
