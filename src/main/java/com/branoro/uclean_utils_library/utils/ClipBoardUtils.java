/*
 * Reads and clears the system clipboard, but only while the user has not opted out. The opt-out is
 * the boolean key clipboardNotAllowed in the CLIPBOARD preferences, read through
 * SharedPreferencesUtils. Both methods swallow every exception, so a failure shows up only as a
 * null read or a clear that did nothing.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * 操作系统剪切板
 */
public class ClipBoardUtils {

    private static volatile ClipBoardUtils clipBoardUtils;

    public static ClipBoardUtils getInstance() {
        if (clipBoardUtils == null) {
            synchronized (ClipBoardUtils.class) {
                if (clipBoardUtils == null) {
                    clipBoardUtils = new ClipBoardUtils();
                }
            }
        }
        return clipBoardUtils;
    }

    /**
     * 获取剪切板里的内容
     *
     * @param _context 上下文
     * @return 剪切板中的文本，不可获取时返回null
     */
    public String getClipboardContent(Context _context) {
        try {

            // 仅仅获取用户未关闭剪贴板权限 即返回内容
            Boolean stopGotClipboard = false;
            // The flag is the negation of the opt-out, so true here means access is allowed. What
            // a missing key reads as is decided inside SharedPreferencesUtils.
            stopGotClipboard = !new SharedPreferencesUtils(_context, "CLIPBOARD")
                    .getBoolean("clipboardNotAllowed");
            if (stopGotClipboard) {

                ClipboardManager clipboardManager = (ClipboardManager) _context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != clipboardManager) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    // Only the first clip item is used.
                    if (null != clipData && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        // Raw text must exist and be under 1024 characters. Example: a copied
                        // 2000-character text returns null, and an item with no text is skipped
                        // before coerceToText runs.
                        if (null != item && item.getText() != null && item.getText().length() < 1024) {
                            CharSequence charSequence = item.coerceToText(_context);
                            if (null != charSequence) {
                                return charSequence.toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        // Null covers the opt-out, an empty or non-text clipboard, text that is too long, and any
        // caught exception.
        return null;
    }

    /**
     * 清空剪切板
     *
     * @param _context 上下文
     */
    public void clearClipboard(Context _context) {
        try {
            Boolean stopGotClipboard = false;

            // 判断 用户未关闭剪贴板权限 即清空剪贴板内容
            stopGotClipboard = !new SharedPreferencesUtils(_context,
                    "CLIPBOARD").getBoolean("clipboardNotAllowed");
            if (stopGotClipboard) {

                ClipboardManager clipboardManager = (ClipboardManager) _context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != clipboardManager) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (null != clipData) {
                        clipboardManager.setPrimaryClip(clipData);//设置内容
                    }

                    // clearPrimaryClip exists from API 28 on; older versions clear by setting null
                    // text through setText.
                    if (Build.VERSION.SDK_INT >= 28) {
                        clipboardManager.clearPrimaryClip();
                    } else {
                        clipboardManager.setText(null);
                    }
                }

            }
        } catch (Exception ex) {

        }
    }
}
