/*
 * Tests StoreTicketActivity with a logged-in user: the rows come from the service-subject list, a
 * load-more drag adds nothing past the two rows, and tapping a row opens WasherActivity on
 * washer/home.js. A signed-out user gets the login-expired toast instead.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store tickets, v1/bill/recharge/serviceSubjectList with load more. */
public class StoreTicketActivityTest extends WithBackend {

    @Before
    public void setUp() {
        logOut();
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serviceSubjectsAreListedLoadMoreAddsNothingPastTheEndAndARowOpensItsPage() {
        logIn("13800000191");
        StoreTicketActivity page = Robolectric.buildActivity(StoreTicketActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The list fills asynchronously, so the test waits for the two rows.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("紫金港校区", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("余额：22.50元", ((TextView) list.getChildAt(0).findViewById(R.id.balance)).getText().toString());
        // Dragging the refresh layout upward by 600 starts a load-more request.
        drag(page.findViewById(R.id.refreshLayout), -600);
        // No change in the list marks the answer, so the test waits one second of wall time before
        // checking that the count is still 2.
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(2, list.getAdapter().getItemCount());

        // Storage permissions are granted before the row opens its page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops intents queued during setup, so the next one read is the row's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        // The one-element array carries the polled intent out of the lambda.
        await(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(WasherActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("washer/home.js", started[0].getStringExtra("tag"));
    }

    @Test
    public void aSignedOutUserGetsTheExpiryMessage() {
        // Built without logIn, so the list request comes back as expired and the toast follows.
        Robolectric.buildActivity(StoreTicketActivity.class).setup();
        await(() -> "登录已过期,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
