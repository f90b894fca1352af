/*
 * Performs a QQ or Qzone share and reports the outcome. On creation it registers with EventBus,
 * which at once delivers any sticky QQShareEntity on the main thread; onEvent keeps its data map
 * and callback, clears the sticky copy and starts the share. The Tencent SDK reports back through
 * this activity's IUiListener methods, each of which answers the callback with an errorCode and
 * errorMessage map, posts the same map on EventBus and finishes the activity.
 */
package com.branoro.vm.washer.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_share_library.qq.QQShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * QQ分享页
 */
public class QQShareActivity extends Activity implements IUiListener {
    private static final String TAG = "QQShareActivity";
    private Tencent tencent;
    private Map<String, Object> map;
    /**
     * Values of the "scene" key; any other value ends as a cancel.
     */
    private static final int QQ = 0;
    private static final int Qzone = 1;
    /**
     * Values of the "type" key; the QQ branch handles 0 to 3 and the Qzone branch 0, 1, 2 and 4.
     */
    private static final int TEXTSHARE = 0;
    private static final int IMAGESHARE = 1;
    private static final int NEWSSHARE = 2;
    private static final int MUSICSHARE = 3;
    private static final int VIDEOSHARE = 4;

    /**
     * Null until onEvent runs; the result methods check it, so a result arriving without a
     * delivered event still posts its map and finishes.
     */
    private JSCallback jsCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Passes the launch intent to the SDK so a result carried by that intent reaches the
        // listener methods.
        Tencent.handleResultData(getIntent(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the SDK with this activity as listener; for
        // request code 10100 with one of the three listed result codes, the returned intent is
        // also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        LogUtils.getInstance().e(TAG, "分享成功");
        // errorCode is always a string: "0" here, "-1" on cancel, and the SDK's numeric code as
        // text on error.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "分享成功");
        if (null != jsCallback) {
            jsCallback.invoke(resultMap);
        }
        // The map is also posted as a plain, non-sticky event so any registered subscriber sees
        // the outcome, and finish() then closes this screen.
        EventBus.getDefault().post(resultMap);
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.getInstance().e(TAG, "分享失败");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "" + uiError.errorCode);
        resultMap.put("errorMessage", uiError.errorMessage);
        if (null != jsCallback) {
            jsCallback.invoke(resultMap);
        }
        EventBus.getDefault().post(resultMap);
        finish();
    }

    @Override
    public void onCancel() {
        LogUtils.getInstance().e(TAG, "分享取消");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "-1");
        resultMap.put("errorMessage", "分享取消");
        if (null != jsCallback) {
            jsCallback.invoke(resultMap);
        }
        EventBus.getDefault().post(resultMap);
        finish();
    }

    /**
     * Warnings are ignored: no callback, no event, and the activity stays open.
     */
    @Override
    public void onWarning(int i) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QQShareEntity scanEntity) {
        if (null != scanEntity) {
            map = scanEntity.getData();
            jsCallback = scanEntity.getJsCallback();
            // Removing the sticky copy keeps the same request from being delivered again to a
            // later registration and shared twice.
            QQShareEntity stickyEvent = EventBus.getDefault().getStickyEvent(QQShareEntity.class);
            if (stickyEvent != null) {
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }
            shareToQQAndQzone();
        }
    }

    private void shareToQQAndQzone() {
        // 获取appId
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // 获取分享类型与内容
        int scene = (int) map.get("scene");
        int type = (int) map.get("type");
        String title = (String) map.get("title");
        String summary = (String) map.get("desc");
        String targetUrl = (String) map.get("image");
        String imageUrl = (String) map.get("flashUrl");
        ArrayList<String> list = null;
        // The list exists only when "images" is present; a Qzone share without it is reported as
        // cancelled.
        if (map.containsKey("images")) {
            List<String> imageUrls = (List<String>) map.get("images");
            list = new ArrayList<>();
            list.addAll(imageUrls);
        }
        if (scene == Qzone && null == list) {
            onCancel();
            return;
        }
        // 进行分享
        if (scene == QQ) {
            // The QQ scene has no video case; unknown types are reported as cancelled.
            switch (type) {
                case TEXTSHARE:
                    // Each SDK call gets this activity twice, as the launching activity and as the
                    // listener, which routes the result to onComplete, onError or onCancel.
                    QQShareUtils.getInstance().shareToQQText(tencent, this, this, title, summary, imageUrl);
                    break;
                case IMAGESHARE:
                    QQShareUtils.getInstance().shareToQQImage(tencent, this, this, targetUrl);
                    break;
                case NEWSSHARE:
                    QQShareUtils.getInstance().shareToQQNews(tencent, this, this, title, summary, imageUrl, targetUrl);
                    break;
                case MUSICSHARE:
                    QQShareUtils.getInstance().shareToQQMusic(tencent, this, this, title, summary, imageUrl, targetUrl);
                    break;
                default:
                    onCancel();
                    break;
            }
        } else if (scene == Qzone) {
            // Example: scene 1 with type 3 matches no Qzone case and falls to default, so the
            // callback gets errorCode "-1" and the activity finishes without calling the SDK.
            switch (type) {
                case TEXTSHARE:
                    if (null != list) {
                        QQShareUtils.getInstance().shareToQzoneText(tencent, this, this, title, summary, list, imageUrl);
                    }
                    break;
                case IMAGESHARE:
                    if (null != list) {
                        QQShareUtils.getInstance().shareToQzoneImage(tencent, this, this, title, summary, imageUrl, list);
                    }
                    break;
                case NEWSSHARE:
                    if (null != list) {
                        QQShareUtils.getInstance().shareToQzoneNews(tencent, this, this, title, summary, imageUrl, list);
                    }
                    break;
                case VIDEOSHARE:
                    if (null != list) {
                        QQShareUtils.getInstance().shareToQzoneVideo(tencent, this, this, title, summary, targetUrl, imageUrl, list);
                    }
                    break;
                default:
                    onCancel();
                    break;
            }
        } else {
            onCancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops EventBus from delivering further events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
