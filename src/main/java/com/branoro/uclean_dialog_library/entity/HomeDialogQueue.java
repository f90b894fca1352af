/*
 * Shows the home screen's dialogs one at a time in HomeDialogType order. Each type has a status
 * and an optional runner: owning code registers with init, then reports show, close, skip or
 * disable. waitNextDialog points a cursor at a type and polls its status every 300 ms on a Timer;
 * when the runner can show, it is posted to the Handler given to start, and close on a shown
 * dialog moves the cursor on. All state is guarded by the instance lock, which the timer task also
 * takes.
 */
package com.branoro.uclean_dialog_library.entity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branoro.uclean_net_library.UjingLogUtils;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HomeDialogQueue {

    private final String TAG = "DialogQueue";

    private static volatile HomeDialogQueue dialogQueue;

    /**
     * The constructor refills both maps with every type in enum order, with no runner and status
     * None.
     */
    private LinkedHashMap<HomeDialogType, DialogQueueRunner> dialogMap = new LinkedHashMap<>();
    private LinkedHashMap<HomeDialogType, HomeDialogStatus> dialogStatusMap = new LinkedHashMap<>();
    private HomeDialogType cursor = HomeDialogType.AppUpdate;
    private Handler dialogShowHandler;
    private Timer timer;
    private int times = 0;

    public HomeDialogQueue() {
        dialogMap = new LinkedHashMap<>();
        dialogStatusMap = new LinkedHashMap<>();
        for (HomeDialogType item : HomeDialogType.values()) {
            dialogMap.put(item, null);
            dialogStatusMap.put(item, HomeDialogStatus.None);
        }
    }

    public interface DialogQueueRunner {
        boolean canShow();

        void showDialog();

        void skip();

        Activity getInitialActivity();
    }

    public interface DialogQueueShowChecker {
        boolean canShow();
    }

    /**
     * Double-checked locking on a volatile field; stop nulls the field, so the next call builds a
     * fresh queue with every status back to None.
     */
    public static HomeDialogQueue getInstance() {
        if (dialogQueue == null) {
            synchronized (HomeDialogQueue.class) {
                if (dialogQueue == null) {
                    dialogQueue = new HomeDialogQueue();
                }
            }
        }
        return dialogQueue;
    }

    public synchronized void start(Handler handler) {
        dialogShowHandler = handler;
        waitNextDialog(HomeDialogType.AppUpdate);
    }

    public synchronized void startFrom(HomeDialogType dialogType, Handler handler) {
        dialogShowHandler = handler;
        waitNextDialog(dialogType);
    }

    private synchronized void waitNextDialog(HomeDialogType dialogType) {
        Log.d(TAG, "waitNextDialog: " + dialogType);

        // A null type means the cursor ran past the last type, so the queue ends without
        // scheduling.
        if (dialogType == null) return;

        cursor = dialogType;

        if (timer == null) {
            timer = new Timer();
        }
        times = 0;
        // First poll after 1 ms, then every 300 ms; 20 polls of a None status take about 5.7 s (1
        // + 19 × 300 ms) before the type is given up.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (HomeDialogQueue.this) {
                times++;

                Log.d(TAG, "waitNextDialog: " + cursor + "  times: " + times);
                HomeDialogStatus status = dialogStatusMap.get(cursor);
                HomeDialogType nextType = getNextDialogType(cursor);
                Log.d(TAG, "dialogStatusMap: " + status);
                DialogQueueRunner runner = dialogMap.get(cursor);
                if (status == HomeDialogStatus.None) {
                    if (times >= 20) {
                        UjingLogUtils.getInstance().trackDebug("首页弹框6秒还未被注册", "dialog", cursor);
                        // The timer is cancelled and nulled before moving on, because a cancelled
                        // Timer rejects new tasks and waitNextDialog must create a fresh one.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        waitNextDialog(nextType);
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // A Closed status reaches this else branch too: the timer stops but no branch
                    // advances the cursor.
                    if (status == HomeDialogStatus.Init) {
                        if (runner != null) {
                            // The handler receives what = 1 with the runner as obj on its own
                            // thread; polling has stopped, so the status stays Init until show is
                            // called.
                            if (runner.canShow() && dialogShowHandler != null) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = runner;
                                dialogShowHandler.sendMessage(message);
                            } else {
                                skip(cursor);
                                waitNextDialog(nextType);
                            }
                        } else {
                            waitNextDialog(nextType);
                        }
                    } else if (status == HomeDialogStatus.Shown) {
                        // 已展示，等待 close() 继续队列
                    } else if (status == HomeDialogStatus.Disabled) {
                        waitNextDialog(nextType);
                    }
                }
                }
            }
        }, 1, 300);
    }

    /**
     * Returns the type declared after the given one, or null for the last; for example Coupon
     * gives RedPacketBag and PluginAd gives null.
     */
    private HomeDialogType getNextDialogType(HomeDialogType type) {
        if (type != HomeDialogType.values()[HomeDialogType.values().length - 1]) {
            return HomeDialogType.values()[type.ordinal() + 1];
        }
        return null;
    }



    /**
     * With the runner removed a later poll reads null for it, and the None status makes the queue
     * wait for a new init or give up after 20 polls.
     */
    public synchronized void clear(HomeDialogType dialogType) {
        Log.d(TAG, "clear: " + dialogType);
        dialogStatusMap.put(dialogType, HomeDialogStatus.None);
        dialogMap.remove(dialogType);
    }

    public synchronized void init(HomeDialogType dialogType, DialogQueueRunner runner) {
        Log.d(TAG, "init: " + dialogType);
        dialogStatusMap.put(dialogType, HomeDialogStatus.Init);
        dialogMap.put(dialogType, runner);
    }

    /**
     * The tracking event is sent in every case, but the status turns Shown only while the type
     * still has a map entry; after clear or disable removed it, the status is left as is.
     */
    public synchronized void show(HomeDialogType dialogType) {
        UjingLogUtils.getInstance().trackEvent(HomeDialogUtils.getInstance().getHomeDialogName(dialogType) + "-展出");
        if (dialogMap.containsKey(dialogType)) {
            dialogStatusMap.put(dialogType, HomeDialogStatus.Shown);
        }
    }

    public synchronized void skip(HomeDialogType dialogType) {
        Log.d(TAG, "skip: " + dialogType);
        dialogStatusMap.put(dialogType, HomeDialogStatus.Disabled);
    }

    /**
     * Advances from the type after the closed one, not from the cursor, so closing a type other
     * than the current one restarts the scan there.
     */
    public synchronized void close(HomeDialogType dialogType) {
        UjingLogUtils.getInstance().trackEvent(HomeDialogUtils.getInstance().getHomeDialogName(dialogType) + "-关闭");
        Log.d(TAG, "close: " + dialogType);
        dialogStatusMap.put(dialogType, HomeDialogStatus.Closed);
        waitNextDialog(getNextDialogType(dialogType));
    }

    public synchronized void disable(HomeDialogType dialogType) {
        dialogStatusMap.put(dialogType, HomeDialogStatus.Disabled);
        dialogMap.remove(dialogType);
    }

    public synchronized HomeDialogStatus getStatus(HomeDialogType dialogType) {
        return dialogStatusMap.get(dialogType);
    }

    /**
     * Cancels polling, drops queued handler messages and the singleton; this instance keeps its
     * maps but getInstance no longer returns it.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dialogShowHandler != null) {
            dialogShowHandler.removeCallbacksAndMessages(null);
            dialogShowHandler = null;
        }
        dialogQueue = null;
    }

}
