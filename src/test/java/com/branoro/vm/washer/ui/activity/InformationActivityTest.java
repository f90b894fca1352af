/*
 * Exercises InformationActivity's message list: first page, load-more, swipe delete, opening a
 * message, and the home badge after a read-all. A page opens with a first page of 10 rows, and
 * dragging at the end loads the remaining 2. A second page opened before a delete keeps a stale
 * copy, which is used to delete the same message twice. One test stops BackendStub during a
 * load-more to check that the page is asked for again. The last test drives HomeFragment's unread
 * badge and repeats the count request until it reflects the read-all.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.fragment.HomeFragment;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The message centre: pages of v1/messages, swipe delete (v1/messages/{id}), read all, opening a message's page. */
public class InformationActivityTest extends WithBackend {

    @Before
    public void setUp() {
        logOut();
        AllStatics.isClick = false;
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView list(InformationActivity page) {
        return page.findViewById(R.id.slideRecyclerView);
    }

    private static InformationActivity open() {
        InformationActivity page = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // open returns only once the first page is in the adapter, so callers can read rows right
        // away.
        await(() -> list(page).getAdapter().getItemCount() > 0);
        return page;
    }

    private static String title(InformationActivity page, int row) {
        return ((TextView) list(page).getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void messagesArePagedDeletedAndOpened() {
        logIn("13800000171");
        InformationActivity page = open();
        // The first page holds 10 messages. Scrolling to the last row and dragging up by 600 px
        // loads the remaining 2, for 12 in all.
        assertEquals(10, list(page).getAdapter().getItemCount());
        assertEquals("系统通知1", title(page, 0));
        list(page).scrollToPosition(9);
        idle();
        drag(page.findViewById(R.id.refreshLayout), -600);
        await(() -> list(page).getAdapter().getItemCount() == 12);
        list(page).scrollToPosition(0);
        idle();

        // This second page is loaded before the delete, so it still lists the message that is
        // about to be removed.
        InformationActivity other = open();
        // Deleting row 1 drops the count to 11, and row 1 then shows the message that followed.
        list(page).getChildAt(1).findViewById(R.id.tv_delete).performClick();
        await(() -> list(page).getAdapter().getItemCount() == 11);
        assertEquals(page.getString(R.string.delete_suc), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("系统通知3", title(page, 1));
        // Deleting the same message from the stale page is refused with the not-found toast, and
        // that page keeps its 10 rows. A freshly opened page also shows the next message in row 1,
        // which confirms that the delete reached the backend.
        list(other).getChildAt(1).findViewById(R.id.tv_delete).performClick();
        await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list(other).getAdapter().getItemCount());
        assertEquals("系统通知3", title(open(), 1));

        // Row 1 has no check button. Pending intents, such as the IndexActivity start from logging
        // in, are drained so that the next one comes from the tap on row 0.
        assertEquals(View.GONE, list(page).getChildAt(1).findViewById(R.id.check).getVisibility());
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drops the login's start of IndexActivity
        }
        list(page).getChildAt(0).findViewById(R.id.check).performClick();
        // Peeking waits without using up the intent, so getNextStartedActivity can then take it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent weex = shadowOf(page).getNextStartedActivity();
        assertEquals(WasherActivity.class.getName(), weex.getComponent().getClassName());
        assertTrue(weex.getDataString(), weex.getDataString().contains("washer/home.js"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        logIn("13800000173");
        InformationActivity page = open();
        list(page).scrollToPosition(9);
        idle();
        // The backend is stopped so that the load-more fails. The finally block restarts it and
        // resets afsSwitch even if the drag throws. The one-second wait gives the failed request
        // time to finish.
        BackendStub.stop();
        try {
            drag(page.findViewById(R.id.refreshLayout), -600);
            long failed = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > failed);
        } finally {
            BackendStub.start();
            BackendStub.afsSwitch = 0;
        }
        // The user is logged in again after the restart. The second drag must bring in the 2
        // missing rows, so the failed page is requested again rather than skipped.
        logIn("13800000173");
        drag(page.findViewById(R.id.refreshLayout), -600);
        await(() -> list(page).getAdapter().getItemCount() == 12);
    }

    @Test
    public void messagesAreAllReadWhenOpenedFromHome() {
        logIn("13800000172");
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        HomeFragment home = index.get().homeFragment;
        // The badge shows 12 unread messages before the centre is opened.
        await(() -> home.informationNum.getVisibility() == View.VISIBLE);
        assertEquals("12", home.informationNum.getText().toString());
        // Clearing the started intents means the next intent from the index activity is the one
        // the icon tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(index.get().findViewById(R.id.notification_icon));
        assertEquals(InformationActivity.class.getName(), shadowOf(index.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, home.informationNum.getVisibility());
        // the home tab asks the count again until the stand-in has the read-all: then none is unread
        home.informationNum.setVisibility(View.VISIBLE);
        home.homeFragmentPresenter.getInformationNum();
        await(() -> {
            if ("12".equals(home.informationNum.getText().toString())) {
                home.informationNum.setText("");
                home.homeFragmentPresenter.getInformationNum();
            }
            return home.informationNum.getVisibility() == View.GONE;
        });
        index.pause().stop().destroy();
    }
}
