/*
 * Image carousel built from four children stacked in one FrameLayout: the ViewPager, two default
 * images that stay hidden until the caller shows one, and a row of indicator dots drawn on top of
 * them. Callers chain the setters and then call start, which builds one ImageView per image
 * through the ImageLoader, hands the views to a new adapter, rebuilds the dots and schedules auto
 * play. Auto play is a single Runnable on a main-looper Handler that moves on one page and posts
 * itself again. It is cancelled on detach and touch-down and scheduled again on attach and on
 * touch-up or cancel, while a page-change listener keeps the dot alphas in step with the selected
 * page.
 */
package com.youth.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of images with a dot indicator and auto play, plus a default image
 * (plain or arc-shaped) the caller shows instead of the pager while there are no images.
 * The arc pages and the default arc image take their arc from the app:arcHeight attribute.
 */
public class Banner extends FrameLayout {
    /**
     * Used only to log a transformer that could not be created in setBannerAnimation.
     */
    private static final String TAG = "Banner";
    /** Banner style with a row of dots. */
    private static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravities. */
    private static final int LEFT = 5;
    private static final int RIGHT = 7;

    /**
     * These three children are public so callers can swap between the pager and a default image;
     * the constructor leaves both default images GONE.
     */
    public ViewPager viewPager;
    public ImageView bannerDefaultImage;
    public ArcImageView bannerDefaultArcImage;

    /**
     * Holds exactly one dot per page when the circle style applies and is empty otherwise;
     * initIndicator clears it and fills it again on every start.
     */
    private final LinearLayout indicator;
    /**
     * Bound to the main looper so the task touches the ViewPager on the UI thread; posting and
     * removing always use the same task object, which is what lets removeCallbacks cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pixel size read once in the constructor, 0 when the attribute is absent, and handed to every
     * ArcImageView this banner creates.
     */
    private final int arcHeight;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    private ImageLoader imageLoader;
    private boolean isAutoPlay = true;
    /**
     * Milliseconds both before the first advance after start and between later advances.
     */
    private int delayTime = 2000;
    /**
     * Never null, because setImages swaps a null list for an empty one.
     */
    private List<?> imageUrls = new ArrayList<>();
    /**
     * Replaced by a new list on each start; an adapter from an earlier start keeps the list it
     * captured.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private OnBannerListener listener;

    /**
     * Posts itself again only while there are at least two pages and auto play is on, so with 0 or
     * 1 pages it runs once and then stops by itself.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1 && isAutoPlay) {
                // Wraps around at the end: with 3 pages and page 2 showing, next is (2 + 1) % 3 =
                // 0.
                int next = (viewPager.getCurrentItem() + 1) % count;
                // Back to the first page without sliding over all the others.
                viewPager.setCurrentItem(next, next != 0);
                // Scheduling the next step from inside the task keeps a single chain of steps, as
                // long as startAutoPlay removes any pending one first.
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the ArcImageView styleable from the Banner's own attributes, so app:arcHeight is
        // set on the Banner element itself.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0);
        typedArray.recycle();

        // Order of addView is drawing order: a visible default image covers the pager, and the
        // dots added last sit above everything.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bannerDefaultImage = new ImageView(context);
        bannerDefaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerDefaultImage.setVisibility(GONE);
        addView(bannerDefaultImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bannerDefaultArcImage = new ArcImageView(context, arcHeight);
        bannerDefaultArcImage.setVisibility(GONE);
        addView(bannerDefaultArcImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        // Whole pixels after truncation, for example 8dp at density 2 gives a 16px margin on every
        // side.
        int margin = dp(8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        // No gravity is set here; initIndicator sets the bottom gravity once it knows there are
        // dots to show.
        addView(indicator, params);

        // Dot i stands for page i, so the selected page's dot is fully opaque and the rest are
        // dimmed; with no dots the loop does nothing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * newInstance needs a public no-argument constructor; on any failure the error is logged, the
     * pager keeps its previous transformer and the chain goes on.
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(TAG, "setBannerAnimation: " + e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * Only 5 and 7 are recognised; any other value, 1 included, centres the dots.
     */
    public Banner setIndicatorGravity(int type) {
        if (type == LEFT) {
            indicatorGravity = Gravity.LEFT;
        } else if (type == RIGHT) {
            indicatorGravity = Gravity.RIGHT;
        } else {
            indicatorGravity = Gravity.CENTER_HORIZONTAL;
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * The list is stored by reference and read only when start runs.
     */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<>();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages and starts auto play. type 0 shows plain images; type 1 shows arc images,
     * each loaded with the landing URL of the same index (landingUrls may be null for type 0).
     */
    public Banner start(int type, List<String> landingUrls) {
        // Cancels a pending step first, so a task from the previous set of pages cannot move the
        // new adapter before a fresh delay is scheduled.
        stopAutoPlay();
        imageViews = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            Object url = imageUrls.get(i);
            ImageView imageView;
            if (type == 1) {
                imageView = new ArcImageView(getContext(), arcHeight);
                // Null when landingUrls is null or shorter than the image list, for example index
                // 2 with two landing URLs.
                String landingUrl = landingUrls != null && i < landingUrls.size() ? landingUrls.get(i) : null;
                // Without a loader the page views are still created and clickable, just left
                // empty.
                if (imageLoader != null) {
                    imageLoader.displayArcImage(getContext(), url, imageView, imageUrls, landingUrl);
                }
            } else {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), url, imageView);
                }
            }
            // Copied into a final local so every click listener reports its own index in
            // imageUrls.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(imageView);
        }
        // Captured so this adapter stays tied to the list built in this call even after a later
        // start replaces imageViews.
        final List<ImageView> pages = imageViews;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The object returned by instantiateItem is the page view itself, so identity is
                // enough to match them.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a single view instance, added when the pager creates its page and
                // removed again in destroyItem.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the dot alphas follow the current item of the new adapter.
        initIndicator();
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    private void initIndicator() {
        indicator.removeAllViews();
        // With another style or fewer than two pages the indicator stays empty and the page
        // listener has nothing to update.
        if (bannerStyle != CIRCLE_INDICATOR || imageViews.size() < 2) {
            return;
        }
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | indicatorGravity;
        // Dots are 6dp wide with half that as margin on each side, so at density 2 each dot is
        // 12px with a 12px gap between neighbours.
        int size = dp(6);
        for (int i = 0; i < imageViews.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.WHITE);
            dot.setBackground(drawable);
            // Sets the first alpha here because the page listener only runs when the selection
            // changes.
            dot.setAlpha(i == viewPager.getCurrentItem() ? 1f : 0.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
        // Makes the new bottom gravity take effect on the next layout.
        indicator.requestLayout();
    }

    /**
     * Removing before posting keeps repeated calls from start, attach and touch-up from stacking
     * several tasks and speeding up the rotation.
     */
    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts when there is something to rotate; start has already built the pages
        // before the view is usually attached again.
        if (isAutoPlay && imageViews.size() > 1) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detaching leaves no pending task holding this view after it leaves the
        // window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Auto play pauses while the user touches the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the finger is down no advance happens; lifting or cancelling starts a full new
        // delay instead of resuming the old one.
        if (isAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        // Always passes the event on, so the pager still swipes and page clicks still fire.
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        // Truncates toward zero, for example 6dp at density 1.5 is 9px and 8dp at density 2.75 is
        // 22px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
