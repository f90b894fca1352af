/*
 * Drives the redeem-code page and its record list under Robolectric against the backend that
 * WithBackend provides, and checks outcomes through toasts, field text, started intents and
 * adapter counts. One test follows a phrase on the clipboard into the offer dialog and then into
 * the redeem page. It redeems that code, tries it again, redeems a second code and then pages the
 * record list. The other test covers an empty code and an unknown code. Each test starts logged
 * out, with AllStatics.isClick cleared and ToastUtils bound to the application, so state left by
 * an earlier test cannot swallow a tap or a toast.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_dialog_library.AdvertRemindDialog;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Redeem codes checked out, the record list paged, a code on the clipboard offered by AdvertRemindDialog. */
public class ExchangeRedPacketActivityTest extends WithBackend {

    @Before
    public void setUp() {
        logOut();
        AllStatics.isClick = false;
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * ShadowToast is reset first so that only a toast raised by this tap can satisfy the wait.
     * Without the reset, a toast with the same text from an earlier redemption would end the wait
     * at once. The helper then types the code, taps the button and polls until the latest toast
     * equals the expected text.
     */
    private static void checkOut(ExchangeRedPacketActivity page, String code, String toast) {
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.et)).setText(code);
        tap(page.findViewById(R.id.btn));
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clipboardCodeIsOfferedThenCheckedOutAndListed() {
        logIn("13800000181");
        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code sits inside other words in lower case, and the offer dialog is expected to show
        // it upper-cased: "wash5" appears as "WASH5".
        clipboard.setPrimaryClip(ClipData.newPlainText("", "复制口令 wash5 打开洗衣"));
        // The activity only serves as a host: the offer comes from reading the clipboard, and the
        // dialog's button starts the redeem page from this activity.
        ExchangeRedPacketListActivity any = Robolectric.buildActivity(ExchangeRedPacketListActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AdvertRemindDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("WASH5", ((TextView) offer.findViewById(R.id.code_tv)).getText().toString());
        // This passes when the clip is gone, is empty or holds other text, so the phrase must not
        // remain on the clipboard once it has been offered.
        assertFalse(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                && "复制口令 wash5 打开洗衣".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
        offer.findViewById(R.id.to_exchange_btn).performClick();
        Intent intent = shadowOf(any).getNextStartedActivity();
        assertEquals(ExchangeRedPacketActivity.class.getName(), intent.getComponent().getClassName());

        // The page is built from the intent the dialog started, so the code it carries arrives
        // already typed into the field.
        ExchangeRedPacketActivity page = Robolectric.buildActivity(ExchangeRedPacketActivity.class, intent).setup().get();
        assertEquals("WASH5", ((EditText) page.findViewById(R.id.et)).getText().toString());
        tap(page.findViewById(R.id.btn));
        await(() -> page.getString(R.string.exchange_suc).equals(ShadowToast.getTextOfLatestToast()));
        // A successful redemption clears the field. The same code then meets the already-used
        // toast, and a second code still succeeds.
        assertEquals("", ((EditText) page.findViewById(R.id.et)).getText().toString());
        checkOut(page, "WASH5", "兑换码已被使用");
        checkOut(page, "WATER2", page.getString(R.string.exchange_suc));

        tap(page.findViewById(R.id.top_tv));
        ExchangeRedPacketListActivity records = Robolectric.buildActivity(ExchangeRedPacketListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.slideRecyclerView);
        // Both records are expected, newest first: WATER2 in row 0 and WASH5 in row 1, whose tv2
        // shows its benefit.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("兑换码：WATER2", ((TextView) list.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        assertEquals("兑换码优惠：洗衣红包5元", ((TextView) list.getChildAt(1).findViewById(R.id.tv2)).getText().toString());
        ViewGroup refresh = records.findViewById(R.id.refreshLayout);
        // Dragging up by 600 px asks for the next page. Nothing on screen signals the answer, so
        // the test waits one second of wall time. The count must stay 2 because no further records
        // exist.
        drag(refresh, -600);
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyAndWrongCodesAreRefused() {
        logIn("13800000182");
        ExchangeRedPacketActivity page = Robolectric.buildActivity(ExchangeRedPacketActivity.class).setup().get();
        ShadowToast.reset();
        // With an empty field the refusal toast comes without a network call, so it is checked at
        // once with no wait. An unknown code is refused and stays in the field.
        tap(page.findViewById(R.id.btn));
        assertEquals(page.getString(R.string.input_right_code_please), ShadowToast.getTextOfLatestToast());
        checkOut(page, "NOPE1", "兑换码无效");
        assertEquals("NOPE1", ((EditText) page.findViewById(R.id.et)).getText().toString());
    }
}
