/*
 * Wraps one shared OkHttpClient behind a lazily created singleton and offers asynchronous GET,
 * POST, PUT and DELETE helpers, file downloads with progress, tag-based cancellation and two
 * log-upload calls. Callers set the static context and then call getOkHttpClientUtils; the first
 * call builds the client with an in-memory cookie jar, two interceptors, a 10 MB disk cache and
 * 10-second timeouts. The public request helpers turn a URL, a header map and an optional body
 * into a Request through private build methods, most of which merge in common headers via
 * putBaseHeader. Each helper then enqueues the request with the caller's callback or a no-op one.
 * Downloads run on a separate client per call, write the body under NetworkUtils' WEEX_FILE_PATH
 * and toggle a per-type downloading flag on NetworkUtils.
 */
package com.branoro.uclean_net_library;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.utils.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class OkHttpClientUtils {

    /**
     * Holds the single instance; volatile so the double-checked locking in getOkHttpClientUtils
     * publishes a fully constructed object to other threads.
     */
    private static volatile OkHttpClientUtils okHttpUtils = null;
    /**
     * Shared client, assigned once by getOkHttpSingletonInstance. Methods such as
     * postRequestBodyAsync and cancelCall use it directly, so they rely on the constructor having
     * already run.
     */
    private static OkHttpClient okHttpClient;
    private final String TAG = "OkHttpClientUtils";
    /**
     * Media type for bodies serialized with fastjson; its charset parameter makes OkHttp encode
     * the string body as UTF-8.
     */
    private final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Must be set before the first getOkHttpClientUtils call, because building the client reads
     * its cache directory. It is set back to null once the client exists.
     */
    public static Context context = null;
    public String userId = "";
    public String lbUserId = "";
    /**
     * Sent by putBaseHeader as x-app-version, and androidId as x-mobile-id. Both stay empty
     * strings until callers assign them.
     */
    public String appVersionName = "";
    public String androidId = "";

    /**
     * Private, so the only way to get an instance is getOkHttpClientUtils; constructing one builds
     * or reuses the static client.
     */
    private OkHttpClientUtils() {
        okHttpClient = getOkHttpSingletonInstance();
    }

    /**
     * 获取OkhttpClient工具
     *
     * @return
     */
    public static OkHttpClientUtils getOkHttpClientUtils() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // creating two instances.
        if (okHttpUtils == null) {
            synchronized (OkHttpClientUtils.class) {
                if (okHttpUtils == null) {
                    okHttpUtils = new OkHttpClientUtils();
                }
            }
        }
        return okHttpUtils;
    }

    private OkHttpClient getOkHttpSingletonInstance() {
        // Same double-checked pattern, locking on the OkHttpClient class object; the client is
        // built only while okHttpClient is still null.
        if (okHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (okHttpClient == null) {
                    // Interceptors added with addInterceptor run in the order added, so
                    // DynamicTimeoutInterceptor sees each call before LoggingInterceptor. The
                    // cache limit is 10 × 1024 × 1024 = 10485760 bytes.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    //初始化cookie管理

                    builder.cookieJar(new PersistenceCookieJar());
                    //设置拦截
                    builder.addInterceptor(new DynamicTimeoutInterceptor());
                    //日志拦截
                    builder.addInterceptor(new LoggingInterceptor());

                    //缓存大小10M
                    builder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024))
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS);
                    // Drops the static Context reference once its cache directory has been read,
                    // so this class no longer holds it.
                    context = null;
                    okHttpClient = builder.build();
                }
            }

        }

        return okHttpClient;
    }

    /**
     * Get 请求Request
     */
    private Request buildGetRequest(String url, Map<String, String> headers, Object tag) {
        // putBaseHeader adds the common headers into the caller's map and Headers.of copies the
        // result. The tag, when present, is what cancelCall later matches against.
        Request.Builder builder = new Request.Builder();
        builder.headers(Headers.of(putBaseHeader(headers))).url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Get 请求Request
     * 不设置公共头部参数
     */
    private Request buildGetRequestNoBaseHeaders(String url, Map<String, String> headers) {
        // The caller's map is used as is, so it must be non-null; getDataAsyncNonStandard supplies
        // one when it is given null.
        Request.Builder builder = new Request.Builder();
        builder.headers(Headers.of(headers)).url(url);
        return builder.build();
    }

    /**
     * Get 请求Request
     * 不设置任何头部参数
     */
    private Request buildGetRequestNoHeaders(String url) {
        // Request with only a URL, so neither common headers nor a tag are set.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return builder.build();
    }

    /**
     * Post  请求Request
     */
    private Request buildPostRequest(String url, RequestBody requestBody, Map<String, String> headers, Object tag) {
        // OkHttp's post() requires a non-null body. The common headers are merged in, including
        // Content-Type application/json.
        Request.Builder builder = new Request.Builder();
        builder.url(url).headers(Headers.of(putBaseHeader(headers))).post(requestBody);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Post  请求Request
     * 不设置公共头部参数
     */
    private Request buildPostRequestNoBaseHeaders(String url, RequestBody requestBody, Map<String, String> headers, Object tag) {
        // Like buildPostRequest, but it sends only the caller's headers; postAliyunLog relies on
        // this for its own header set.
        Request.Builder builder = new Request.Builder();
        builder.url(url).headers(Headers.of(headers)).post(requestBody);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Post  请求Request
     * 请求体使用gzip压缩
     */
    private Request buildPostGzipRequest(String url, String requestBody, Map<String, String> headers, Object tag) {
        Log.d("OkHttpClientUtils", "buildPostGzipRequest: " + requestBody);
        // Content-Encoding gzip goes in first, so a caller header with the same name replaces it
        // when putAll runs. putBaseHeader then adds the common headers on top.
        Map<String, String> headerParams = new HashMap<String, String>() {{
            put("Content-Encoding", "gzip");
        }};
        headerParams.putAll(headers);
        Request.Builder builder = new Request.Builder();
        builder.url(url).headers(Headers.of(putBaseHeader(headerParams))).post(getGzipRequest(requestBody));
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Wraps the gzip bytes as an octet-stream body. If compression throws, it prints the trace and
     * returns null.
     */
    private RequestBody getGzipRequest(String requestBody) {

        RequestBody gzipRequestBody = null;
        try {
            gzipRequestBody = RequestBody.create(compress(requestBody), MediaType.parse("application/octet-stream"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gzipRequestBody;
    }


    /**
     * 使用gzip进行压缩
     *
     * @param primStr
     * @return
     */
    private static byte[] compress(String primStr) throws IOException {
        // Encodes the string with the platform default charset. Closing a ByteArrayOutputStream
        // has no effect, so calling toByteArray inside the block still returns the complete data.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // gzip流须先关闭，压缩数据才会完整写入out
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(primStr.getBytes(Charset.defaultCharset()));
            }
            return out.toByteArray();
        }
    }

    /**
     * Delete 请求Request
     */
    private Request buildDeleteRequest(String url, RequestBody requestBody, Map<String, String> headers, Object tag) {
        // A null body sends a DELETE with no body; otherwise the body goes with it.
        // deleteDataAsync always passes null, while deleteAsynForWeex passes whatever it receives.
        Request.Builder builder = requestBody == null ? new Request.Builder().delete() : new Request.Builder().delete(requestBody);
        builder.headers(Headers.of(putBaseHeader(headers))).url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * Put  请求Request
     */
    private Request buildPutRequest(String url, RequestBody requestBody, Map<String, String> headers, Object tag) {
        // put() requires a non-null body; putKeyValuePairAsync always builds one from JSON.
        Request.Builder builder = new Request.Builder()
                .put(requestBody);
        builder.headers(Headers.of(putBaseHeader(headers))).url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /**
     * 异步Get 请求string
     *
     * @param url
     */
    public void getDataAsync(String url, Map<String, String> headers, String puServerOn, JSONCallback jsonCallback) {

        // Builds the request through the singleton accessor, then enqueues it on the shared
        // client. A null callback is replaced with a JSONCallback whose listener does nothing, so
        // enqueue always receives a callback.
        Request request = getOkHttpClientUtils().buildGetRequest(url, headers, null);
        jsonCallback = jsonCallback == null ? new JSONCallback(new HandleResultListener() {
            @Override
            public void onFailure(int statusCode, String responseText) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        }) : jsonCallback;
        getOkHttpSingletonInstance().newCall(request).enqueue(jsonCallback);
    }

    /**
     * 异步Get 请求string
     *
     * @param url
     */
    public void getDataAsync(String url, Map<String, String> headers, String puServerOn, String tag, JSONCallback jsonCallback) {

        // Same as the four-argument overload but tags the request, so cancelCall(tag) can cancel
        // it while it is queued or running.
        Request request = getOkHttpClientUtils().buildGetRequest(url, headers, tag);
        jsonCallback = jsonCallback == null ? new JSONCallback(new HandleResultListener() {
            @Override
            public void onFailure(int statusCode, String responseText) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        }) : jsonCallback;
        getOkHttpSingletonInstance().newCall(request).enqueue(jsonCallback);
    }

    /**
     * 异步Get 请求string
     * 需要设置请求头
     * @param url
     */
    public void getDataAsyncNonStandard(String url, Map<String, String> headers, NonStandardCallback nonStandardCallback) {
        // The NonStandardData flag is added only when no map is given. A caller's map goes out
        // unchanged and without the common headers.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("NonStandardData", "true");
        }
        Request request = getOkHttpClientUtils().buildGetRequestNoBaseHeaders(url, headers);
        nonStandardCallback = nonStandardCallback == null ? new NonStandardCallback(new HandleNonStandardResultListener() {
            @Override
            public void onFailure(int statusCode, String responseText) {

            }

            @Override
            public void onSuccess(String responseString) {

            }
        }) : nonStandardCallback;
        getOkHttpSingletonInstance().newCall(request).enqueue(nonStandardCallback);
    }


    /**
     * 异步Get 请求string
     */
    public void getDataAsyncForTimeout(long timeout, String url, Map<String, String> headers, String puServerOn, JSONCallback jsonCallback) {
        // Adds a header named timeout holding the number as text (for example 5000 becomes
        // "5000"), then delegates. A map supplied by the caller is modified in place.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("timeout", "" + timeout);
        getDataAsync(url, headers, puServerOn, jsonCallback);
    }

    /**
     * post异步请求string
     *
     * @param url
     */
    private void postRequestBodyAsync(String url, RequestBody requestBody, Map<String, String> headers, JSONCallback jsonCallback, Object tag) {
        // Uses okHttpClient directly, so the singleton must already exist; this holds when the
        // method is reached through getOkHttpClientUtils.
        Request request = buildPostRequest(url, requestBody, headers, tag);
        JSONCallback finalJsonCallback = jsonCallback == null ? new JSONCallback(new HandleResultListener() {
        }) : jsonCallback;
        okHttpClient.newCall(request).enqueue(finalJsonCallback);
    }

    /**
     * post  异步请求string
     *
     * @param url
     */
    public void postKeyValuePairAsync(String url, Map<String, Object> map, Map<String, String> headers, String puServerOn, JSONCallback jsonCallback) {
        // Serializes the map to JSON with fastjson (a map with id=1 gives {"id":1}) and posts it
        // untagged. Common headers are added downstream.
        String postBodyJson = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(postBodyJson, JSON_TYPE);
        getOkHttpClientUtils().postRequestBodyAsync(url, requestBody, headers, jsonCallback, null);
    }

    /**
     * post  异步请求string
     *
     * @param url
     */
    public void postKeyValuePairAsync(String url, Map<String, Object> map, Map<String, String> headers, String puServerOn, String tag, JSONCallback jsonCallback) {
        // Tagged variant, so this POST can be cancelled with cancelCall(tag).
        String postBodyJson = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(postBodyJson, JSON_TYPE);
        getOkHttpClientUtils().postRequestBodyAsync(url, requestBody, headers, jsonCallback, tag);
    }

    /**
     * post  异步请求string
     *
     * @param url
     */
    public void postKeyValuePairAsyncForTimeout(long timeout, String url, Map<String, Object> map, Map<String, String> headers, String puServerOn, JSONCallback jsonCallback) {
        // Adds the same timeout header as getDataAsyncForTimeout, then sends a normal JSON POST.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("timeout", "" + timeout);
        postKeyValuePairAsync(url, map, headers, puServerOn, jsonCallback);
    }

    /**
     * 异步delete请求string
     *
     * @param url
     */
    public void deleteDataAsync(String url, Map<String, String> headers, String puServerOn, JSONCallback jsonCallback) {
        // Sends DELETE without a body and without a tag, so cancelCall cannot target it.
        Request request = getOkHttpClientUtils().buildDeleteRequest(url, null, headers, null);
        jsonCallback = jsonCallback == null ? new JSONCallback(new HandleResultListener() {
        }) : jsonCallback;
        getOkHttpSingletonInstance().newCall(request).enqueue(jsonCallback);
    }


    /**
     * Put 异步请求string
     *
     * @param url
     */
    public void putKeyValuePairAsync(String url, Map<String, Object> map, Map<String, String> headers, String puServerOn, JSONCallback jsonCallback) {
        // Same JSON serialization as postKeyValuePairAsync, sent as an untagged PUT.
        String postBodyJson = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(postBodyJson, JSON_TYPE);
        getOkHttpClientUtils().putRequestBodyAsync(url, requestBody, headers, jsonCallback, null);
    }

    /**
     * Put异步请求string
     *
     * @param url
     */
    private void putRequestBodyAsync(String url, RequestBody requestBody, Map<String, String> headers, JSONCallback jsonCallback, Object tag) {
        // Like postRequestBodyAsync, this reaches the static client directly.
        Request request = buildPutRequest(url, requestBody, headers, tag);
        JSONCallback finalJsonCallback = jsonCallback == null ? new JSONCallback(new HandleResultListener() {
        }) : jsonCallback;
        okHttpClient.newCall(request).enqueue(finalJsonCallback);
    }

    /**
     * weex使用okhttp请求get，存cookie
     *
     * @param url
     * @param headers
     * @param cb
     */
    public void getAsynForWeex(String url, Map<String, String> headers, Callback cb) {
        // Hands the caller OkHttp's raw Callback and Response. Common headers are added, and
        // cookies pass through the shared cookie jar.
        Request request = getOkHttpClientUtils().buildGetRequest(url, headers, null);
        cb = cb == null ? new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

            }
        } : cb;
        getOkHttpSingletonInstance().newCall(request).enqueue(cb);
    }

    /**
     * weex使用okhttp请求post
     *
     * @param url
     * @param requestBody
     * @param headers
     * @param cb
     */
    public void postAsynForWeex(String url, RequestBody requestBody, Map<String, String> headers, Callback cb) {
        // The caller supplies the RequestBody, which must be non-null for post().
        Request request = getOkHttpClientUtils().buildPostRequest(url, requestBody, headers, null);
        cb = cb == null ? new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

            }
        } : cb;
        getOkHttpSingletonInstance().newCall(request).enqueue(cb);
    }

    /**
     * weex使用okhttp请求put
     *
     * @param url
     * @param requestBody
     * @param headers
     * @param cb
     */
    public void putAsynForWeex(String url, RequestBody requestBody, Map<String, String> headers, Callback cb) {
        // PUT counterpart of postAsynForWeex, with the same header handling.
        Request request = getOkHttpClientUtils().buildPutRequest(url, requestBody, headers, null);
        cb = cb == null ? new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

            }
        } : cb;
        getOkHttpSingletonInstance().newCall(request).enqueue(cb);
    }

    /**
     * weex使用okhttp请求delete
     *
     * @param url
     * @param requestBody
     * @param headers
     * @param cb
     */
    public void deleteAsynForWeex(String url, RequestBody requestBody, Map<String, String> headers, Callback cb) {
        // requestBody may be null here; buildDeleteRequest turns that into a DELETE without a
        // body.
        Request request = getOkHttpClientUtils().buildDeleteRequest(url, requestBody, headers, null);
        cb = cb == null ? new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

            }
        } : cb;
        getOkHttpSingletonInstance().newCall(request).enqueue(cb);
    }


    /**
     * 下载升级包
     *
     * @param url
     * @param isInstall
     */
    public void getDownLoadApk(String url, DownLoadInterface downLoadInterface, boolean isApk,
                               String md5, String type, boolean isInstall) {
        // Defaults isApkPatch to false, so reported progress spans 50 to 100.
        getDownLoadApk(url, downLoadInterface, isApk,
                md5, type, isInstall, false);
    }

    /**
     * 下载升级包
     *
     * @param url
     * @param isInstall
     */
    public void getDownLoadApk(String url, DownLoadInterface downLoadInterface, boolean isApk,
                               String md5, String type, boolean isInstall, boolean isApkPatch) {
        LogUtils.getInstance().d(TAG, "开始下载 == " + url, true);
        LogUtils.getInstance().d(TAG, "MD5:" + md5, true);
        // Built by hand and run on its own client, so the request carries no common headers, no
        // tag and no cookies from the shared jar.
        Request request = new Request.Builder().url(url).build();
        ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // ProgressResponseBody calls this as bytes flow. Progress is scaled into the upper
                // half: 512 of 1024 bytes gives 0.5 × 50 + 50 = 75, or 0.5 × 40 + 50 = 70 for a
                // patch.
                final long progress = (bytesRead * 100 / contentLength);
                int progressByNum = (int) progress;
                if (downLoadInterface != null) {
                    downLoadInterface.showDownLoadProgress(isApk, (int) (((float) bytesRead / contentLength) * (isApkPatch ? 40 : 50)) + 50, type);
                }
                LogUtils.getInstance().v(isApk ? "AppUpdate" : "WeexUpdate", "下载进度：" + progress + "%");
            }

        };
        // A separate client per download, with the same timeouts and logging but no cache, cookie
        // jar or DynamicTimeoutInterceptor. It adds a network interceptor that wraps each response
        // body to report read progress.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build();
        Callback callback = new Callback() {

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // On a transport failure, the request and exception are tracked and logged, and
                // the message is forwarded to the listener.
                UjingLogUtils.getInstance().trackApiError(call.request(), e);
                LogUtils.getInstance().e(TAG, "getDownLoadApk failed: " + e.getMessage());
                if (downLoadInterface != null) {
                    downLoadInterface.downLoadFail(url, type, isInstall, isApkPatch, e.getMessage());
                }
            }


            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                // Marks this type as downloading. The finally block clears the flag on every exit
                // path, including the early return for an unsuccessful status.
                setDownloadingFlag(type, true);
                InputStream is = null;
                // Reads in 128-byte chunks and reports progress after each write.
                byte[] buf = new byte[128];
                int len;
                FileOutputStream fos = null;
                try {
                    // The target directory path comes from FileTools before the status is checked.
                    String path = FileTools.getInstance().isExistDir_html(NetworkUtils.getInstance().WEEX_FILE_PATH);
                    // For a status outside 200–299, the body is passed to error tracking and the
                    // failure is reported. No file is opened.
                    if (!response.isSuccessful()) {
                        UjingLogUtils.getInstance().trackApiError(call.request(), response.body());
                        LogUtils.getInstance().e(TAG, "getDownLoadApk failed: " + response.message());
                        if (downLoadInterface != null) {
                            downLoadInterface.downLoadFail(url, type, isInstall, isApkPatch, response.message());
                        }
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    long current = 0;
                    // Names the file after the last path segment of the URL, so .../pkg/app.apk
                    // gives app.apk.
                    String apkName = url.split("/")[url.split("/").length - 1];
                    File file = new File(path, apkName);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        // Same 50-based scaling as the progress listener: 300 of 600 bytes gives
                        // 25 + 50 = 75. Both the listener and this loop report progress for the
                        // same bytes.
                        int progress = (int) (((float) (current) / total) * (isApkPatch ? 40 : 50));
                        if (downLoadInterface != null) {
                            downLoadInterface.showDownLoadProgress(isApk, progress + 50, type);
                        }
                    }
                    // Clears the downloading flag before the success callback, so the listener
                    // sees the finished state. The callback receives the file name, not the full
                    // path.
                    if (downLoadInterface != null) {
                        setDownloadingFlag(type, false);
                        downLoadInterface.downloadApkSuc(url, isApk, apkName, md5, type, isInstall, isApkPatch);
                    }
                } catch (IOException e) {
                    // On a read or write error, the whole WEEX_FILE_PATH is removed, first as a
                    // file and then as a directory, and both results are tracked.
                    String path = NetworkUtils.getInstance().WEEX_FILE_PATH;
                    boolean filePathDelete = FileTools.getInstance().deleteFile(path);
                    boolean isDelete = FileTools.getInstance().deleteDirectory(path);

                    UjingLogUtils.getInstance().trackError("getDownLoadApk.IOException", new HashMap<String, Object>() {{
                        put("error", e);
                        put("fileDelete", filePathDelete);
                        put("filePathDelete", isDelete);
                    }});
                    LogUtils.getInstance().e(TAG, "getDownLoadApk.IOException: " + e.getMessage());
                    if (downLoadInterface != null) {
                        downLoadInterface.downLoadFail(url, type, isInstall, isApkPatch, e.getMessage());
                    }
                } finally {
                    // Runs after success, after a failed status and after an IOException alike.
                    // The file stream is flushed and closed before the network stream.
                    setDownloadingFlag(type, false);
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }

                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        UjingLogUtils.getInstance().trackError("getDownLoadApk failed", new HashMap<String, Object>() {{
                            put("error", e);
                        }});
                        LogUtils.getInstance().e(TAG, "getDownLoadApk failed: " + e.getMessage());
                    }
                }
            }
        };
        // enqueue returns at once and the download runs on OkHttp's dispatcher threads; the
        // initial 0 progress is reported from the calling thread.
        client.newCall(request).enqueue(callback);
        if (downLoadInterface != null) {
            downLoadInterface.showDownLoadProgress(isApk, 0, type);
        }
    }


    /**
     * Maps a type code to one of six NetworkUtils flags; for example "CA" sets waterIsDownloading.
     * A null or any other code changes nothing.
     */
    private void setDownloadingFlag(String type, boolean downloading) {
        if (type == null) {
            return;
        }
        switch (type) {
            case "BA":
                NetworkUtils.getInstance().washerIsDownloading = downloading;
                break;
            case "CA":
                NetworkUtils.getInstance().waterIsDownloading = downloading;
                break;
            case "DA":
                NetworkUtils.getInstance().showerIsDownloading = downloading;
                break;
            case "EA":
                NetworkUtils.getInstance().airconditionerIsDownloading = downloading;
                break;
            case "FA":
                NetworkUtils.getInstance().windIsDownloading = downloading;
                break;
            case "QA":
                NetworkUtils.getInstance().quickIsDownloading = downloading;
                break;
        }
    }

    /**
     * 取消对应tag的okhttp请求
     *
     * @param tag 取消tag的okhttp请求
     */
    public void cancelCall(Object tag) {
        // Without a tag nothing can match, so the method returns.
        if (tag == null) {
            return;
        }
        // Checks queued calls first and then running ones, cancelling each call whose request tag
        // equals the given tag. Only calls on the shared client are seen, so downloads are not
        // reached.
        synchronized (okHttpClient.dispatcher().getClass()) {
            //查找等待执行的okhttp请求的call
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            //查找正在执行的okhttp请求的call
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * 上传日志统计
     *
     * @param map
     */
    public void postUjingLog(Map<String, Object> map) {
        // Posts the map as gzip-compressed JSON, untagged, with the common headers plus
        // NonStandardData, using a no-op NonStandardCallback.
        Request request = getOkHttpClientUtils().buildPostGzipRequest("https://logs.example:9903/c", JSON.toJSONString(map), new HashMap<String, String>() {{
            put("NonStandardData", "true");
        }}, null);
        getOkHttpSingletonInstance().newCall(request).enqueue(new NonStandardCallback(new HandleNonStandardResultListener() {
        }));
    }


    /**
     * 上传日志统计
     *
     * @param map
     */
    public void postAliyunLog(Map<String, Object> map, Boolean isTrack) {
        // Skips the upload when DeviceUtils reports uploading disabled, the map is null or isTrack
        // is false.
        if (!DeviceUtils.getInstance().getUploadLog() || map == null || !isTrack)
            return;
        Map<String, String> logMap = new HashMap<>();
        Set<String> keyValues = map.keySet();
        for (String keyValue :
                keyValues) {
            // Each value becomes its JSON text, so a map with n=5 and s="a" yields "5" for n and
            // "\"a\"" for s.
            logMap.put(keyValue, com.alibaba.fastjson.JSONObject.toJSONString(map.get(keyValue)));
        }

        // Wraps the single flattened entry in a one-element list under __logs__.
        Map<String, Object> params = new HashMap<>();
        List<Map<String, String>> logs = new ArrayList<>();
        logs.add(logMap);
        params.put("__logs__", logs);
        Map<String, String> headers = new HashMap<>();
        headers.put("x-log-apiversion", "0.6.0");
        String body = JSON.toJSONString(params);
        // Byte length of the body in UTF-8; a 30-character ASCII body gives "30".
        headers.put("x-log-bodyrawsize", "" + body.getBytes(Charset.forName("UTF-8")).length);
        headers.put("NonStandardData", "true");
        // Built without common headers, so only the three headers set above are sent.
        Request request = buildPostRequestNoBaseHeaders("https://YOUR_PROJECT.cn-hangzhou.log.aliyuncs.com/logstores/app/track",
                RequestBody.create(body, JSON_TYPE),
                headers, null);
        okHttpClient.newCall(request).enqueue(new NonStandardCallback(new HandleNonStandardResultListener() {
        }));
    }

    /**
     * 设置公共头
     *
     * @return
     */
    private Map<String, String> putBaseHeader(Map<String, String> headers) {
        // Writes into the caller's map when one is given, so the caller sees the added headers
        // afterwards.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Authorization is added only when a token is set; Content-Type is always overwritten with
        // application/json.
        if (!TextUtils.isEmpty(NetworkUtils.getInstance().token)) {
            headers.put("Authorization", "Bearer " + NetworkUtils.getInstance().token);
        }
        headers.put("Content-Type", "application/json");
        // x-app-code keeps any caller value and falls back to "ZA". The version and device headers
        // overwrite caller values.
        if (!headers.containsKey("x-app-code")) {
            headers.put("x-app-code", "ZA");
        }
        headers.put("x-app-version", appVersionName);

        headers.put("x-mobile-brand", DeviceUtils.getInstance().getDeviceBrand());
        headers.put("x-mobile-model", DeviceUtils.getInstance().getSystemModel());
        headers.put("x-mobile-id", androidId);
        return headers;
    }


    /**
     * weex页面使用okhttp请求get
     *
     * @param url
     * @param headers
     * @param cb
     */
    public void getAsynForWeexPageRequest(String url, Map<String, String> headers, Callback cb) {
        // Behaves the same as getAsynForWeex: common headers, no tag, and a no-op callback when
        // none is given.
        Request request = getOkHttpClientUtils().buildGetRequest(url, headers, null);
        cb = cb == null ? new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {

            }
        } : cb;
        getOkHttpSingletonInstance().newCall(request).enqueue(cb);
    }

    /**
     * Keeps cookies in memory only, keyed by name, domain and path; a later cookie with the same
     * key replaces the earlier one.
     */
    private class PersistenceCookieJar implements CookieJar {

        /**
         * CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loops
         * below does not throw ConcurrentModificationException.
         */
        CopyOnWriteArrayList<Cookie> cache = new CopyOnWriteArrayList();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // For each incoming cookie, drops any cached cookie with the same name, domain and
            // path, then appends the new one.
            for (Cookie cookie : cookies) {
                for (Cookie old : cache) {
                    if (old.name().equals(cookie.name())
                            && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        cache.remove(old);
                    }
                }
                cache.add(cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {

            List<Cookie> removeCookies = new ArrayList<>();
            List<Cookie> cookies = new ArrayList<Cookie>();
            try {
                for (Cookie cookie : cache) {
                    // Expired cookies are collected and removed after the loop. The remaining ones
                    // are returned only if Cookie.matches accepts the request URL.
                    if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                        removeCookies.add(cookie);
                        continue;
                    }
                    if (cookie.matches(url))
                        cookies.add(cookie);
                }
                cache.removeAll(removeCookies);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cookies;
        }
    }
}
