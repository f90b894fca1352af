/*
 * Bottom tab bar that inflates a fixed layout of four items (home, order, ad, mine), highlights
 * one at a time and reports changes to a single listener. User taps go through one shared click
 * listener. It drops a repeat tap on the current item, calls setItemStatus to swap icons and text
 * colors, then notifies the listener. selectItem runs the same styling from code. setAdItem shows
 * or hides the ad item after its image loads, moving layout weight between the order and ad items.
 * lastSelectedId holds the current selection and starts at home in every constructor.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.branoro.uclean_utils_library.R;
import com.branoro.uclean_utils_library.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 切换fragment的导航view
 */
public class NavigationView extends LinearLayout {

    /**
     * Maps each tab id to its two icon resources, as setItemStatus reads them: index 0 is the
     * unchecked icon and index 1 the checked one. The ad item has no entry; only setAdItem loads
     * its icon.
     */
    private Map<Integer, int[]> iconMap = new HashMap<Integer, int[]>() {
        {
            put(R.id.navigation_home, new int[]{R.mipmap.home_uncheck, R.mipmap.home_check});
            put(R.id.navigation_order, new int[]{R.mipmap.order_uncheck, R.mipmap.order_check});
            put(R.id.navigation_mine, new int[]{R.mipmap.mine_uncheck, R.mipmap.mine_check});

        }
    };


    /**
     * Id of the highlighted item. The click handler compares against it to drop repeat taps, and
     * only setItemStatus changes it.
     */
    private int lastSelectedId;

    /**
     * Both setter methods write this one field, so a later call to either replaces the listener
     * set earlier.
     */
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * onItemClicked fires only for user taps, while onItemSelected fires for taps and for
     * selectItem. index is the item's position as given by indexOfChild on this view.
     */
    public interface OnItemSelectedListener {
        void onItemClicked(int index, int id);

        void onItemSelected(int index, int id);
    }

    public NavigationView(Context context) {
        super(context);
        // Starting at home means a first tap on home is ignored by the click handler until another
        // item has been selected.
        lastSelectedId = R.id.navigation_home;
        init(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        lastSelectedId = R.id.navigation_home;
        init(context);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastSelectedId = R.id.navigation_home;
        init(context);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lastSelectedId = R.id.navigation_home;
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate adds the layout to this view and returns the root passed
        // in, which is this view, so the indexOfChild calls below measure positions within this
        // NavigationView.
        final LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.navigation_view_layout, this, true);


        // 设置各个底部菜单的点击事件.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickId = v.getId();
                // 如果点击的菜单Id = 上一次选中的菜单id => return.
                if (lastSelectedId == clickId) {
                    return;
                }
                // 根据当前clickId进行样式处理和赋值.
                setItemStatus(clickId);

                // 空值判断和分发.
                if (onItemSelectedListener != null) {
                    // Both callbacks get the same index and id, with onItemClicked called first.
                    onItemSelectedListener.onItemClicked(rootView.indexOfChild(v), clickId);
                    onItemSelectedListener.onItemSelected(rootView.indexOfChild(v), clickId);
                }


            }
        };
        findViewById(R.id.navigation_home).setOnClickListener(clickListener);
        findViewById(R.id.navigation_order).setOnClickListener(clickListener);
        // The ad item shares the listener, but setItemStatus changes nothing for its id. A tap on
        // ad therefore reaches the listener while lastSelectedId keeps the previous item, so
        // repeated ad taps are not dropped.
        findViewById(R.id.navigation_ad).setOnClickListener(clickListener);
        findViewById(R.id.navigation_mine).setOnClickListener(clickListener);

    }



    /**
     * 切换样式.
     *
     * @param clickedId 被选中的菜单id.
     */
    private void setItemStatus(int clickedId) {
        // All eight views are looked up again on every call; each id must exist in the inflated
        // layout.
        GifImageView homeIcon = findViewById(R.id.homeIcon);

        GifImageView orderIcon = findViewById(R.id.orderIcon);

        GifImageView adIcon = findViewById(R.id.adIcon);

        GifImageView mineIcon = findViewById(R.id.mineIcon);

        TextView homeText = findViewById(R.id.homeText);

        TextView orderText = findViewById(R.id.orderText);

        TextView adText = findViewById(R.id.adText);

        TextView mineText = findViewById(R.id.mineText);


        // Each branch gives the chosen item its index-1 icon and maincolor text, and gives the
        // other two items their index-0 icons and gray text. For example, navigation_order makes
        // home and mine unchecked and gray.
        if (clickedId == R.id.navigation_home) {
            homeIcon.setImageResource(iconMap.get(R.id.navigation_home)[1]);
            orderIcon.setImageResource(iconMap.get(R.id.navigation_order)[0]);
            mineIcon.setImageResource(iconMap.get(R.id.navigation_mine)[0]);
            homeText.setTextColor(getResources().getColor(R.color.maincolor));
            orderText.setTextColor(getResources().getColor(R.color.gray));
            mineText.setTextColor(getResources().getColor(R.color.gray));
            lastSelectedId = clickedId;
        } else if (clickedId == R.id.navigation_order) {
            homeIcon.setImageResource(iconMap.get(R.id.navigation_home)[0]);
            orderIcon.setImageResource(iconMap.get(R.id.navigation_order)[1]);
            mineIcon.setImageResource(iconMap.get(R.id.navigation_mine)[0]);
            homeText.setTextColor(getResources().getColor(R.color.gray));
            orderText.setTextColor(getResources().getColor(R.color.maincolor));
            mineText.setTextColor(getResources().getColor(R.color.gray));
            lastSelectedId = clickedId;
        } else if (clickedId == R.id.navigation_ad) {

        } else if (clickedId == R.id.navigation_mine) {
            homeIcon.setImageResource(iconMap.get(R.id.navigation_home)[0]);
            orderIcon.setImageResource(iconMap.get(R.id.navigation_order)[0]);
            mineIcon.setImageResource(iconMap.get(R.id.navigation_mine)[1]);
            homeText.setTextColor(getResources().getColor(R.color.gray));
            orderText.setTextColor(getResources().getColor(R.color.gray));
            mineText.setTextColor(getResources().getColor(R.color.maincolor));
            lastSelectedId = clickedId;
        }
    }

    /**
     * When visible is true, the ad item changes only after the image load completes; until then
     * its visibility and weights stay as they were. On success, the order and ad items each get
     * weight 1. On failure, or when visible is false, order gets weight 2 and ad becomes GONE, so
     * order takes the space of both.
     */
    public void setAdItem(boolean visible, String url, String title){
        if (visible){




            GlideUtils.getInstance().loadGifImageWithGlide(getContext(), url, findViewById(R.id.adIcon), 0, 0, new GlideUtils.OnLoadImageListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    TextView adText = findViewById(R.id.adText);

                    adText.setText(title);

                    LinearLayout linearLayout1 = (LinearLayout)findViewById(R.id.navigation_order);
                    LinearLayout.LayoutParams params1 =  (LinearLayout.LayoutParams)linearLayout1.getLayoutParams();
                    params1.weight = 1.0f;
                    linearLayout1.setLayoutParams(params1);
                    LinearLayout linearLayout2 = (LinearLayout)findViewById(R.id.navigation_ad);
                    LinearLayout.LayoutParams params2 =  (LinearLayout.LayoutParams)linearLayout2.getLayoutParams();
                    params2.weight = 1.0f;
                    linearLayout2.setLayoutParams(params2);

                    // The item is shown only after the title and both weights are set, so it
                    // appears once at its final size.
                    findViewById(R.id.navigation_ad).setVisibility(VISIBLE);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.navigation_order);
                    LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                    params.weight = 2.0f;
                    linearLayout.setLayoutParams(params);

                    findViewById(R.id.navigation_ad).setVisibility(GONE);
                }
            });
        }else {
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.navigation_order);
            LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
            params.weight = 2.0f;
            linearLayout.setLayoutParams(params);

            findViewById(R.id.navigation_ad).setVisibility(GONE);
        }
    }

    /**
     * 设置指定id的红点显示.
     */
    public void setRedDotVisible(int id, boolean visible) {
        // Ids not found under this view are ignored. The dot is the item's descendant tagged
        // "redDot".
        View item = findViewById(id);
        if (item != null) {
            View redDot = item.findViewWithTag("redDot");
            redDot.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 选中功能.
     */
    public void selectItem(int id) {
        // Unlike a tap, this does not skip the current item, so calling it twice with the same id
        // fires onItemSelected twice; onItemClicked is never called here.
        setItemStatus(id);
        if (onItemSelectedListener != null) {
            int index = indexOfChild(findViewById(id));
            onItemSelectedListener.onItemSelected(index, id);
        }
    }




    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
