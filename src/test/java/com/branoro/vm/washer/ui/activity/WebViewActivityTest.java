package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J20: WebViewActivity opens its url and answers the jsbridge calls its page makes. */
public class WebViewActivityTest extends WithBackend {

    @Before
    public void setUp() {
        logOut();
    }

    @Test
    public void pageIsLoadedAndTheBridgeAnswersThePage() throws Exception {
        logIn("13800000201");
        String url = "https://laundry.example/activity/a.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        idle();
        // the X5 WebView runs on the system WebView while no X5 core is installed
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(url));
        WebViewActivity.AndroidtoJs bridge = (WebViewActivity.AndroidtoJs) shadowOf(web).getJavascriptInterface("jsbridge");
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName, bridge.getAppVersion());
        bridge.getUserToken();
        idle();
        assertEquals("javascript:userTokenCallBack(\"" + AllStatics.userInfo.getToken() + "\")", shadowOf(web).getLastEvaluatedJavascript());
        bridge.toNativePage("exchangeCode");
        idle();
        assertEquals(ExchangeRedPacketActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.finishWebview();
        idle();
        assertTrue(page.isFinishing());
    }
}
