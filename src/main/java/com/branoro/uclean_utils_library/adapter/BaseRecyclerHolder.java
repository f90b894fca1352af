package com.branoro.uclean_utils_library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * @description Just as it is named, it is a generic ViewHolder based on RecyclerView.
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    private Context context;
    /**
     * Caches views by id, so findViewById runs once per id per holder.
     */
    private SparseArray<View> views;

    /**
     * Private; holders are created only through getRecyclerHolder.
     */
    private BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        //初始容量为8
        this.views = new SparseArray<>(8);
    }

    /**
     * 公开静态方法创建ViewHolder对象
     *
     * @param context
     * @param itemView
     * @return
     */
    public static BaseRecyclerHolder getRecyclerHolder(Context context, View itemView) {

        return new BaseRecyclerHolder(context, itemView);
    }

    public SparseArray<View> getViews() {
        return this.views;
    }

    /**
     * Get instance of View
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(int viewId) {

        // A null from findViewById is stored too, but it reads back as a miss, so the lookup is
        // repeated on the next call.
        View view = views.get(viewId);

        if (null == view) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast. The type the caller expects must match the view in the layout, or a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }

    /**
     * Set the text of TextView.
     *
     * @param viewId
     * @param value
     * @return
     */
    public BaseRecyclerHolder setText(int viewId, String value) {
        TextView v = getView(viewId);
        v.setText(value);
        return this;
    }

    /**
     * Set the image of ImageView.
     *
     * @param viewId
     * @param resId
     * @return
     */
    public BaseRecyclerHolder setImageResource(int viewId, int resId) {
        ImageView v = getView(viewId);
        v.setImageResource(resId);
        return this;
    }

    /**
     * Set the image of ImageView.
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public BaseRecyclerHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView v = getView(viewId);
        v.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Set the image[url] of ImageView.
     *
     * @param v
     * @param url
     * @return
     */
    public BaseRecyclerHolder setImageByUrl(ImageView v, String url) {
        // The view is passed in directly, not found by id, so it skips the view cache. Picasso
        // loads with the context given at creation.
        Picasso.with(context).load(url).into(v);
        return this;
    }

}
