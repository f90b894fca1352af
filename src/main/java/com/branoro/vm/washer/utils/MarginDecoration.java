/*
 * Adds a fixed top gap, given in dp, above every RecyclerView item.
 */
package com.branoro.vm.washer.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_utils_library.utils.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration{

    private int margin;
    public MarginDecoration(Context context, int margin){
        // Converted to pixels once, for example 8 dp at density 2.0 gives 16.
        this.margin = DensityUtil.getInstance().dip2px(context,margin);
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the top offset is set.
        outRect.set(0, margin,0 ,0);
    }
}
