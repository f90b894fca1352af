/*
 * Shows coupons from a CouponDataInfo in a RecyclerView inside a Dialog managed by
 * HomeDialogQueue. The constructor registers the instance under the Coupon slot. The queue calls
 * showDialog, which shows the dialog only while the activity is alive and otherwise skips the
 * slot. show tells the queue the dialog is up, or closes the slot on failure, and the close icon
 * hands off to the listener and closes the slot. canShow always returns true, so readiness rests
 * on the activity check in showDialog.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponDialog extends Dialog implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {

    public ImageView closeImg;
    private boolean setCanceledOnTouchOutside;
    private CouponDataInfo couponDataInfo;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<CouponDataInfo.CouponBean> adapter;
    private OnCloseListener onCloseListener;

    private Activity activity;

    public CouponDialog(Activity context, boolean setCanceledOnTouchOutside, int themeResId, CouponDataInfo couponDataInfo, OnCloseListener onCloseListener) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
        this.couponDataInfo = couponDataInfo;
        this.onCloseListener = onCloseListener;
        this.activity = context;
        // Construction alone registers with the queue; no separate init call is needed.
        HomeDialogQueue.getInstance().init(HomeDialogType.Coupon, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_layout);
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        // The back key cannot cancel the dialog, so closing goes through the close icon.
        setCancelable(false);

        initView();
    }

    //初始化界面控件
    private void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        recyclerView = findViewById(R.id.recyclerview);
        closeImg.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // With no coupon list, no adapter is set and the RecyclerView stays empty.
        List<CouponDataInfo.CouponBean> coupons = couponDataInfo.getCoupons();
        if(coupons == null){
            return;
        }
        adapter = new BaseRecyclerAdapter<CouponDataInfo.CouponBean>(getContext(), couponDataInfo.getCoupons(), R.layout.dialog_coupon_item_layout) {

            @Override
            public void convert(BaseRecyclerHolder holder, List<CouponDataInfo.CouponBean> list, final int position, boolean isScrolling) {
                TextView amount_text   = (TextView) holder.getView(R.id.amount_text);
                TextView title_text = (TextView) holder.getView(R.id.title_text);
                TextView subtitle_text   = (TextView) holder.getView(R.id.subtitle_text);
                TextView time_text   = (TextView) holder.getView(R.id.time_text);
                // Concatenating with an empty string passes a String to setText, whatever type
                // getValue returns.
                amount_text.setText(""+ list.get(position).getValue());

                String mtitle = list.get(position).getTitle();
                // Falls back to a fixed merchant-coupon label when the title is null or empty.
                if(TextUtils.isEmpty(mtitle)){
                    title_text.setText("商家优惠券");
                }else{
                    title_text.setText(mtitle);
                }

                subtitle_text.setText(""+list.get(position).getTag());
                // The expiry is parsed as a zone-less timestamp, converted by TimeUtils with "."
                // as the separator, and cut at the first space to keep the date part. A null or
                // unparsable value leaves only the label prefix.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    Date date = sdf.parse(list.get(position).getExpireAt());
                    String newDateStr = TimeUtils.getInstance().utcTimeToBeijingTime(date,".");
                    String formatString = newDateStr.split(" ")[0];
                    time_text.setText("有效期至"+formatString);
                }catch (Exception e){
                    time_text.setText("有效期至");
                }

                // Both branches set the margin because holders are recycled: a holder moved from a
                // later position to position 0 must lose its 10 dp top margin. The cast requires
                // the item's parent to be a RelativeLayout.
                if(position != 0){
                    ConstraintLayout layout = (ConstraintLayout) holder.getView(R.id.layout);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    layoutParams.topMargin = DensityUtil.getInstance().dip2px(CouponDialog.this.getContext(),10);
                    layout.setLayoutParams(layoutParams);
                }else{
                    ConstraintLayout layout = (ConstraintLayout) holder.getView(R.id.layout);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layout.setLayoutParams(layoutParams);
                }



            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        try {
            // The queue is told the dialog is shown only if super.show() succeeds. A failure is
            // reported to tracking and the log instead of thrown, and the slot is closed.
            super.show();
            HomeDialogQueue.getInstance().show(HomeDialogType.Coupon);
        }catch (Exception e){
            UjingLogUtils.getInstance().trackError("展示优惠券弹框报错","errorData",e.getMessage(),"stack",e.getStackTrace());
            LogUtils.getInstance().e("UI","展示优惠券弹框报错, "+"error: "+e.getMessage()+" stack: "+Log.getStackTraceString(e));
            HomeDialogQueue.getInstance().close(HomeDialogType.Coupon);
        }

    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, neither dismissing nor closing the queue
        // slot; the listener is responsible for dismissing the dialog.
        if (v.getId() == R.id.close_img) {
            if (onCloseListener != null) {
                onCloseListener.onCloseClick(this);
                HomeDialogQueue.getInstance().close(HomeDialogType.Coupon);
            }
        }
    }

    public interface OnCloseListener {
        void onCloseClick(Dialog dialog);
    }

    @Override
    public Activity getInitialActivity() {
        return activity;
    }

    @Override
    public void showDialog() {
        // A finishing or destroyed activity makes the queue skip this slot instead of showing a
        // dialog on a dead window.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            this.show();
        }else{
            this.skip();
        }


    }

    @Override
    public void skip() {
        HomeDialogQueue.getInstance().skip(HomeDialogType.Coupon);
    }

    @Override
    public boolean canShow() {
        // Always ready, so the queue's decision rests on showDialog's activity check.
        return true;
    }
}
