/*
 * build creates the platform dialog and must precede show and dismiss, which use it. show
 * registers before displaying; both the explicit dismiss and the platform's own dismissal
 * unregister.
 */
package com.cyreza.jetpack.dialogs;

import android.content.Context;

/**
 * A title, a message and one button, registered in {@link DialogRepository} under its id while shown.
 */
public class AlertDialog implements IDialog {

    private final Context context;
    private final String dialogId;
    private final String title;
    private final String message;
    private final String buttonMsg;
    private final OnClickAlertOkListener okListener;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context, String dialogId, String title, String message, OnClickAlertOkListener okListener) {
        // The button label defaults to the platform's OK string.
        this(context, dialogId, title, message, context.getString(android.R.string.ok), okListener);
    }

    public AlertDialog(Context context, String dialogId, String title, String message, String buttonMsg, OnClickAlertOkListener okListener) {
        this.context = context;
        this.dialogId = dialogId;
        this.title = title;
        this.message = message;
        this.buttonMsg = buttonMsg;
        this.okListener = okListener;
    }

    public AlertDialog build() {
        dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonMsg, (d, which) -> {
                    // A null listener just closes: the platform dismisses after a button click.
                    if (okListener != null) {
                        okListener.onClickOk();
                    }
                })
                .create();
        // Catches dismissals that bypass dismiss(), such as the button or the back key, so the
        // repository never keeps a closed dialog.
        dialog.setOnDismissListener(d -> DialogRepository.getInstance().removeDialog(this));
        return this;
    }

    @Override
    public void show() {
        DialogRepository.getInstance().addDialog(this);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // The dismiss listener then calls removeDialog again, which does nothing since the entry
        // is already gone.
        DialogRepository.getInstance().removeDialog(this);
        dialog.dismiss();
    }

    @Override
    public String getDialogId() {
        return dialogId;
    }

    @Override
    public Context getDialogContext() {
        return context;
    }

    public interface OnClickAlertOkListener {
        void onClickOk();
    }
}
