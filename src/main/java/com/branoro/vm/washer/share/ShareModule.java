/*
 * Shares content to WeChat, or hands a QQ share request on through EventBus, both on request from
 * script. shareToWechat checks that WeChat is installed, unpacks the request map into instance
 * fields, then runs MyRunnable on the current foreground activity's UI thread, which reads those
 * fields back and picks a share call by type. Every type except text first loads a bitmap with
 * Glide and shares inside the load callback, so the share finishes after the runnable returns.
 * shareToQQ shares nothing itself: it posts the request as a sticky event for a subscriber to act
 * on.
 */
package com.branoro.vm.washer.share;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branoro.uclean_share_library.wechat.WechatShareUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.utils.EventBusObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * 分享Moudle类
 */
public class ShareModule extends WXModule {

    /**
     * These fields carry one request from shareToWechat to MyRunnable and are overwritten on each
     * call; messageMap is the "message" map and mideaMap its nested "mideaObject" map.
     */
    private Map<String, Object> messageMap, mideaMap;
    private String title, description;
    private String webpageUrl, thumbData;
    private IWXAPI iwxapi;
    private int scene; // 分享位置
    private int type; // 分享类型：1文本，2图片，3音乐，4视频，5网页链接，8小程序
    private Context context;

    /**
     * Expected map shape: "scene" an Integer and "message" a map holding "title", "description",
     * "thumbData" and a "mideaObject" map with an Integer "type" plus the keys of that type;
     * values are cast and unboxed directly, so a missing or differently typed "scene" or "type"
     * throws.
     */
    @JSMethod(uiThread = false)
    public void shareToWechat(Map<String, Object> map, JSCallback jsCallback) {
        // 获取context
        context = mWXSDKInstance.getContext();
        // 获取runnable
        MyRunnable runnable = new MyRunnable(this);
        // 获取微信api
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // 未安装微信
        if (!iwxapi.isWXAppInstalled()) {
            // 提交JSCallback未安装微信通知
            ToastUtils.getInstance().showToast(mWXSDKInstance.getContext().getString(R.string.not_install_wechat));
            // When WeChat is not installed the callback is answered at once with errorCode
            // "999999" and the method returns before the map is read, so no fields change.
            Map<String,Object> resultMap = new HashMap<>();
            resultMap.put("errorCode","999999");
            resultMap.put("errorMessage","未安装微信，请安装后重试！");
            jsCallback.invoke(resultMap);
            return;
        }
        // 获取分享位置
        scene = (int) map.get("scene");
        // 获取分享内容
        messageMap = (Map<String, Object>) map.get("message");
        // 获取共用数据(title/description)
        mideaMap = (Map<String, Object>) messageMap.get("mideaObject");
        title = (String) messageMap.get("title");
        description = (String) messageMap.get("description");
        // type is read from mideaObject, not from message; a value matching none of the constants
        // below makes the runnable do nothing.
        type = (int) mideaMap.get("type");
        // 在UI线程执行分享
        if (null != ForegroundCallbacks.currentActivity) {
            // Without a current activity the runnable never runs and nothing is shared, yet the
            // callback is still posted afterwards.
            ForegroundCallbacks.currentActivity.runOnUiThread(runnable);
        }
        // 粘性发送JSCallback
        EventBus.getDefault().postSticky(jsCallback);
    }

    /**
     * The whole map and callback travel together in a sticky EventBusObject tagged QQSHARE with
     * the page's bundle URL; being sticky, it is still delivered to a subscriber that registers
     * after the post.
     */
    @JSMethod(uiThread = false)
    public void shareToQQ(Map<String, Object> map, JSCallback jsCallback) {
        // 封装数据
        EventBusObject shareEvent = new EventBusObject();
        shareEvent.setEventId(EventBusObject.EventIds.QQSHARE);
        shareEvent.setEventData(map);
        shareEvent.setEventObj(jsCallback);
        shareEvent.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        // 发出数据
        EventBus.getDefault().postSticky(shareEvent);
    }

    /**
     * Values of the "type" key that MyRunnable switches on; 6 and 7 have no branch and are
     * ignored.
     */
    private final static int WXTextObject = 1;
    private final static int WXImageObject = 2;
    private final static int WXMusicObject = 3;
    private final static int WXVideoObject = 4;
    private final static int WXWebpageObject = 5;
    private final static int WXMiniProgramObject = 8;

    /**
     * Static nested, so it holds no implicit reference to the module; it reaches the module
     * through a WeakReference and reads its fields when run() executes on the UI thread, not when
     * the runnable is built.
     */
    private static class MyRunnable implements Runnable {
        private WeakReference<ShareModule> mWeakReference;

        public MyRunnable(ShareModule module) {
            mWeakReference = new WeakReference<>(module);
        }

        @Override
        public void run() {
            ShareModule shareModule = mWeakReference.get();
            // switch 分享类型
            switch (shareModule.type) {
                // Text is the only type shared synchronously, and it sends no title, description
                // or thumbnail.
                case WXTextObject: {
                    // 分享文本
                    String text = (String) shareModule.mideaMap.get("text");
                    WechatShareUtils.getInstance().shareWxText(shareModule.iwxapi, shareModule.scene, text);
                    break;
                }
                case WXImageObject: {
                    // 分享图片
                    String imagePath = (String) shareModule.mideaMap.get("imagePath");
                    // Glide decodes the image path to a Bitmap in the background and calls
                    // onResourceReady back on the main thread; only that method is overridden, so
                    // a failed load shares nothing and reports nothing.
                    Glide.with(shareModule.context)
                            .asBitmap()
                            .load(imagePath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    WechatShareUtils.getInstance().shareWxImage(shareModule.iwxapi, shareModule.scene, resource);
                                }
                            });
                    break;
                }
                case WXMusicObject: {
                    // 分享音乐
                    String musicUrl = (String) shareModule.mideaMap.get("musicUrl");
                    // The thumbnail address comes from the outer "message" map while the media URL
                    // comes from mideaObject; the loaded thumbnail bitmap is sent along with title
                    // and description.
                    shareModule.thumbData = (String) shareModule.messageMap.get("thumbData");
                    Glide.with(shareModule.context)
                            .asBitmap()
                            .load(shareModule.thumbData)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    WechatShareUtils.getInstance().shareWxMusic(shareModule.iwxapi, shareModule.scene, musicUrl, shareModule.title, shareModule.description, resource);
                                }
                            });
                    break;
                }
                case WXVideoObject: {
                    // 分享视频
                    String videoUrl = (String) shareModule.mideaMap.get("videoUrl");
                    shareModule.thumbData = (String) shareModule.messageMap.get("thumbData");
                    Glide.with(shareModule.context)
                            .asBitmap()
                            .load(shareModule.thumbData)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    WechatShareUtils.getInstance().shareWxVideo(shareModule.iwxapi, shareModule.scene, videoUrl, shareModule.title, shareModule.description, resource);
                                }
                            });
                    break;
                }
                case WXWebpageObject: {
                    // 分享网页
                    shareModule.webpageUrl = (String) shareModule.mideaMap.get("webpageUrl");
                    shareModule.thumbData = (String) shareModule.messageMap.get("thumbData");
                    Glide.with(shareModule.context)
                            .asBitmap()
                            .load(shareModule.thumbData)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    WechatShareUtils.getInstance().shareWxWebPage(shareModule.iwxapi, shareModule.scene, shareModule.webpageUrl, shareModule.title, shareModule.description, resource);
                                }
                            });
                    break;
                }
                case WXMiniProgramObject: {
                    // 分享小程序
                    int miniprogramType = (int) shareModule.mideaMap.get("miniprogramType");
                    String userName = (String) shareModule.mideaMap.get("userName");
                    String path = (String) shareModule.mideaMap.get("path");
                    shareModule.webpageUrl = (String) shareModule.mideaMap.get("webpageUrl");
                    shareModule.thumbData = (String) shareModule.messageMap.get("thumbData");
                    Glide.with(shareModule.context)
                            .asBitmap()
                            .load(shareModule.thumbData)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    WechatShareUtils.getInstance().shareWxMiniProgram(miniprogramType, userName, path, shareModule.iwxapi, shareModule.webpageUrl, shareModule.title, shareModule.description, resource);
                                }
                            });
                    break;
                }
            }
        }
    }
}
