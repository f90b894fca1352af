/*
 * Runs the account screens for a logged-in user against the backend stub of WithBackend. Each test
 * checks both what the screens show and what the server then accepts. Every test logs in a
 * different number, so accounts don't share state. The server side is probed directly through
 * userAnswer, which fetches the user with a given token and reports 200 or the failure code. A
 * changed mobile keeps the old token valid, while deletion and logout make it answer 401. Covered
 * here are WeChat bind and unbind in the personal center, avatar pick, crop and upload, a picture
 * the crop cannot read, nickname rules, mobile change with a code, account deletion and logout.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, nickname, mobile, account deletion, logout from Settings, each for a logged-in user. */
public class AccountJobsTest extends WithBackend {

    @Before
    public void loggedOut() {
        // Every test starts logged out, with toasts set up on the application so ShadowToast can
        // read them.
        logOut();
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** A tap; ButterKnife takes one click per frame, so the frame is run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** The stand-in's answer (code) to a GET of this user with this token. */
    private static int userAnswer(int id, String token) {
        // Stays 0 until a callback runs. Success writes 200 and failure writes the server's code,
        // which ends the wait below.
        AtomicInteger code = new AtomicInteger();
        // The token is set only for this request and reset to "" afterwards, so later requests
        // made by the screens don't carry it.
        NetworkUtils.getInstance().token = token;
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync("http://backend.example:7000/api/v1/users/" + id, null, "",
                new JSONCallback(new HandleResultListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        code.set(200);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        code.set(errorCode);
                    }
                }));
        await(() -> code.get() != 0);
        NetworkUtils.getInstance().token = "";
        return code.get();
    }

    @Test
    public void personalCenterShowsTheUserAndBindsThenUnbindsWeChat() {
        UserInfo user = logIn("13700000031");
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity page = controller.get();
        assertEquals(user.getNickName(), ((TextView) page.findViewById(R.id.nick_name)).getText().toString());
        // Only the 137 prefix of the shown mobile is compared.
        assertTrue(((TextView) page.findViewById(R.id.mobile)).getText().toString().startsWith("137"));

        // The WeChat auth answers are handed straight to WXEntryActivity's onResp rather than
        // coming from the app.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.get().onResp(cancelled);
        // A cancelled auth ends in the bind_fail toast and binds nothing.
        await(() -> page.getString(R.string.bind_fail).equals(ShadowToast.getTextOfLatestToast()));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-31";
        // A code is set, so the page binds with it. As the wait shows, the bound name becomes a
        // fixed prefix followed by this code.
        entry.get().onResp(resp);
        entry.pause().stop().destroy();
        TextView weChat = page.findViewById(R.id.wechat_name);
        await(() -> "微信用户wx-31".equals(weChat.getText().toString()));
        assertTrue(AllStatics.userInfo.isBindWeChat());

        click(page.findViewById(R.id.bind_wechat_layout));
        // Confirms the unbind in the dialog the bind layout opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        await(() -> page.getString(R.string.unbind).equals(weChat.getText().toString()));
        assertFalse(AllStatics.userInfo.isBindWeChat());
        controller.pause().stop().destroy();
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndStored() throws Exception {
        UserInfo user = logIn("13700000037");
        // Storage permissions are granted first, so tapping the change-icon layout leads straight
        // on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 800x600 PNG is written so the crop screen has a readable picture.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity page = controller.get();
        click(page.findViewById(R.id.change_icon_layout));
        // The dialog's tv2 option is the one that starts an ACTION_PICK, as the next assertion
        // checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the file URI as the pick result makes the page start the crop for a result.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent cropIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup();
        click(crop.get().findViewById(R.id.sure));
        assertTrue(crop.get().isFinishing());
        // Robolectric does not route results between activities built separately, so the crop's
        // result is handed to the page by hand.
        shadowOf(page).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        crop.pause().stop().destroy();
        // The upload is done once the stored avatar URL contains /avatar/<user id>/.
        await(() -> AllStatics.userInfo.getAvatar().contains("/avatar/" + user.getId() + "/"));
        String avatar = AllStatics.userInfo.getAvatar();
        // The stored URL must end with a key the stub actually received as an upload.
        assertTrue(BackendStub.uploads().keySet().stream().anyMatch(avatar::endsWith));
        assertEquals(page.getString(R.string.icon_upload_suc), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPictureTheCropCannotReadShowsTheFailure() {
        logIn("13700000038");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity page = controller.get();
        click(page.findViewById(R.id.change_icon_layout));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png");
        // gone.png is never written, so the crop screen cannot read it. It finishes during setup,
        // and the page shows cut_img_fail.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));

        Intent cropIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup();
        assertTrue(crop.get().isFinishing());
        shadowOf(page).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        crop.pause().stop().destroy();
        assertEquals(page.getString(R.string.cut_img_fail), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOrPunctuationNameIsRefused() {
        logIn("13700000032");
        ChangeNickNameActivity page = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        type(page.findViewById(R.id.nick_name), "");
        // An empty name leaves submit disabled, so the click that follows sends nothing.
        assertFalse(page.findViewById(R.id.submit).isEnabled());
        click(page.findViewById(R.id.submit));
        // A name starting with a full-width comma is refused with change_nickname_remind2, and the
        // page stays open.
        type(page.findViewById(R.id.nick_name), "，小明");
        click(page.findViewById(R.id.submit));
        assertEquals(page.getString(R.string.change_nickname_remind2), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        type(page.findViewById(R.id.nick_name), "小明");
        click(page.findViewById(R.id.submit));
        await(page::isFinishing);
        assertEquals("小明", AllStatics.userInfo.getNickName());
    }

    @Test
    public void mobileIsChangedWithACodeSentToTheNewNumber() {
        UserInfo user = logIn("13700000033");
        ChangeMobileActivity page = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        // A ten-digit number is refused before any code is requested.
        type(page.findViewById(R.id.new_mobile), "1370000003");
        click(page.findViewById(R.id.get_verify_code));
        assertEquals(page.getString(R.string.input_right_mobile_please), ShadowToast.getTextOfLatestToast());

        String mobile = "13700000034";
        type(page.findViewById(R.id.new_mobile), mobile);
        click(page.findViewById(R.id.get_verify_code));
        // The stub records the code it sent for each mobile, and that code is typed back in.
        await(() -> BackendStub.captcha(mobile) != null);
        type(page.findViewById(R.id.verify_code), BackendStub.captcha(mobile));
        click(page.findViewById(R.id.submit));
        await(page::isFinishing);
        assertEquals(mobile, AllStatics.userInfo.getMobile());
        // Changing the mobile keeps the session, so the old token still fetches the user.
        assertEquals(200, userAnswer(user.getId(), user.getToken()));
    }

    @Test
    public void accountIsDeletedWithTheCodeAndTheUserLoggedOut() {
        UserInfo user = logIn("13700000035");
        // Settings is opened before the deletion so that its return to the foreground can be
        // driven afterwards.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        UnRegisterUserInfoActivity page = Robolectric.buildActivity(UnRegisterUserInfoActivity.class).setup().get();
        click(page.findViewById(R.id.get_verify_code));
        await(() -> BackendStub.captcha(user.getMobile()) != null);
        type(page.findViewById(R.id.verify_code), BackendStub.captcha(user.getMobile()));
        // The agreement checkbox is ticked, as the deletion requires, before submitting.
        click(page.findViewById(R.id.checkbox_layout));
        click(page.findViewById(R.id.submit));
        await(page::isFinishing);

        // The wait for the logout comes after settings is paused and resumed, which is the point
        // where the test expects the logout to happen.
        settings.pause().resume();
        await(() -> !AllStatics.isLogin);
        assertNull(AllStatics.userInfo);
        // After deletion, the deleted user's token is refused with 401.
        assertEquals(401, userAnswer(user.getId(), user.getToken()));
        settings.pause().stop().destroy();
    }

    @Test
    public void logoutFromSettingsClearsTheStoredUserAndTheServerSession() {
        UserInfo user = logIn("13700000036");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity page = settings.get();
        // The push token must be non-empty and registered with the stub, so the logout's removal
        // of it can be observed.
        String device = PushUtils.getInstance().currentToken;
        assertFalse(device.isEmpty());
        await(() -> BackendStub.registrations().containsKey(device));
        click(page.findViewById(R.id.logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        await(() -> !AllStatics.isLogin && !BackendStub.registrations().containsKey(device));
        assertNull(AllStatics.userInfo);
        // The stored copy of the token is cleared to "" as well as the in-memory user.
        assertEquals("", new SharedPreferencesUtils(page, AllStatics.LOCALUSERINFO).getString("token", ""));
        // Polled with a fresh request on each try, since the server session may end after the
        // screen has already logged out.
        await(() -> userAnswer(user.getId(), user.getToken()) == 401);
        settings.pause().stop().destroy();
    }
}
