/*
 * Contract for dialogs that can be shown, dismissed, and identified by id and context.
 */
package com.cyreza.jetpack.dialogs;

import android.content.Context;

/**
 * 用来声明 Dialog 的基本操作
 */
public interface IDialog {

    void show();

    void dismiss();

    String getDialogId();

    Context getDialogContext();
}
