/*
 * Follows sign-in from LoginActivity through VCodeActivity against BackendStub, which issues SMS
 * codes that tests read with BackendStub.captcha. The main test passes the slider check by calling
 * its JavaScript bridge directly and enters the issued code. It then clears the in-memory user and
 * reloads it from storage. Further tests cover a wrong code, rejected phone numbers and the
 * per-number resend lock. Each test starts logged out with ToastUtils bound to the application.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.dialog.SlideVerifyDialog;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity -> VCodeActivity -> v1/captcha, v1/login -> userLoginSuc. */
public class LoginJobsTest extends WithBackend {

    @Before
    public void loggedOut() {
        logOut();
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Building the page with setup is enough to start the code request; callers then wait for the
     * button to lock or for a code to be issued.
     */
    private static ActivityController<VCodeActivity> codePage(String mobile) {
        return Robolectric.buildActivity(VCodeActivity.class, new Intent().putExtra("mobile", mobile)).setup();
    }

    @Test
    public void phoneLoginStoresTheUserTheNextStartReadsBack() {
        String mobile = "13800000011";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_et)).setText(mobile);
        // performClick returns true only when a click listener ran.
        assertTrue(login.findViewById(R.id.next_btn).performClick());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VCodeActivity.class.getName(), next.getComponent().getClassName());

        // afsSwitch is set to 1 before the code page opens, and the test then waits for
        // SlideVerifyDialog to show.
        BackendStub.afsSwitch = 1;
        ActivityController<VCodeActivity> controller = Robolectric.buildActivity(VCodeActivity.class, next).setup();
        VCodeActivity page = controller.get();
        // the slider check comes first; its page hands its result to the jsbridge
        await(() -> ShadowDialog.getLatestDialog() instanceof SlideVerifyDialog && ShadowDialog.getLatestDialog().isShowing());
        SlideVerifyDialog slider = (SlideVerifyDialog) ShadowDialog.getLatestDialog();
        // The bridge is given the JSON result a passed slider would send. The get_vcode button
        // locking shows that the code request went out.
        slider.new AndroidtoJs().manMachineVerificateCallback("{\"params\":{\"csessionid\":\"c1\",\"nc_token\":\"t1\",\"sig\":\"s1\"}}");
        await(() -> !page.findViewById(R.id.get_vcode).isEnabled());
        ((EditText) page.findViewById(R.id.edit_text_view)).setText(BackendStub.captcha(mobile));
        await(page::isFinishing);
        assertEquals(mobile, AllStatics.userInfo.getMobile());

        Application app = RuntimeEnvironment.getApplication();
        // The in-memory user and flag are cleared, so only initUserInfo's read from storage can
        // restore them. The restored token must match the one in the LOCALUSERINFO preferences.
        AllStatics.userInfo = null;
        AllStatics.isLogin = false;
        MainApplicationLikeMethodUtils.getInstance().initUserInfo(app);
        assertTrue(AllStatics.isLogin);
        assertEquals(mobile, AllStatics.userInfo.getMobile());
        assertEquals(new SharedPreferencesUtils(app, AllStatics.LOCALUSERINFO).getString("token", ""), AllStatics.userInfo.getToken());
    }

    @Test
    public void wrongCodeShowsTheFailureAndNobodyIsLoggedIn() {
        String mobile = "13800000012";
        VCodeActivity page = codePage(mobile).get();
        await(() -> BackendStub.captcha(mobile) != null);
        // This picks a value that always differs from the issued code.
        String wrong = "0000".equals(BackendStub.captcha(mobile)) ? "1111" : "0000";
        ((EditText) page.findViewById(R.id.edit_text_view)).setText(wrong);
        TextView error = page.findViewById(R.id.vcode_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", error.getText().toString());
        assertFalse(page.isFinishing());
        assertFalse(AllStatics.isLogin);
    }

    @Test
    public void emptyShortOrNonMobileNumbersAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText number = login.findViewById(R.id.mobile_et);
        // The inputs are empty, ten digits, and eleven digits starting with 2. Only the last one
        // enables the button, yet each click must bring the wrong-number toast and start no
        // activity.
        for (String wrong : new String[]{"", "1380000001", "23800000011"}) {
            number.setText(wrong);
            assertEquals(wrong.length() == 11, login.findViewById(R.id.next_btn).isEnabled());
            login.findViewById(R.id.next_btn).performClick();
            idle();
            assertEquals(login.getString(R.string.input_right_mobile_please), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void smsCodeIsLockedSixtySecondsPerNumber() throws InterruptedException {
        String mobile = "13800000013";
        ActivityController<VCodeActivity> first = codePage(mobile);
        await(() -> !first.get().findViewById(R.id.get_vcode).isEnabled());
        String sent = BackendStub.captcha(mobile);
        first.pause().stop().destroy();
        // The page is destroyed and a little over a second passes, so the reopened page is still
        // well within the 60-second lock.
        Thread.sleep(1100);

        VCodeActivity again = codePage(mobile).get();
        TextView getCode = again.findViewById(R.id.get_vcode);
        // The reopened page resumes the countdown, ending with the resend suffix, instead of
        // asking for a new code.
        await(() -> !getCode.isEnabled() && getCode.getText().toString().endsWith(again.getString(R.string.second_get_vcode_again)));
        // A different number still gets its own code, while the first number's code is unchanged,
        // so no second code was issued for it.
        String other = "13800000014";
        codePage(other);
        await(() -> BackendStub.captcha(other) != null);
        assertEquals(sent, BackendStub.captcha(mobile));
    }
}
