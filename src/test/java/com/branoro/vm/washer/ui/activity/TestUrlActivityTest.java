/*
 * Taps each of the three buttons on TestUrlActivity, builds the WebViewActivity that each one
 * starts, and checks that the page hands its url to an ACTION_VIEW intent and finishes. It runs
 * under plain RobolectricTestRunner, with no backend.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branoro.vm.washer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug screen opens its pages: WebViewActivity hands a "sys-" url to the browser. */
@RunWith(RobolectricTestRunner.class)
public class TestUrlActivityTest {

    @Test
    public void pagesOpenInTheBrowser() {
        TestUrlActivity activity = Robolectric.buildActivity(TestUrlActivity.class).setup().get();
        // Buttons and expected urls are paired by index.
        int[] views = {R.id.test_url_view1, R.id.test_url_view2, R.id.test_url_view3};
        String[] urls = {"https://api.example:4443/api/v1/config/appUpgrade", "https://marketing.example/api/v1/ads/marketing",
                "https://api.example:443/api/v1/users/6560"};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            // The browser intent is started by WebViewActivity while it is being set up.
            Intent browser = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[i], browser.getDataString());
            assertTrue(web.isFinishing());
        }
    }
}
