/*
 * Shows a red-packet offer dialog with a background image, a claim control and a list of benefits,
 * and forwards close, claim and view clicks to an OnActionListener. When it is not opened from the
 * floating image, the constructor registers it with HomeDialogQueue. The queue then drives it
 * through canShow, showDialog and skip, and show and close report back under the RedPacketBag
 * type. When it is opened from the floating image, show grows the content from a small scale at
 * floatImageTop. Depending on its data, dismiss either closes at once or first shrinks the content
 * toward that point and reports the final size and y to OnLifecycleListener. The list, close icon
 * and claim image appear only once the background image load has finished, successfully or not.
 */
package com.branoro.uclean_dialog_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.uclean_common_library.CommonStatics;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.TimeUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;

import java.util.List;

public class RedPapcketDialog extends Dialog implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {
    /**
     * Side of the floating image in dp; dismiss converts it to pixels for onDismissAnimEnd.
     */
    public static final int FloatImageSize = 48;
    /**
     * Applied in onCreate before setCancelable(false) runs.
     */
    private boolean setCanceledOnTouchOutside;
    public Activity activity;
    private DialogRedPacketInfo dialogRedPacketInfo;
    /**
     * True once the packet is claimed. It switches list rows to their copy views, changes what the
     * close and text-button clicks do, and makes dismiss skip the shrink animation. receiveSuc
     * sets it.
     */
    private boolean isReceive;
    private ImageView advertImg;
    public ImageView closeImg;
    private RecyclerView recyclerview;
    private Button receiveBtn;
    private OnActionListener listener;
    private HomeDialogQueue.DialogQueueShowChecker checker;
    private OnLifecycleListener onLifecycleListener;
    private BaseRecyclerAdapter<DialogRedPacketInfo.EquitysBean> adapter;
    private ImageView receiveBtnImg;
    private TextView textView;
    /**
     * When true, the dialog never touches HomeDialogQueue (no init, show or close), and show plays
     * the grow animation instead.
     */
    private boolean showByFloatImage;
    /**
     * Screen y where the grow animation starts and the shrink animation ends. A value of 0 counts
     * as unset, and dismiss then aims at 70% of the window height.
     */
    private int floatImageTop;

    /**
     * Static, so it is shared by every instance: after one claim callback has fired, no dialog
     * fires another while it stays true.
     */
    public static boolean isClick = false;

    public RedPapcketDialog(Activity context, boolean setCanceledOnTouchOutside, int theme, DialogRedPacketInfo dialogRedPacketInfo,
                            boolean isReceive, boolean showByFloatImage, OnActionListener listener, OnLifecycleListener onLifecycleListener,
                            HomeDialogQueue.DialogQueueShowChecker checker) {
        // Dialog with the given theme, used as a red-packet offer.
        super(context, theme);
        this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
        this.dialogRedPacketInfo = dialogRedPacketInfo;
        this.isReceive = isReceive;
        this.listener = listener;
        this.checker = checker;
        this.onLifecycleListener = onLifecycleListener;
        this.activity = context;
        this.showByFloatImage = showByFloatImage;
        // Registration happens at construction, so the queue knows this dialog before anything
        // calls show.
        if (!showByFloatImage) {
            HomeDialogQueue.getInstance().init(HomeDialogType.RedPacketBag, this);
        }
    }

    /**
     * Inflates the layout and wires the views on first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redpackets_layout);
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        // Applied last, so the dialog's final cancelable state is false and the back key does not
        // cancel it.
        setCancelable(false);
        initView();
    }

    /**
     * Binds views and click listeners, then starts two independent image loads: the claim image
     * into receiveBtnImg and the background into advertImg. The background load decides when
     * showView runs.
     */
    private void initView() {
        advertImg = findViewById(R.id.advert_img);
        closeImg = findViewById(R.id.close_img);
        recyclerview = findViewById(R.id.recyclerview);
        receiveBtn = findViewById(R.id.receive_btn);
        receiveBtnImg = findViewById(R.id.receive_btn_img);
        textView = findViewById(R.id.textView);
        closeImg.setOnClickListener(this);
        receiveBtn.setOnClickListener(this);
        receiveBtnImg.setOnClickListener(this);

        // With no claim image URL, the plain text button replaces the image at once.
        if (dialogRedPacketInfo != null && !TextUtils.isEmpty(dialogRedPacketInfo.getDrawImageURL())) {
            // Substring test: for example "a.gif?v=2" loads as a GIF, and "a.png" goes to the
            // generic branch.
            if (dialogRedPacketInfo.getDrawImageURL().contains(".gif")) {
                Glide.with(getContext()).asGif().load(dialogRedPacketInfo.getDrawImageURL())
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target,
                                                        boolean isFirstResource) {
                                // A failed claim image falls back to the text button, so showView
                                // will not reveal the image.
                                receiveBtn.setVisibility(View.VISIBLE);
                                receiveBtnImg.setVisibility(View.GONE);
                                // Returning false lets Glide carry on with its normal failure
                                // handling on the target.
                                return false;
                            }


                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the GIF into receiveBtnImg
                                // itself.
                                return false;
                            }
                        }).into(receiveBtnImg);
            } else {
                Glide.with(getContext()).load(dialogRedPacketInfo.getDrawImageURL())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                receiveBtn.setVisibility(View.VISIBLE);
                                receiveBtnImg.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the drawable on receiveBtnImg as
                                // usual.
                                return false;
                            }
                        })
                        .into(receiveBtnImg);
            }
        } else {
            receiveBtn.setVisibility(View.VISIBLE);
            receiveBtnImg.setVisibility(View.GONE);
        }

        // Each path through this block ends in showView: load success, load failure, or no URL at
        // all.
        if (!TextUtils.isEmpty(dialogRedPacketInfo.getImageURL())) {
            // A custom target lets the result become the view background instead of its image
            // content.
            SimpleTarget target = new SimpleTarget<Drawable>() {
                @Override
                @SuppressLint("NewApi")
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    advertImg.setBackground(resource);
                    showView();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On failure, the bundled red-packet background is used so the dialog still
                    // shows.
                    advertImg.setBackgroundResource(R.mipmap.dialog_redpackets_bg);
                    showView();
                }
            };
            Glide.with(getContext()).load(dialogRedPacketInfo.getImageURL()).into(target);
        } else {
            advertImg.setBackgroundResource(R.mipmap.dialog_redpackets_bg);
            showView();
        }
    }

    /**
     * Builds the list and reveals the controls. The claim image is made visible only when the
     * fallback text button has not been shown, so the two never appear together.
     */
    public void showView() {
        initAdapter();
        if (receiveBtn.getVisibility() != View.VISIBLE) {
            receiveBtnImg.setVisibility(View.VISIBLE);
        }
        closeImg.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * A null benefit list means no adapter is created; the list stays empty and receiveSuc has
     * nothing to refresh.
     */
    private void initAdapter() {
        if (dialogRedPacketInfo.getEquitys() == null) {
            return;
        }

        adapter = new BaseRecyclerAdapter<DialogRedPacketInfo.EquitysBean>(getContext(),
                dialogRedPacketInfo.getEquitys(), R.layout.dialog_redpackets_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder baseRecyclerHolder, List<DialogRedPacketInfo.EquitysBean> list, int i, boolean b) {
                TextView tv1 = baseRecyclerHolder.getView(R.id.textView3);
                TextView tv1_copy = baseRecyclerHolder.getView(R.id.textView3_copy);
                TextView tv1_number = baseRecyclerHolder.getView(R.id.tv1);
                TextView tv1_number_copy = baseRecyclerHolder.getView(R.id.tv1_copy);
                TextView tv2_number = baseRecyclerHolder.getView(R.id.tv2);
                TextView tv2_number_copy = baseRecyclerHolder.getView(R.id.tv2_copy);
                Button button = baseRecyclerHolder.getView(R.id.button);
                ImageView received_bg_img = baseRecyclerHolder.getView(R.id.received_bg_img);

                tv1_number.setText(list.get(i).getValue());
                tv1_number_copy.setText(list.get(i).getValue());
                tv2_number.setText(list.get(i).getThresholdDescription());
                tv2_number_copy.setText(list.get(i).getThresholdDescription());
                baseRecyclerHolder.setText(R.id.tv3, list.get(i).getEquityName());
                baseRecyclerHolder.setText(R.id.tv4, list.get(i).getIntroduction());

                // Both branches set every view explicitly, because recycled holders would
                // otherwise keep the previous row's visibility.
                if (!isReceive) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1_number.setVisibility(View.VISIBLE);
                    tv2_number.setVisibility(View.VISIBLE);
                    tv1_copy.setVisibility(View.GONE);
                    tv1_number_copy.setVisibility(View.GONE);
                    tv2_number_copy.setVisibility(View.GONE);
                    received_bg_img.setVisibility(View.GONE);
                } else {
                    tv1.setVisibility(View.GONE);
                    tv1_number.setVisibility(View.GONE);
                    tv2_number.setVisibility(View.GONE);
                    tv1_copy.setVisibility(View.VISIBLE);
                    tv1_number_copy.setVisibility(View.VISIBLE);
                    tv2_number_copy.setVisibility(View.VISIBLE);
                    received_bg_img.setVisibility(View.VISIBLE);
                }

                // The Unix values are turned into strings and formatted as yyyy.MM.dd, giving text
                // like "有效期：yyyy.MM.dd-yyyy.MM.dd".
                String startTime = TimeUtils.getInstance().
                        TimeStamp2Date(list.get(i).getValidFromUnix() + "", "yyyy.MM.dd");
                String endTime = TimeUtils.getInstance().
                        TimeStamp2Date(list.get(i).getValidToUnix() + "", "yyyy.MM.dd");
                baseRecyclerHolder.setText(R.id.tv5, "有效期：" + startTime + "-" + endTime);

                // The first row gets no top margin and every later row gets 10 dp. Both cases are
                // written because recycled rows would otherwise keep an old margin. The cast
                // expects the row root to sit in a RelativeLayout.
                int elementView = R.id.layout;
                if (i != 0) {
                    ConstraintLayout constraintLayout = baseRecyclerHolder.getView(elementView);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) constraintLayout.getLayoutParams();
                    int dp_10 = DensityUtil.getInstance().dip2px(RedPapcketDialog.this.getContext(), 10);
                    layoutParams.topMargin = dp_10;
                    constraintLayout.setLayoutParams(layoutParams);
                } else {
                    ConstraintLayout constraintLayout = baseRecyclerHolder.getView(elementView);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) constraintLayout.getLayoutParams();
                    layoutParams.topMargin = 0;
                    constraintLayout.setLayoutParams(layoutParams);
                }
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);
    }

    /**
     * Errors in the show path are caught and logged instead of thrown.
     */
    @Override
    public void show() {
        try {
            super.show();
            // Queued dialogs tell the queue they are now on screen; the float-image path instead
            // animates the content open.
            if (!showByFloatImage) {
                HomeDialogQueue.getInstance().show(HomeDialogType.RedPacketBag);
            } else {
                final View dialogContentView = findViewById(R.id.dialog_redpacket_layout);
                // Pivot at the top-left corner keeps that corner as the anchor, so the translation
                // alone places the small content at floatImageTop.
                dialogContentView.setPivotX(0);
                dialogContentView.setPivotY(0);
                int[] xy = new int[2];
                dialogContentView.getLocationOnScreen(xy);
                // The same factor that dismiss shrinks to, so opening and closing mirror each
                // other over 300 ms.
                dialogContentView.setScaleX(0.13333334F);
                dialogContentView.setScaleY(0.13333334F);
                dialogContentView.setTranslationY(floatImageTop);
                dialogContentView.animate().scaleX(1).scaleY(1).translationY(0).setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
            // Runs only if super.show() and the queue or animation step did not throw.
            if (onLifecycleListener != null) {
                onLifecycleListener.onShow(this);
            }
        } catch (Exception e) {
            // Failures while showing are logged, not rethrown, and a queued slot is closed. onShow
            // is skipped when super.show() throws.
            UjingLogUtils.getInstance().trackError("展示优惠礼包报错",
                    "errorData", e.getMessage(), "stack", e.getStackTrace());
            LogUtils.getInstance().e("UI",
                    "展示优惠礼包报错, error: " + e.getMessage() + " stack: " + Log.getStackTraceString(e));
            if (!showByFloatImage) {
                HomeDialogQueue.getInstance().close(HomeDialogType.RedPacketBag);
            }
        }
    }

    /**
     * 强制关闭，不走判断逻辑
     */
    public void forceDismiss() {
        //到这里说明是关闭
        super.dismiss();
        // Closes without the shrink animation or the checks in dismiss, and still fires onDismiss.
        // It does not close a queue slot.
        if (onLifecycleListener != null) {
            onLifecycleListener.onDismiss(this);
        }
    }

    /**
     * Closes at once when there is no suspended-ad URL, when the floating image is already shown
     * in the activity, or when the packet is claimed. Otherwise it shrinks the content toward the
     * floating image position and dismisses when the animation ends.
     */
    @Override
    public void dismiss() {
        if (TextUtils.isEmpty(dialogRedPacketInfo.getSuspendAdsURL()) || FloatImageViewUtils.getInstance().isShownIn(activity) || isReceive) {
            //到这里说明是关闭
            super.dismiss();
            if (onLifecycleListener != null) {
                onLifecycleListener.onDismiss(RedPapcketDialog.this);
            }
        } else {
            // Clearing the window animations stops the system exit animation from playing over the
            // custom shrink.
            getWindow().setWindowAnimations(0);
            // For example, 48 dp at density 3 gives 144 px for both width and height.
            final int targetWidth = DensityUtil.getInstance().dip2px(activity, FloatImageSize);
            final int targetHeight = DensityUtil.getInstance().dip2px(activity, FloatImageSize);

            final View dialogContentView = findViewById(R.id.dialog_redpacket_layout);
            dialogContentView.setPivotX(0);
            dialogContentView.setPivotY(0);
            int[] xy = new int[2];
            dialogContentView.getLocationOnScreen(xy);
            // For example, with floatImageTop 0 and a window height of 2000, the target is 1400.
            // With the content top at xy[1] = 400, translationY becomes 1000, moving the pivot
            // corner to y 1400.
            int targetPosition = (floatImageTop == 0) ? (int) (activity.getWindow()
                    .getDecorView().getHeight() * 0.7f) : floatImageTop;
            dialogContentView.animate().scaleX(0.13333334F).scaleY(0.13333334F)
                    .translationY(targetPosition - xy[1]).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onLifecycleListener != null) {
                        int[] xy = new int[2];
                        dialogContentView.getLocationOnScreen(xy);
                        onLifecycleListener.onDismissAnimEnd(targetWidth, targetHeight, xy[1]);
                    }
                    //到这里说明是关闭
                    RedPapcketDialog.super.dismiss();
                    if (onLifecycleListener != null) {
                        onLifecycleListener.onDismiss(RedPapcketDialog.this);
                    }
                }
            }).start();
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_img) {
            // The shared analytics map gets the current source before the event is sent.
            CommonStatics.uMengMap.put("source", CommonStatics.uMengSource);
            UmengUtils.getInstance().sendUmeng(getContext(), "ZA_packageAd_modal_clickCloseBtn");
            dismiss();
            if (!isReceive && listener != null) {
                listener.onCloseBtnClicked(RedPapcketDialog.this);
                if (!showByFloatImage) {
                    HomeDialogQueue.getInstance().close(HomeDialogType.RedPacketBag);
                }
            }
            if (isReceive) {
                if (listener != null) {
                    listener.onCloseBtnClicked(RedPapcketDialog.this);
                    if (!showByFloatImage) {
                        HomeDialogQueue.getInstance().close(HomeDialogType.RedPacketBag);
                    }
                }
            }
        } else if (id == R.id.receive_btn_img) {
            // The claim image acts only before the packet is claimed, and only when the static
            // isClick flag is still false.
            if (!isReceive) {
                if (listener != null && !isClick) {
                    isClick = true;
                    listener.onReceiveBtnClicked(RedPapcketDialog.this);
                }
            }
        } else if (id == R.id.receive_btn) {
            // Before a claim, this works like the claim image. After receiveSuc it becomes a link
            // to the red-packet list, logging an event and calling onViewBtnClicked.
            if (!isReceive) {
                //领取红包
                if (listener != null && !isClick) {
                    isClick = true;
                    listener.onReceiveBtnClicked(RedPapcketDialog.this);
                }
            } else {
                CommonStatics.uMengMap.put("source", CommonStatics.uMengSource);
                UmengUtils.getInstance().sendUmeng(getContext(), "ZA_packageAd_modal_clickGoToRedBagList");
                //查看红包
                if (listener != null) {
                    listener.onViewBtnClicked(RedPapcketDialog.this);
                }
            }
        }
    }

    /**
     * Each callback receives this dialog. None of them dismisses it, except that the close icon
     * has already called dismiss before onCloseBtnClicked runs.
     */
    public interface OnActionListener {
        void onReceiveBtnClicked(Dialog dialog);

        void onViewBtnClicked(Dialog dialog);

        void onCloseBtnClicked(Dialog dialog);
    }

    @Override
    public boolean canShow() {
        if (checker != null) {
            return checker.canShow();
        } else {
            return false;
        }
    }

    @Override
    public Activity getInitialActivity() {
        return activity;
    }

    @Override
    public void showDialog() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            show();
        } else {
            skip();
        }
    }

    @Override
    public void skip() {
        HomeDialogQueue.getInstance().skip(HomeDialogType.RedPacketBag);
    }

    /**
     * onDismissAnimEnd fires only on the shrink path and always comes before onDismiss there.
     * onShow fires after a successful show.
     */
    public interface OnLifecycleListener {
        void onDismissAnimEnd(int targetWidth, int targetHeight, int yOnScreen);

        void onShow(Dialog dialog);

        void onDismiss(Dialog dialog);
    }

    /**
     * Switches to the claimed state. It rebinds the same benefit list so rows swap to their copy
     * views, and replaces the image with the text button, whose click then goes to
     * onViewBtnClicked. It needs onCreate to have run, since the views come from initView.
     */
    public void receiveSuc() {
        isReceive = true;
        if (adapter != null) {
            adapter.updateData(dialogRedPacketInfo.getEquitys());
        }
        receiveBtnImg.setVisibility(View.GONE);
        receiveBtn.setVisibility(View.VISIBLE);
        receiveBtn.setText("去红包列表查看");
    }

    /**
     * Read by show and dismiss, so it must be set before the dialog is shown to affect the grow
     * animation.
     */
    public void setFloatImageTop(int floatImageTop) {
        this.floatImageTop = floatImageTop;
    }
}
