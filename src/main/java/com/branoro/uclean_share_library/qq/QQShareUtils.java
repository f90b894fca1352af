/*
 * Builds a Bundle of QQ share parameters for each kind of share. It passes that Bundle, with the
 * caller's Tencent client, Activity and IUiListener, to Tencent.shareToQQ or Tencent.shareToQzone.
 * The class keeps no state beyond its lazily created shared instance, so the caller must create
 * and hold the Tencent client and listener. The share outcome arrives only through that listener.
 * The methods differ only in the req_type value and in which keys they fill.
 */
package com.branoro.uclean_share_library.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * @description QQ分享
 */
public class QQShareUtils {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile QQShareUtils qqShareUtils;

    public static QQShareUtils getInstance() {

        if (null == qqShareUtils) {
            synchronized (QQShareUtils.class) {
                // Second check inside the class lock: a thread that waited here finds the instance
                // another thread just made, so only one instance is ever created.
                if (null == qqShareUtils) {
                    qqShareUtils = new QQShareUtils();
                }
            }
        }
        return qqShareUtils;
    }

    // 纯文本分享
    public void shareToQQText(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title,String summary,String targetUrl) {


        final Bundle params = new Bundle();

        params.putInt("req_type", 1);//设置分享类型为纯文本
        params.putString("title", title);//文本标题
        params.putString("summary", summary);//文本摘要
        params.putString("targetUrl", targetUrl);//目标网址

        // Nothing is returned; success, cancel or error is reported only through qqShareListener.
        mTencent.shareToQQ(activity, params, qqShareListener);

    }

    // 纯图分享
    public void shareToQQImage(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String imageUrl) {


        final Bundle params = new Bundle();

        params.putInt("req_type", 5);//设置分享类型为纯图
        // Unlike the other QQ shares, only a local image path is sent; no title, summary or target
        // URL keys are set.
        params.putString("imageLocalUrl", imageUrl);//纯图的本地地址

        mTencent.shareToQQ(activity, params, qqShareListener);

    }

    // 图文新闻分享
    public void shareToQQNews(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title, String summary, String targetUrl, String imageUrl) {


        final Bundle params = new Bundle();

        // Uses the same req_type as shareToQQText; the two bundles differ only in that this one
        // also carries imageUrl.
        params.putInt("req_type", 1);//设置分享类型为默认
        params.putString("title", title);//图文新闻标题
        params.putString("summary", summary);//图文新闻摘要
        params.putString("targetUrl", targetUrl);//图文新闻地址
        params.putString("imageUrl", imageUrl);//图文新闻图片

        mTencent.shareToQQ(activity, params, qqShareListener);

    }

    // 音频分享
    public void shareToQQMusic(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title, String summary, String targetUrl, String imageUrl) {


        final Bundle params = new Bundle();

        params.putInt("req_type", 2);//设置分享类型为音频
        params.putString("title", title);//音频标题
        params.putString("summary", summary);//音频摘要
        params.putString("targetUrl", targetUrl);//音频地址
        params.putString("imageUrl", imageUrl);//音频图片
        // The same targetUrl value fills both targetUrl and audio_url, so the shared link and the
        // audio link are always identical.
        params.putString("audio_url", targetUrl);//音频链接

        mTencent.shareToQQ(activity, params, qqShareListener);

    }




    // QQZone纯文本分享
    public void shareToQzoneText(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title,String summary,ArrayList<String> imageUrls,String targetUrl) {


        final Bundle params = new Bundle();

        params.putInt("req_type", 1);//设置分享类型为纯文本
        params.putString("title", title);//资源名
        params.putString("summary", summary);//文本摘要
        // Qzone shares put a list of images under imageUrl via putStringArrayList, whereas the QQ
        // methods put a single String under that key.
        params.putStringArrayList("imageUrl", imageUrls);//图片
        params.putString("targetUrl", targetUrl);//目标网址

        mTencent.shareToQzone(activity, params, qqShareListener);

    }

    // QQZone纯图分享
    public void shareToQzoneImage(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title,String summary,String targetUrl,ArrayList<String> imageUrls) {


        final Bundle params = new Bundle();

        // shareToQzoneImage and shareToQzoneNews build identical bundles with this same req_type,
        // so either call has the same effect.
        params.putInt("req_type", 0);//设置分享类型
        params.putString("title", title);//资源名
        params.putString("summary", summary);//文本摘要
        params.putStringArrayList("imageUrl", imageUrls);//图片
        params.putString("targetUrl", targetUrl);//目标网址

        mTencent.shareToQzone(activity, params, qqShareListener);

    }

    // QQZone图文分享
    public void shareToQzoneNews(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title,String summary,String targetUrl,ArrayList<String> imageUrls) {


        final Bundle params = new Bundle();

        params.putInt("req_type", 0);//设置分享类型
        params.putString("title", title);//资源名
        params.putString("summary", summary);//文本摘要
        params.putStringArrayList("imageUrl", imageUrls);//图片
        params.putString("targetUrl", targetUrl);//目标网址

        mTencent.shareToQzone(activity, params, qqShareListener);

    }

    // QQZone视频分享
    public void shareToQzoneVideo(Tencent mTencent, Activity activity, IUiListener qqShareListener
            , String title,String summary,String imageUrl,String targetUrl,ArrayList<String> imageUrls) {

        final Bundle params = new Bundle();

        params.putInt("req_type", 4);//设置分享类型为视频
        params.putString("title", title);//资源名
        params.putString("summary", summary);//文本摘要
        params.putString("imageUrl", imageUrl);//图片
        params.putString("targetUrl", targetUrl);//目标网址
        // targetUrl also fills videoPath, so the video location and the page link are the same
        // string.
        params.putString("videoPath", targetUrl);//视频地址
        params.putStringArrayList("imageUrl", imageUrls);//图片，覆盖上面的imageUrl

        mTencent.shareToQzone(activity, params, qqShareListener);

    }

}
