/*
 * Builds each guide page in code as a full-screen, center-cropped ImageView from the image
 * resource and index stored in its arguments. A tap acts only on the page whose index is the last
 * slot of AllStatics.guideImages. It then calls the static AllStatics.lastGuideClickedListener if
 * one is set; taps on other pages do nothing.
 */
package com.branoro.vm.washer.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoro.vm.washer.base.AllStatics;

/**
 * One page of the first-start guide: a full-screen image. A tap on the last page hands on to
 * AllStatics.lastGuideClickedListener.
 */
public class GuideFragment extends Fragment {
    private static final String KEY_IMAGE_RES = "imageRes";
    private static final String KEY_INDEX = "index";

    /**
     * index must match the page's position in AllStatics.guideImages, since only index
     * guideImages.length - 1 reacts to taps.
     */
    public static GuideFragment newInstance(int imageRes, int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE_RES, imageRes);
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments give resource 0, which skips setImageResource and leaves the page
        // blank.
        int imageRes = args != null ? args.getInt(KEY_IMAGE_RES) : 0;
        final int index = args != null ? args.getInt(KEY_INDEX) : 0;
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. with three guide images only index 2 fires; the listener is read at tap
                // time, so one set after the page was created still counts.
                if (index == AllStatics.guideImages.length - 1 && AllStatics.lastGuideClickedListener != null) {
                    AllStatics.lastGuideClickedListener.onLastGuideClicked();
                }
            }
        });
        return imageView;
    }

    /**
     * Implemented by whatever object is stored in AllStatics.lastGuideClickedListener.
     */
    public interface LastGuideClickedListener {
        void onLastGuideClicked();
    }
}
