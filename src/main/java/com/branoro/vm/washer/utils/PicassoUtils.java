/*
 * Shows user avatars in ImageViews. Avatar URLs under a fixed default prefix are mapped to bundled
 * mipmap images by file name, and any other URL is loaded with Picasso and cropped to a circle.
 * When setDefaultAvatar gets an empty URL, it picks one of four numbered default avatars at
 * random. It then sends that choice to the server through updateUserIcon, which writes it into the
 * shared user info only when the request succeeds. The singleton also holds a lazily built
 * OkHttpClient whose connect, read and write timeouts are all 20 seconds.
 */
package com.branoro.vm.washer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.branoro.uclean_image_library.CircleTransform;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class PicassoUtils {
    /**
     * Double-checked locking singleton; volatile ensures other threads see the instance only after
     * it is fully constructed.
     */
    private static volatile PicassoUtils picassoUtils;

    public static PicassoUtils getInstance() {
        if (picassoUtils == null) {
            synchronized (PicassoUtils.class) {
                if (picassoUtils == null) {
                    picassoUtils = new PicassoUtils();
                }
            }
        }
        return picassoUtils;
    }

    // 加载圆形图片
    public void circleAvatar(Context context, String url, ImageView view, boolean isWaitNoCache){
        // A default-prefix URL never goes to the network; it is resolved to a local mipmap. A null
        // URL falls through to Picasso.
        if (url != null && url.startsWith(defaultAvatarPrefix)) {
            setDefaultAvatar(context, url, view);
        } else if (isWaitNoCache) {
            // With isWaitNoCache, Picasso skips both its memory cache and the HTTP cache, so an
            // avatar changed at the same URL is fetched again. Any load failure shows
            // default_avatar_1.
            Picasso.with(context)
                    .load(url).transform(new com.branoro.uclean_image_library.CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.mipmap.default_avatar_1)
                    .into(view);
        } else {
            // Without a placeholder, the view keeps its current image until this load completes.
            Picasso.with(context)
                    .load(url).transform(new com.branoro.uclean_image_library.CircleTransform())
                    .noPlaceholder()
                    .error(R.mipmap.default_avatar_1)
                    .into(view);
        }
    }

    // 默认头像链接前缀
    private static final String defaultAvatarPrefix = "https://static.example/user/defaultAvatar/";

    /**
     * 设置默认头像
     */
    public void setDefaultAvatar(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // nextInt(4) + 1 yields 1 to 4; for example, 2 gives the prefix followed by
            // "default_avatar_2.png".
            url = defaultAvatarPrefix + "default_avatar_" + (new Random().nextInt(4) + 1) + ".png";
            // The chosen URL is sent to the server, and on success it is also stored in the
            // in-memory user info.
            updateUserIcon(url);
        }

        // 获取avatar名称
        url = url.replace(defaultAvatarPrefix, "").replace(".png", "");

        // 获取R.mipmap中对应的id
        int drawableId = context.getResources().getIdentifier(url, "mipmap", context.getPackageName());

        // Stripping the prefix and ".png" leaves the resource name, so ".../default_avatar_3.png"
        // becomes "default_avatar_3". getIdentifier returns 0 when no mipmap has that name, and
        // that case falls back to default_avatar_1.
        if (drawableId > 0) {
            imageView.setImageResource(drawableId);
        } else {
            imageView.setImageResource(R.mipmap.default_avatar_1);
        }
    }

    /**
     * 更新头像
     */
    public void updateUserIcon(final String url) {
        HashMap<String, Object> map = new HashMap<String, Object>() {{
            put("avatar", url);
        }};
        String baseUrl = "http://test-api.example:7000/api/";
        // AllStatics.userInfo must be non-null here, because its id forms part of the request
        // path.
        String requestUrl = baseUrl + NetUrl.getInstance().CHANGE_USERINFO(AllStatics.userInfo.getId());

        JSONObject jsonObjectTemp = new JSONObject(map);
        String jsonString = jsonObjectTemp.toString();

        // The PUT runs asynchronously. On success the shared user info gets the new avatar, and a
        // failure leaves it unchanged.
        OkHttpClientUtils.getOkHttpClientUtils().putKeyValuePairAsync(requestUrl, map, null, jsonString, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                if (AllStatics.userInfo != null) {
                    AllStatics.userInfo.setAvatar(url);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        }));
    }

    // --------------------------- okhttp 以及 SSL 相关
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // Passing null key and trust managers makes SSLContext use the platform defaults. If
            // any step throws, the method returns null.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    public OkHttpClient sOkHttpClient;
    public OkHttpClient getSOkHttpClient() {
        // The client is built on first use and reused after that.
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000,TimeUnit.MILLISECONDS)
                    .connectTimeout(20000,TimeUnit.MILLISECONDS)
                    .build();
        }
        return sOkHttpClient;
    }

}
