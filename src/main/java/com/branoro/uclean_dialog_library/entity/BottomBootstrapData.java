/*
 * Process-wide static state shared by the bottom bootstrap dialog flow: a pending callback and its
 * placement, a fragment, a queue checker and an ads payload. reset clears them.
 */
package com.branoro.uclean_dialog_library.entity;

import androidx.fragment.app.Fragment;

import com.branoro.uclean_dialog_library.BottomBootstrapDialog;

import org.json.JSONObject;

public class BottomBootstrapData {

    public static boolean hasFloatImageConfig = false;
    public static boolean waitingCallback = false;
    public static String placement = null;
    public static BottomBootstrapDialog.OnResumeCallBackListener listener = null;
    public static Fragment weexFragment = null;
    public static boolean intoQueue = false;
    public static HomeDialogQueue.DialogQueueShowChecker checker = null;
    public static JSONObject adsData = null;

    /**
     * hasFloatImageConfig is left as is, so it survives every reset.
     */
    public static void reset(){
        BottomBootstrapData.waitingCallback = false;
        BottomBootstrapData.placement = null;
        BottomBootstrapData.listener = null;
        BottomBootstrapData.weexFragment = null;
        BottomBootstrapData.intoQueue = false;
        BottomBootstrapData.checker = null;
        BottomBootstrapData.adsData = null;
    }

}
