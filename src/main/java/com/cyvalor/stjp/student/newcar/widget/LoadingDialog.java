/*
 * Holds at most one QMUI loading tip dialog at a time.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * "加载中" tip dialog: showLoading creates and shows it for the given screen, dismissLoading
 * closes it.
 */
public class LoadingDialog {

    private QMUITipDialog tipDialog;

    public void showLoading(Context context) {
        // Any dialog already held is closed first, so repeated calls never leave an earlier one on
        // screen.
        dismissLoading();
        tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        tipDialog.show();
    }

    public void dismissLoading() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Cleared even when it was not showing, so dismissLoading can be called any number of
        // times.
        tipDialog = null;
    }
}
