/*
 * Abstract helper that inflates a layout into a Dialog anchored to the bottom of an activity
 * window at full display width. Subclasses fill in the view in convert and react in
 * clickBlankForCancle when the dialog is cancelled. showBottomDialog builds and shows the dialog,
 * and dialogDismiss tears it down and clears the public dialog field, which is null whenever no
 * dialog is held.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.branoro.uclean_utils_library.R;

/**
 * 类描述：屏幕底部弹起的dialog
 */
public abstract class BottomDialogUtils {

    private int layout_id;
    private AppCompatActivity context;
    /**
     * This default of true applies when the two-argument constructor is used.
     */
    private boolean setCanceledOnTouchOutside = true;//设置点击空白处是否取消显示，默认为true(可以被取消)
    /**
     * Null until showBottomDialog runs and again after dialogDismiss or a cancel. A new Dialog
     * object replaces it on every show, so a held reference goes stale.
     */
    public Dialog dialog;

    // setCanceledOnTouchOutside:设置点击空白处是否取消显示，true为能取消显示，false为不能取消显示
    public BottomDialogUtils(AppCompatActivity context, int layout_id, boolean setCanceledOnTouchOutside) {
        this.context = context;
        this.layout_id = layout_id;
        this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
    }

    /**
     * Leaves outside-touch cancelling enabled through the field's default.
     */
    public BottomDialogUtils(AppCompatActivity context, int layout_id) {
        this.context = context;
        this.layout_id = layout_id;
    }

    /**
     * 重写这个方法，把对视图的操作都放这个方法内部
     */
    public abstract void convert(View view, Dialog dailog);

    /**
     * 重写这个方法，点击空白处监听
     */
    public abstract void clickBlankForCancle();

    /**
     * 显示从屏幕底部弹起的dialog
     */
    public void showBottomDialog() {
        // Dismissing first makes each call build a fresh dialog and re-run convert(). If the
        // activity is finishing, the fresh dialog is built but not shown.
        dialogDismiss();
        if (dialog == null) {
            // 创建dialog
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
            // 获取布局
            View view = LayoutInflater.from(context).inflate(layout_id, null);
            // 调用该方法中定义的抽象方法
            convert(view, dialog);
            // The content view is set after convert, so everything convert changed in the view is
            // in place when it is attached.
            dialog.setContentView(view);

            // 获取dialog所在的窗体
            Window dialogWindow = dialog.getWindow();
            // 获得窗体的属性
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // 设置窗体的宽度
            Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            dialogWindow.setGravity(Gravity.BOTTOM);
            // The window is as wide as the display in pixels. Only the width is set, so the height
            // comes from the layout and the dialog style.
            p.width = d.getWidth();
            dialogWindow.setAttributes(p);
        }

        // 是否可以取消显示
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside);

        // 显示对话框
        if (!context.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

        // The cancel listener is attached after show(). On a cancel it dismisses and clears the
        // dialog first, then calls clickBlankForCancle, so the subclass sees dialog as null inside
        // that callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialogDismiss();
                clickBlankForCancle();
            }
        });


    }

    /**
     * 让dialog消失的方法，在不用的时候调用
     */
    public void dialogDismiss() {
        // The dialog is dismissed and the reference cleared even while the activity is finishing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
