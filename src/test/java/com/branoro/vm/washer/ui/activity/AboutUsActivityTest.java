/*
 * Walks a logged-in user from the About Us screen into the privacy settings and the personalised
 * display page, against the backend provided by WithBackend. aboutUs waits until the screen has
 * filled AllStatics.contentRecommendStatus. setUp clears that field, so every wait sees a fresh
 * fetch. The clipboard switch is kept across screens: turning it off makes ClipBoardUtils return
 * null, a newly built ClipboardSetActivity shows it off, and turning it on brings the text back.
 * The recommend switch goes to the server: once it is off, clearing the status and reopening About
 * Us fetches it as off. The display switch is read back by opening a new page.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.branoro.uclean_utils_library.utils.ClipBoardUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** AboutUsActivity -> privacy settings (clipboard, content recommendation) and personalised display. */
public class AboutUsActivityTest extends WithBackend {

    @Before
    public void setUp() {
        // Each test then logs in its own number, so switch states from one account never meet the
        // other test.
        logOut();
        AllStatics.contentRecommendStatus = null;
        // Toasts from the pages go through ToastUtils, which is given the application before any
        // page is built.
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Opens the activity that the last tap on this page started. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static AboutUsActivity aboutUs() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Blocks until the About Us request has set the shared status. It works only because the
        // field was nulled first.
        await(() -> AllStatics.contentRecommendStatus != null);
        return about;
    }

    @Test
    public void privacySettingsStoreTheClipboardSwitchAndSendTheRecommendSwitch() {
        logIn("13800000163");
        AboutUsActivity about = aboutUs();
        assertTrue(((TextView) about.findViewById(R.id.version_name)).getText().toString().startsWith("版本号 V"));
        assertTrue(AllStatics.contentRecommendStatus.isAdsFlagValue());
        tap(about.findViewById(R.id.permission_set_layout));
        PermissionSetActivity permissions = next(about, PermissionSetActivity.class);
        assertEquals(View.VISIBLE, permissions.findViewById(R.id.permission_layout8).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "not a code"));
        tap(permissions.findViewById(R.id.permission_layout7));
        Switch clipboard = next(permissions, ClipboardSetActivity.class).findViewById(R.id.clipboard_setting_switch);
        assertTrue(clipboard.isChecked());
        // While the switch is on, ClipBoardUtils returns the clipboard text.
        assertEquals("not a code", ClipBoardUtils.getInstance().getClipboardContent(app));
        clipboard.performClick();
        assertNull(ClipBoardUtils.getInstance().getClipboardContent(app));
        // A newly built page shows the state as kept, not as the old view's switch holds it.
        clipboard = Robolectric.buildActivity(ClipboardSetActivity.class).setup().get().findViewById(R.id.clipboard_setting_switch);
        assertFalse(clipboard.isChecked());
        clipboard.performClick();
        assertEquals("not a code", ClipBoardUtils.getInstance().getClipboardContent(app));

        tap(permissions.findViewById(R.id.permission_layout8));
        Switch recommend = next(permissions, RecommendSetActivity.class).findViewById(R.id.recommend_setting_switch);
        assertTrue(recommend.isChecked());
        // The switch is marked pressed so the click looks like a touch and not a programmatic
        // change of state.
        recommend.setPressed(true);
        recommend.performClick();
        // Waits for the server round trip to turn the shared flag off.
        await(() -> !AllStatics.contentRecommendStatus.isAdsFlagValue());
        // Clearing the status and reopening About Us forces a new fetch, so the false read below
        // comes from the server.
        AllStatics.contentRecommendStatus = null;
        aboutUs();
        assertFalse(AllStatics.contentRecommendStatus.isAdsFlagValue());
        assertFalse(((Switch) Robolectric.buildActivity(RecommendSetActivity.class).setup().get()
                .findViewById(R.id.recommend_setting_switch)).isChecked());
    }

    @Test
    public void personalizedDisplaySwitchIsReadAndSet() {
        logIn("13800000164");
        AboutUsActivity about = aboutUs();
        tap(about.findViewById(R.id.personalized_display_layout));
        PersonalizedDisplaySwitchActivity page = next(about, PersonalizedDisplaySwitchActivity.class);
        Switch display = page.findViewById(R.id.personalized_display_switch);
        // The switch starts off and turns on only when the page's request returns, so the test
        // waits for it.
        await(display::isChecked);
        display.performClick();
        // The view flips at once. Whether the server took the change is checked by reading it back
        // in new pages.
        assertFalse(display.isChecked());
        await(() -> !readDisplaySwitch());
    }

    /** The switch as a newly opened PersonalizedDisplaySwitchActivity shows it once its request is done. */
    private static boolean readDisplaySwitch() {
        PersonalizedDisplaySwitchActivity page = Robolectric.buildActivity(PersonalizedDisplaySwitchActivity.class).setup().get();
        // The new page's request counts as done once the latest dialog is no longer showing.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ((Switch) page.findViewById(R.id.personalized_display_switch)).isChecked();
    }
}
