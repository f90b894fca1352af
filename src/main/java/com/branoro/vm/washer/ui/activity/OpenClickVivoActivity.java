/*
 * Handles a notification tap whose data comes as separate Intent string extras rather than JSON.
 * It builds PushExtraInfo from impression, clicked, landingURL and showSplash and fires the
 * non-empty impression and click reports through the application context. Afterwards it always
 * moves on to IndexActivity.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_push_library.PushExtraInfo;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.vm.washer.R;

public class OpenClickVivoActivity extends Activity {
    private static final String TAG = "OpenClickVivoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_click_layout);
        handleOpenClick();

    }

    private void handleOpenClick() {
        Intent intent = getIntent();
        LogUtils.getInstance().v("Push", "用户点击了vivo通知。landingUrl:" + (intent == null ? null : intent.getStringExtra("landingURL")), true);
        if (intent != null) {
            // Replaces the shared pushExtraInfo on every tap. Unlike the JSON handlers, a missing
            // showSplash stays null here and no landing-page flag is raised.
            PushUtils.getInstance().pushExtraInfo = new PushExtraInfo(intent.getStringExtra("impression"), intent.getStringExtra("clicked"), intent.getStringExtra("landingURL"), intent.getStringExtra("showSplash"));
            if (!TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getImpression())) {
                PushUtils.getInstance().impressionOrClickedPush(getApplicationContext(), PushUtils.getInstance().pushExtraInfo.getImpression());
            }
            if (!TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getClicked())) {
                PushUtils.getInstance().impressionOrClickedPush(getApplicationContext(), PushUtils.getInstance().pushExtraInfo.getClicked());
            }
        }
        // Runs whether or not an Intent was present, so this screen always closes.
        Intent intent1 = new Intent(this, IndexActivity.class);
        startActivity(intent1);
        finish();
    }

}
