/*
 * Builds WeChat share messages for text, image, music, video, web page and mini-program content
 * and sends them through an IWXAPI. Each public method wraps its content object in a
 * WXMediaMessage. The media kinds go through sendMedia, which sets title, description and
 * thumbnail, and every path ends in send, which adds a transaction id and the scene. thumbData
 * shrinks each thumbnail to a fixed square and recompresses it to fit the byte limit for that
 * message kind.
 */
package com.branoro.uclean_share_library.wechat;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * @description 微信分享. scene is a SendMessageToWX.Req scene (0 chat, 1 moments, 2 favourites).
 * Callers check that WeChat is installed; the answer comes back through WXEntryActivity.
 */
public class WechatShareUtils {

    /**
     * WeChat rejects thumbnails over 32 KB (128 KB for mini programs).
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Limits passed to thumbData: the smaller one applies to image, music, video and web page
     * shares, the larger one only to mini programs.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int MINI_PROGRAM_THUMB_MAX_BYTES = 128 * 1024;

    private static volatile WechatShareUtils wechatShareUtils;

    public static WechatShareUtils getInstance() {
        if (null == wechatShareUtils) {
            synchronized (WechatShareUtils.class) {
                if (null == wechatShareUtils) {
                    wechatShareUtils = new WechatShareUtils();
                }
            }
        }
        return wechatShareUtils;
    }

    // 文本分享
    public void shareWxText(IWXAPI api, int scene, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        send(api, "text", msg, scene);
    }

    // 图片分享
    public void shareWxImage(IWXAPI api, int scene, Bitmap bitmap) {
        // The full bitmap goes into the image object, while a scaled copy becomes the preview
        // thumbnail.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.thumbData = thumbData(bitmap, THUMB_MAX_BYTES);
        send(api, "img", msg, scene);
    }

    // 音乐分享
    public void shareWxMusic(IWXAPI api, int scene, String musicUrl, String title, String description, Bitmap thumb) {
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = musicUrl;
        sendMedia(api, scene, "music", musicObject, title, description, thumb);
    }

    // 视频分享
    public void shareWxVideo(IWXAPI api, int scene, String videoUrl, String title, String description, Bitmap thumb) {
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = videoUrl;
        sendMedia(api, scene, "video", videoObject, title, description, thumb);
    }

    // 网页分享
    public void shareWxWebPage(IWXAPI api, int scene, String webpageUrl, String title, String description, Bitmap thumb) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        sendMedia(api, scene, "webpage", webpageObject, title, description, thumb);
    }

    /**
     * Mini programs can only be shared to a chat. webpageUrl is the page older WeChat versions
     * open instead.
     */
    public void shareWxMiniProgram(int miniprogramType, String userName, String path, IWXAPI api, String webpageUrl,
                                   String title, String description, Bitmap thumb) {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = webpageUrl;
        miniProgramObject.miniprogramType = miniprogramType;
        miniProgramObject.userName = userName;
        miniProgramObject.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData(thumb, MINI_PROGRAM_THUMB_MAX_BYTES);
        // The scene is fixed to a chat session, which is why this method takes no scene parameter.
        send(api, "miniProgram", msg, SendMessageToWX.Req.WXSceneSession);
    }

    private void sendMedia(IWXAPI api, int scene, String type, WXMediaMessage.IMediaObject object, String title,
                           String description, Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData(thumb, THUMB_MAX_BYTES);
        send(api, type, msg, scene);
    }

    private void send(IWXAPI api, String type, WXMediaMessage msg, int scene) {
        // A null api drops the share silently; nothing is reported back to the caller.
        if (api == null) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type name followed by the millisecond clock, so ids made in
        // different milliseconds differ and each one starts with its kind, such as "webpage".
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Scales the bitmap to the thumbnail size and compresses it as JPEG, lowering the quality
     * until it fits maxBytes. null when there is no bitmap.
     */
    private byte[] thumbData(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        // Scaled to 150x150 whatever the aspect ratio, so a non-square image is stretched into the
        // square.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Quality drops by 10 from 100 and stops at 10, so at most nine more passes run. If even
        // quality 10 is over maxBytes, those bytes are still returned.
        while (output.size() > maxBytes && quality > 10) {
            output.reset();
            quality -= 10;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // createScaledBitmap can return the source itself when it is already 150x150, and the
        // caller's bitmap must not be recycled here.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return output.toByteArray();
    }
}
