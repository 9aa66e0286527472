/*
 * The private constructor applies the Builder's settings to the dialog and its window, so
 * everything is fixed at build(). show and dismiss keep DialogRepository in step; back key and
 * outside touch cancel through dismiss, so they unregister too. The dismiss listener runs only
 * when a showing dialog closes, including when the repository replaces it with another of the same
 * id.
 */
package com.cyreza.jetpack.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing a given view, registered in {@link DialogRepository} under its id while shown.
 */
public class NormalDialog extends Dialog implements IDialog {

    private final Context context;
    private final String dialogId;
    private final OnDialogDismissListener dismissListener;

    private NormalDialog(Builder builder) {
        super(builder.context);
        context = builder.context;
        dialogId = builder.dialogId;
        dismissListener = builder.dismissListener;
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogUtils.clearParent(builder.view);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.touchOutsideDismiss);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        if (window != null) {
            // 0 keeps the default window animation.
            if (builder.animationId != 0) {
                window.setWindowAnimations(builder.animationId);
            }
            if (builder.fullDialog) {
                // Fills the screen; otherwise the window keeps its default size.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            if (builder.noBackground) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Transparent background and no dimming, so only the view shows.
                window.setDimAmount(0f);
            }
        }
    }

    @Override
    public void show() {
        // Registering first dismisses any dialog already shown under this id.
        DialogRepository.getInstance().addDialog(this);
        super.show();
    }

    @Override
    public void dismiss() {
        DialogRepository.getInstance().removeDialog(this);
        // isShowing makes a second dismiss, or one on a never-shown dialog, skip the listener.
        if (isShowing() && dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
        super.dismiss();
    }

    @Override
    public String getDialogId() {
        return dialogId;
    }

    @Override
    public Context getDialogContext() {
        return context;
    }

    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    public static class Builder {
        private final Context context;
        private final View view;
        /**
         * null unless set; all dialogs with a null id share one repository slot.
         */
        private String dialogId;
        /**
         * Both default to true: outside touch and back key close the dialog.
         */
        private boolean touchOutsideDismiss = true;
        private boolean cancelable = true;
        private boolean fullDialog;
        private boolean noBackground;
        private int animationId;
        private OnDialogDismissListener dismissListener;

        /**
         * The view is required and becomes the whole content.
         */
        public Builder(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        public Builder setDialogId(String dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public Builder setTouchOutsideDismiss(boolean touchOutsideDismiss) {
            this.touchOutsideDismiss = touchOutsideDismiss;
            return this;
        }

        public Builder setOnDialogDismissListener(OnDialogDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setDialogAnimationId(int animationId) {
            this.animationId = animationId;
            return this;
        }

        public Builder setFullDialog(boolean fullDialog) {
            this.fullDialog = fullDialog;
            return this;
        }

        public Builder setNoBackground(boolean noBackground) {
            this.noBackground = noBackground;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NormalDialog build() {
            return new NormalDialog(this);
        }
    }
}
