package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;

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
    public void serviceSubjectsAreListedAndLoadMoreAddsNothingPastTheEnd() {
        logIn("13800000191");
        StoreTicketActivity page = Robolectric.buildActivity(StoreTicketActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("紫金港校区", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("余额：0.00元", ((TextView) list.getChildAt(0).findViewById(R.id.balance)).getText().toString());
        drag(page.findViewById(R.id.refreshLayout), -600);
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSignedOutUserGetsTheExpiryMessage() {
        Robolectric.buildActivity(StoreTicketActivity.class).setup();
        await(() -> "登录已过期,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
