/*
 * Adapts an OkHttp client to Picasso's Downloader interface. load turns Picasso's network-policy
 * bit flags into an OkHttp CacheControl, runs the request synchronously on the calling thread, and
 * wraps the body stream in a Picasso Response. shutdown closes the client's disk cache if one is
 * configured.
 */
package com.branoro.vm.washer.utils;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class ImageDownLoader implements Downloader{

     private OkHttpClient client = null;
     public ImageDownLoader(final OkHttpClient client){
         this.client = client;
     }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 adds no cache header, which leaves OkHttp's normal caching in place.
        // OFFLINE forces the cached copy, and the other flags map to noCache and noStore.
        if(networkPolicy != 0){
            if(NetworkPolicy.isOfflineOnly(networkPolicy)){
                cacheControl = CacheControl.FORCE_CACHE;
            }else{
                CacheControl.Builder builder = new CacheControl.Builder();
                if(!NetworkPolicy.shouldReadFromDiskCache(networkPolicy))
                    builder.noCache();
                if(!NetworkPolicy.shouldWriteToDiskCache((networkPolicy)))
                    builder.noStore();
                cacheControl = builder.build();
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        if (cacheControl != null){
            requestBuilder.cacheControl(cacheControl);
        }
        okhttp3.Response response = client.newCall(requestBuilder.build()).execute();
        int responseCode = response.code();
        // Any status of 300 or above, including redirects that OkHttp did not follow, closes the
        // body before throwing so the connection is released.
        if(responseCode >= 300){
            response.body().close();
            throw new ResponseException(responseCode + " "+ response.message(),networkPolicy,responseCode);
        }
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();
        // The caller owns the returned stream and must close it. contentLength is -1 when the
        // server sends no length.
        return new Response(responseBody.byteStream(),fromCache,responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        Cache cache = client.cache();
        if(cache!=null){
            try {
                cache.close();
            } catch (IOException e) {

            }
        }
    }

}
