/*
 * Loads banner images through Glide and draws each loaded image as the ImageView's background
 * rather than its image source. displayArcImage also records each distinct loaded URL with its
 * landing URL in cacheInfoList. Once the number of recorded URLs equals the size of the image list
 * it was given, it notifies the optional CacheInfoLoadInterface. The list lives on the loader
 * instance and is never cleared in this class, so reusing one loader for a second image set keeps
 * the first set's entries in the count.
 */
package com.branoro.vm.washer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.entity.CacheInfo;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyImageLoader extends ImageLoader {

    /**
     * Filled from Glide callbacks. An entry is added only the first time its URL finishes loading.
     */
    private List<CacheInfo> cacheInfoList = new ArrayList<>();

    private CacheInfoLoadInterface cacheInfoLoadInterface;

    public MyImageLoader() {
        super();
    }

    public MyImageLoader(CacheInfoLoadInterface cacheInfoLoadInterface) {
        this.cacheInfoLoadInterface = cacheInfoLoadInterface;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Rounds the corners with a radius of 20 and shows the placeholder drawable until the load
        // completes.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.drawable.not_net_default_image1);
        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setBackground(resource);
            }
        };
        ((RequestBuilder) Glide.with(context).load(path).dontAnimate()).apply(options).into(simpleTarget);
    }

    @Override
    public void displayArcImage(Context context, Object path, ImageView imageView, List<?> imagesUrl, String landingURL) {
        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setBackground(resource);

                boolean isCacheInfoContainCurrentUrl = false;
                // Compares by path.toString(), so two paths with the same string form count as one
                // entry.
                for (CacheInfo cacheInfo:cacheInfoList){
                    if (path.toString().equals(cacheInfo.getUrl())){
                        isCacheInfoContainCurrentUrl = true;
                        break;
                    }
                }

                if (!isCacheInfoContainCurrentUrl){
                    CacheInfo cacheInfo = new CacheInfo(path.toString(), landingURL);
                    cacheInfoList.add(cacheInfo);

                    // For example, with three image URLs the callback fires when the third
                    // distinct URL finishes loading, in whatever order they arrive. A repeated URL
                    // never raises the count.
                    if (cacheInfoList.size() == imagesUrl.size()){
                        List imageUrlList = new ArrayList<>();
                        List landingUrlList = new ArrayList<>();
                        for (int i=0;i<cacheInfoList.size();i++){
                            imageUrlList.add(cacheInfoList.get(i).getUrl());
                            landingUrlList.add(cacheInfoList.get(i).getLandingURL());
                        }
                        // This is null when the loader is built with the no-argument constructor,
                        // and then completion goes unreported.
                        if (cacheInfoLoadInterface!=null)
                            cacheInfoLoadInterface.onCacheInfoLoadFinishListener();
                    }
                }

            }
        };
        ((RequestBuilder) Glide.with(context).load(path).dontAnimate()).into(simpleTarget);
    }

    /**
     * 接口， 处理ImageLoader 里的 gilde 加载图片的回调结果
     */
    public interface CacheInfoLoadInterface {
         void onCacheInfoLoadFinishListener();
    }


}
