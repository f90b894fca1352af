/*
 * Drives the ThirdLoginActivity login hub: the agreement gate, the phone-login fallback, QQ when
 * it is missing, and WeChat login. openHub logs out and builds a new hub before each test, and
 * closeHub destroys whichever hub is current at the end. A WeChat answer is simulated by building
 * WXEntryActivity and passing a SendAuth.Resp to onResp. The first WeChat login binds a phone
 * through LoginActivity and VCodeActivity, using the captcha BackendStub issued, and a later login
 * with the same code signs straight in.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.UserAgreeProtocolDialog;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login hub: agreement, one-tap fallback, WeChat through WXEntryActivity and v1/third-party/auth, QQ. */
public class ThirdLoginActivityTest extends WithBackend {
    /**
     * Replaced midway through the first test, so closeHub always ends the current hub.
     */
    private ActivityController<ThirdLoginActivity> hub;

    @Before
    public void openHub() {
        logOut();
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
        hub = Robolectric.buildActivity(ThirdLoginActivity.class).setup();
    }

    @After
    public void closeHub() {
        hub.pause().stop().destroy();
    }

    /** WeChat hands its answer to WXEntryActivity, which passes it on. */
    private static void weChatAnswers(String code, int errCode) {
        // The entry activity lives only long enough to deliver one answer and is then destroyed.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // 0 is a successful answer, and the cancel test passes -2, the SDK's user-cancel code,
        // with no code.
        resp.errCode = errCode;
        entry.get().onResp(resp);
        entry.pause().stop().destroy();
    }

    /** A tap; ButterKnife takes one click per frame, so the frame is run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String toast() {
        // Runs posted work first, so a toast shown after the tap is the one read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weChatUserBindsAPhoneOnceThenLogsInWithWeChat() {
        ThirdLoginActivity page = hub.get();
        // Tapping the agreement first lets the login buttons act instead of opening the agreement
        // dialog.
        click(page.findViewById(R.id.protocol_layout));
        click(page.findViewById(R.id.wechat_login_layout));
        // WeChat is not installed in the test, so the hub shows this toast, and the answer is then
        // delivered directly.
        assertEquals(page.getString(R.string.not_install_wechat), toast());
        weChatAnswers("wx-code-7", 0);
        // peek waits without consuming the intent, so the next line still gets it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent bind = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), bind.getComponent().getClassName());
        // A code not yet tied to an account leads to the bind-phone page, with a non-empty
        // tempToken.
        assertFalse(bind.getStringExtra("tempToken").isEmpty());

        String mobile = "13900000021";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, bind).setup().get();
        assertEquals(login.getString(R.string.bind_phone_number), ((TextView) login.findViewById(R.id.login_tv)).getText().toString());
        ((EditText) login.findViewById(R.id.mobile_et)).setText(mobile);
        click(login.findViewById(R.id.next_btn));
        VCodeActivity code = Robolectric.buildActivity(VCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Waits until the backend has issued a captcha for the number, then types it in.
        await(() -> BackendStub.captcha(mobile) != null);
        ((EditText) code.findViewById(R.id.edit_text_view)).setText(BackendStub.captcha(mobile));
        // A correct code finishes VCodeActivity, binds WeChat to the user and closes the hub.
        await(code::isFinishing);
        assertTrue(AllStatics.userInfo.isBindWeChat());
        assertTrue(page.isFinishing());

        // A new hub after logging out, so the same WeChat code now logs in directly as the bound
        // mobile.
        hub.pause().stop().destroy();
        logOut();
        hub = Robolectric.buildActivity(ThirdLoginActivity.class).setup();
        ThirdLoginActivity again = hub.get();
        click(again.findViewById(R.id.protocol_layout));
        click(again.findViewById(R.id.wechat_login_layout));
        weChatAnswers("wx-code-7", 0);
        await(again::isFinishing);
        assertTrue(AllStatics.isLogin);
        assertEquals(mobile, AllStatics.userInfo.getMobile());
    }

    @Test
    public void cancelledWeChatAnswerShowsTheFailure() {
        ThirdLoginActivity page = hub.get();
        click(page.findViewById(R.id.protocol_layout));
        click(page.findViewById(R.id.wechat_login_layout));
        // A cancelled answer carries no code.
        weChatAnswers(null, -2);
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertFalse(AllStatics.isLogin);
    }

    @Test
    public void agreementGatesTheButtonsQqIsMissingAndOneTapFallsBackToThePhonePage() {
        ThirdLoginActivity page = hub.get();
        // Without the agreement, the QQ button opens the agreement dialog, and cancelling it shows
        // no toast.
        click(page.findViewById(R.id.qq_login_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAgreeProtocolDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertNull(toast());

        // Phone login without the agreement starts nothing until the dialog's submit is pressed,
        // which then opens LoginActivity.
        click(page.findViewById(R.id.mobile_login_tv));
        assertNull(shadowOf(page).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // After agreeing, QQ answers with the not-installed toast and no login.
        click(page.findViewById(R.id.protocol_layout));
        click(page.findViewById(R.id.qq_login_layout));
        assertEquals(page.getString(R.string.not_install_qq), toast());
        assertFalse(AllStatics.isLogin);
    }
}
