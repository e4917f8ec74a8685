package com.dravero.youxiaobang.common.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a request runs; showing again replaces the one before.
 */
public class DialogMaker {
    private static ProgressDialog progressDialog = null;

    /**
     * 显示不可取消的进度框
     */
    public static Dialog showNotCancelProgressDialog(Context context, String message) {
        return showProgressDialog(context, message, false);
    }

    /**
     * 显示可取消的进度框
     */
    public static Dialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, message, true);
    }

    private static Dialog showProgressDialog(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        try {
            progressDialog.show();
        } catch (Exception e) {
            // the window of a finishing activity can no longer show a dialog
        }
        return progressDialog;
    }

    /**
     * 关闭进度框，没有显示时不做处理
     */
    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // the activity that showed it is already gone
        }
        progressDialog = null;
    }
}
