/*
 * Exercises share flows that pass a Weex callback between activities through sticky EventBus
 * events. Without WeChat installed, ShareModule answers "999999" at once and must leave no sticky
 * JSCallback behind. WXEntryActivity delivers a WeChat share response to the sticky callback.
 * QQShareActivity reads a sticky QQShareEntity holding the share data and callback. It answers
 * "-1" for scene 1 without images and for scene 0 with images, then finishes. In the scene 0 case,
 * the entity is also checked to be gone from the sticky events. Sticky events are cleared before
 * and after every test so one test's callback cannot be answered in another.
 */
package com.branoro.vm.washer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branoro.vm.washer.WeexBridge;
import com.branoro.vm.washer.share.qq.QQShareActivity;
import com.branoro.vm.washer.share.qq.QQShareEntity;
import com.branoro.vm.washer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** WeChat share (not installed here), WeChat's share answer, QQ share through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {


    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty got
     * list.
     */
    private final WeexBridge.Answer answers = new WeexBridge.Answer();

    @Before
    public void setUp() {
        // Clears anything left sticky by other tests, since QQShareActivity and WXEntryActivity
        // look for sticky events.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void wechatShareWithoutWechatAnswersNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        ShareModule module = new ShareModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
        Map<String, Object> message = new HashMap<>();
        message.put("title", "t");
        Map<String, Object> share = new HashMap<>();
        share.put("scene", 0);
        share.put("message", message);

        // The answer comes back synchronously, so got is checked right after the call.
        module.shareToWechat(share, answers);

        assertEquals(1, answers.got.size());
        assertEquals("999999", ((Map<?, ?>) answers.got.get(0)).get("errorCode"));
        // Having answered by itself, the module must leave no sticky callback for a later
        // WXEntryActivity to pick up.
        assertEquals(null, EventBus.getDefault().getStickyEvent(JSCallback.class));
    }

    @Test
    public void wechatShareAnswerGoesToThePage() {
        EventBus.getDefault().postSticky((JSCallback) answers);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The WeChat SDK's cancel code, -2, expected back as "-2".
        resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;

        activity.onResp(resp);

        assertEquals("-2", ((Map<?, ?>) answers.got.get(0)).get("errorCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qzoneShareWithoutImagesAnswersCancel() {
        Map<String, Object> data = new HashMap<>();
        data.put("scene", 1);
        data.put("type", 2);
        data.put("title", "t");
        data.put("desc", "d");
        QQShareEntity entity = new QQShareEntity();
        entity.setData(data);
        entity.setJsCallback(answers);
        EventBus.getDefault().postSticky(entity);

        // The controller is kept so the activity can be destroyed once the checks are done.
        ActivityController<QQShareActivity> share = Robolectric.buildActivity(QQShareActivity.class).setup();

        assertEquals("-1", ((Map<?, ?>) answers.got.get(0)).get("errorCode"));
        assertTrue(share.get().isFinishing());
        share.destroy();
    }

    @Test
    public void qqShareAnswersCancel() {
        Map<String, Object> data = new HashMap<>();
        data.put("scene", 0);
        data.put("type", 2);
        data.put("title", "t");
        data.put("desc", "d");
        data.put("image", "http://web.example/p");
        data.put("flashUrl", "http://static.example/img/ad.png");
        QQShareEntity entity = new QQShareEntity();
        entity.setData(data);
        entity.setJsCallback(answers);
        EventBus.getDefault().postSticky(entity);

        QQShareActivity activity = Robolectric.buildActivity(QQShareActivity.class).setup().get();

        assertEquals("-1", ((Map<?, ?>) answers.got.get(0)).get("errorCode"));
        assertTrue(activity.isFinishing());
        // The activity removes the sticky entity after reading it, so the same share cannot be
        // replayed.
        assertEquals(null, EventBus.getDefault().getStickyEvent(QQShareEntity.class));
    }
}
