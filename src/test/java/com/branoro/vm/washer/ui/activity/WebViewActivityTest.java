/*
 * Builds WebViewActivity from a url, html or landingURL extra and drives its page through
 * ShadowWebView and the AndroidtoJs object registered as "jsbridge". It covers loading, the
 * javascript callbacks the bridge evaluates, the bridge being limited to the opening host, sys-
 * links, permission answers, the share sheet and native page launches, and the last test covers
 * SystemWebViewActivity. setUp logs out and clears the static isClick, notifyConfig and
 * washerNeedUpdate values, and grants storage permissions. The started helpers drain the
 * application's queue of started activities to find the intent a test wants.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Predicate;

/** WebViewActivity shows its url, html or landingURL page and answers the jsbridge calls its page makes; SystemWebViewActivity. */
public class WebViewActivityTest extends WithBackend {

    private Application app;

    @Before
    public void setUp() {
        logOut();
        app = RuntimeEnvironment.getApplication();
        AllStatics.isClick = false;
        AllStatics.notifyConfig = null;
        // This static flag is cleared with the others, so no earlier test's value reaches this
        // one.
        WeexActivityTag.getInstance().washerNeedUpdate = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static WebViewActivity open(String extra, String value) {
        // Each page gets a single extra, and idle runs posted work so loading is done before the
        // test looks.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra(extra, value)).setup().get();
        idle();
        return page;
    }

    /** The X5 WebView runs on the system WebView while no X5 core is installed. */
    private static WebView web(WebViewActivity page) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
    }

    /**
     * Looked up by name on the shadow, this is null while the page holds no bridge.
     */
    private static WebViewActivity.AndroidtoJs bridge(WebViewActivity page) {
        return (WebViewActivity.AndroidtoJs) shadowOf(web(page)).getJavascriptInterface("jsbridge");
    }

    /** The latest started activity the test looks for, passing over the others (a login starts IndexActivity); null if none. */
    private Intent started(Predicate<Intent> wanted) {
        // Each read consumes an intent, so non-matching ones are dropped, and the first match in
        // start order is returned, or null once the queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (wanted.test(next)) {
                return next;
            }
        }
        return null;
    }

    private Intent started(Class<?> cls) {
        // Implicit intents such as ACTION_VIEW have no component and are skipped.
        return started(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    public void pageIsLoadedAndTheBridgeAnswersThePage() throws Exception {
        logIn("13800000201");
        String url = "https://laundry.example/activity/a.html";
        WebViewActivity page = open("url", url);
        // Checked with startsWith, since the loaded url may carry more than the one passed in.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl(), shadowOf(web(page)).getLastLoadedUrl().startsWith(url));
        // Calling the client's onPageFinished makes the page evaluate getUserId with the logged-in
        // user's id.
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), url);
        assertEquals("javascript:getUserId(\"" + AllStatics.userInfo.getLbUserId() + "\")", shadowOf(web(page)).getLastEvaluatedJavascript());
        WebViewActivity.AndroidtoJs bridge = bridge(page);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, bridge.getAppVersion());
        // The token callback is posted, so idle runs it before the evaluated script is read.
        bridge.getUserToken();
        idle();
        assertEquals("javascript:userTokenCallBack(\"" + AllStatics.userInfo.getToken() + "\")", shadowOf(web(page)).getLastEvaluatedJavascript());
        bridge.toNativePage("exchangeCode");
        idle();
        // Native pages opened from the bridge are marked with isFromForWebView set to "true".
        assertEquals("true", started(ExchangeRedPacketActivity.class).getStringExtra("isFromForWebView"));
        bridge.finishWebview();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyPagesOnTheOpeningHostGetTheBridge() {
        WebViewActivity page = open("url", "https://laundry.example/h.html");
        ShadowWebView shown = shadowOf(web(page));
        // Pushing the current page to history gives goBack a page to return to.
        shown.pushEntryToHistory(shown.getLastLoadedUrl());
        // A link to another host is loaded in place, and once there the page has no jsbridge.
        shown.getWebViewClient().shouldOverrideUrlLoading(web(page), "http://outside.example/x.html");
        assertEquals("http://outside.example/x.html", shown.getLastLoadedUrl());
        shown.pushEntryToHistory(shown.getLastLoadedUrl());
        assertNull(shown.getJavascriptInterface("jsbridge"));
        // Back calls goBack once, and the bridge is found again afterwards.
        tap(page.findViewById(R.id.back));
        assertEquals(1, shown.getGoBackInvocations());
        assertNotNull(bridge(page));
    }

    @Test
    public void htmlAndLandingUrlPagesAreShown() {
        WebViewActivity html = open("html", "<p>hi</p>");
        // html content goes through loadDataWithBaseURL rather than loadUrl.
        assertEquals("<p>hi</p>", shadowOf(web(html)).getLastLoadDataWithBaseURL().data);
        String landing = "https://laundry.example/landing/b.html";
        assertEquals(landing, shadowOf(web(open("landingURL", landing))).getLastLoadedUrl());
    }

    @Test
    public void sysLinkIsHandedToTheBrowser() {
        WebViewActivity page = open("url", "sys-https://laundry.example/c.html");
        // the sys- address itself is tried first, which a device answers with ActivityNotFoundException
        Intent browser = started(i -> Intent.ACTION_VIEW.equals(i.getAction()) && "https".equals(i.getData().getScheme()));
        assertEquals("https://laundry.example/c.html", browser.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void permissionsAreCheckedForThePage() throws Exception {
        // Camera is granted and fine location denied, so the two answers differ.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WebViewActivity page = open("url", "https://laundry.example/d.html");
        bridge(page).checkSelfPermissions("camera,location");
        idle();
        String js = shadowOf(web(page)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:permissionCallBack('") && js.endsWith("')"));
        // Strips the "javascript:permissionCallBack('" prefix and the closing "')" to leave the
        // JSON answer.
        JSONObject answer = new JSONObject(js.substring("javascript:permissionCallBack('".length(), js.length() - 2));
        assertEquals("0", answer.getString("errorCode"));
        // one result per permission, in order, as the Weex ujingPermission module answers
        JSONObject first = answer.getJSONArray("data").getJSONObject(0);
        assertTrue(first.getBoolean("camera"));
        assertFalse(first.has("location"));
        assertFalse(answer.getJSONArray("data").getJSONObject(1).getBoolean("location"));
    }

    @Test
    public void configDataWithoutACloseKeyHidesTheShareButton() {
        WebViewActivity page = open("url", "https://laundry.example/g.html");
        // The config has no close key, and isShowShare false hides the share button.
        bridge(page).getConfigData("{\"isShowShare\":false}");
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.top_img).getVisibility());
    }

    @Test
    public void shareSheetSharesToWechatWithoutWechatInstalled() {
        WebViewActivity page = open("url", "https://laundry.example/e.html");
        bridge(page).openShareView("{\"url\":\"https://laundry.example/s.html\",\"title\":\"T\",\"description\":\"D\",\"thumb\":\"https://cdn.example/t.jpg\"}");
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping WeChat closes the sheet and evaluates clickShareCallBack even without WeChat
        // installed, and the page stays open.
        tap(sheet.findViewById(R.id.wechat_icon));
        assertFalse(sheet.isShowing());
        assertEquals("javascript:clickShareCallBack()", shadowOf(web(page)).getLastEvaluatedJavascript());
        assertFalse(page.isFinishing());
    }

    @Test
    public void nativePagesAreOpenedForThePage() {
        logIn("13800000202");
        WebViewActivity page = open("url", "https://laundry.example/f.html");
        bridge(page).toNativePage("login");
        idle();
        assertEquals("true", started(ThirdLoginActivity.class).getStringExtra("isFromForWebView"));
        bridge(page).toNativePage("setting");
        idle();
        assertEquals("true", started(SettingActivity.class).getStringExtra("isFromForWebView"));
        // This page opens asynchronously, so the test polls for WasherActivity on the
        // redbaglist.js page.
        bridge(page).toNativePage("standard_redpaper");
        Intent[] weex = new Intent[1];
        await(() -> (weex[0] = started(WasherActivity.class)) != null);
        assertEquals("washer/redbaglist.js", weex[0].getStringExtra("tag"));
        // Clearing the queue keeps an earlier IndexActivity intent from satisfying the check
        // below.
        shadowOf(app).clearNextStartedActivities();
        bridge(page).toNativePage("index");
        // "index" finishes the web page at once, and IndexActivity's start follows later.
        assertTrue(page.isFinishing());
        await(() -> started(IndexActivity.class) != null);
    }

    @Test
    public void systemWebViewShowsItsPageAndTitle() {
        // SystemWebViewActivity loads the url extra and shows the title extra in its title view.
        Intent intent = new Intent().putExtra("url", "https://laundry.example/agreement.html").putExtra("title", "Agreement");
        SystemWebViewActivity page = Robolectric.buildActivity(SystemWebViewActivity.class, intent).setup().get();
        assertEquals("https://laundry.example/agreement.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Agreement", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
