/*
 * Declaration order is the order HomeDialogQueue offers dialogs, first to last.
 */
package com.branoro.uclean_dialog_library.entity;

public enum HomeDialogType {
    AppUpdate,
    RecordRemind,
    NotificationRemind,
    BottomBootstrap,
    Coupon,
    RedPacketBag,
    PluginAd
}
