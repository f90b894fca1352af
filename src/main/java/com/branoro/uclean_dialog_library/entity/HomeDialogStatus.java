/*
 * States HomeDialogQueue tracks for each dialog type while polling.
 */
package com.branoro.uclean_dialog_library.entity;

public enum HomeDialogStatus {
    None,
    Init,
    Shown,
    Closed,
    Disabled
}
