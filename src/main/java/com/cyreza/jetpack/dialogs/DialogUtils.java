/*
 * Static entry points for showing and dismissing dialogs built by NormalDialog.Builder,
 * AlertDialog and PopupDialog, each given a string id. dismissDialog() closes whatever dialog
 * DialogRepository returns for DEFAULT_DIALOG_ID. Touch blocking shows a full-screen, uncancelable
 * dialog under DISABLE_TOUCH_DIALOG_ID, and enableTouch dismisses it by that id, so the two calls
 * pair up. Every NormalDialog helper except disableTouch does nothing unless the context is an
 * Activity that is not finishing.
 */
package com.cyreza.jetpack.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Dialog 工具类
 */
public final class DialogUtils {

    /**
     * Id given to dialogs from the helpers that take no id; dismissDialog() looks up this id.
     */
    public static final String DEFAULT_DIALOG_ID = "__DEFAULT_DIALOG_ID__";
    /**
     * Id used only by the disableTouch overlay and looked up again by enableTouch.
     */
    public static final String DISABLE_TOUCH_DIALOG_ID = "DISABLE_TOUCH_DIALOG_ID";

    public static void showDialog(final Context context, final View view) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            new NormalDialog.Builder(context, view).setDialogId(DEFAULT_DIALOG_ID).build().show();
        }
    }

    /**
     * This check repeats the one in the four-argument overload, which is called with canCancel
     * true so an outside touch dismisses the dialog.
     */
    public static void showDialog(final Context context, final View view, final String dialogId) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            DialogUtils.showDialog(context, view, dialogId, true);
        }
    }

    /**
     * The dialog closes neither on an outside touch nor on back, so it stays until code dismisses
     * it. Nothing is shown unless the context is an Activity that is not finishing.
     */
    public static void showNoCancelDialog(final Context context, final View view) {
        NormalDialog dialog;
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog = new NormalDialog.Builder(context, view).setDialogId(DEFAULT_DIALOG_ID).setTouchOutsideDismiss(false).build();
        } else {
            return;
        }
        // setCancelable(false) stops back and outside cancel at the dialog level. The key listener
        // below returns false for every key except back, so those keys keep their default
        // handling.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back key so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if(context instanceof Activity) {
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Like the three-argument overload, this shows nothing unless the context is an Activity that
     * is not finishing. canCancel only controls dismissal on an outside touch.
     */
    public static void showDialog(Context context, View view, String dialogId, boolean canCancel) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            new NormalDialog.Builder(context, view).setDialogId(dialogId)
                    .setTouchOutsideDismiss(canCancel)
                    .build().show();
        }
    }

    public static void showDialog(Context context, View view, String dialogId, NormalDialog.OnDialogDismissListener listener) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            new NormalDialog.Builder(context, view).setDialogId(dialogId)
                    .setOnDialogDismissListener(listener)
                    .build().show();
        }
    }

    public static void showDialog(Context context, final View view, final int animationResId) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            new NormalDialog.Builder(context, view).setDialogId(DEFAULT_DIALOG_ID)
                    .setDialogAnimationId(animationResId)
                    .build().show();
        }
    }

    /**
     * position is a gravity value passed to Window.setGravity, for example Gravity.BOTTOM. The x
     * and y offsets are zeroed so the window sits right at that edge, and it fills the screen
     * width while wrapping its height. These window changes are made after build and before show.
     */
    public static void showDialogPosition(Context context, View view, int position) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            Dialog dialog = new NormalDialog.Builder(context, view).setDialogId(DEFAULT_DIALOG_ID).build();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(position);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                lp.y = 0;
                window.setAttributes(lp);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
        }
    }

    /**
     * Returns a dialog that is not yet shown, or null when the context is not a live Activity, so
     * callers must check for null.
     */
    public static Dialog getDialog(Context context, View view) {
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            return new NormalDialog.Builder(context, view).setDialogId(DEFAULT_DIALOG_ID)
                    .build();
        }
        return null;
    }

    /**
     * Unlike the NormalDialog helpers, the alert and popup helpers below skip the Activity check
     * and use whatever context is given.
     */
    public static void showAlertDialog(final Context context, final String title, final String message) {
        new AlertDialog(context, DEFAULT_DIALOG_ID, title, message, null).build().show();
    }

    public static void showAlertDialog(final Context context, final String title, final String message, AlertDialog.OnClickAlertOkListener oklistener) {
        new AlertDialog(context, DEFAULT_DIALOG_ID, title, message, oklistener).build().show();
    }

    public static void showAlertDialog(final Context context, final String title, final String message, String buttonMsg, AlertDialog.OnClickAlertOkListener oklistener) {
        new AlertDialog(context, DEFAULT_DIALOG_ID, title, message, buttonMsg, oklistener).build().show();
    }

    public static void showPopupDialog(Context context, View view, View dropView, boolean dropDown) {
        new PopupDialog(context, DEFAULT_DIALOG_ID, view, dropView, dropDown).build().show();
    }

    public static void disableTouch(Context context) {
        disableTouch(context, Color.TRANSPARENT);
    }

    /**
     * A plain View filled with backgroundColor becomes the full-screen content; with
     * Color.TRANSPARENT the screen looks unchanged while the dialog covers it. Back and outside
     * touch cannot close it, so it stays until it is dismissed by its id, as enableTouch does.
     */
    public static void disableTouch(Context context, int backgroundColor) {
        View view = new View(context);
        view.setBackgroundColor(backgroundColor);
        new NormalDialog.Builder(context, view).setDialogId(DISABLE_TOUCH_DIALOG_ID)
                .setFullDialog(true)
                .setTouchOutsideDismiss(false)
                .setNoBackground(true)
                .setCancelable(false)
                .build().show();
    }

    public static void enableTouch(Context context) {
        dismissDialog(DISABLE_TOUCH_DIALOG_ID);
    }

    public static void dismissDialog() {
        DialogUtils.dismissDialog(DEFAULT_DIALOG_ID);
    }

    /**
     * Does nothing when no dialog is found for the id, so an unknown id or a second dismiss has no
     * effect.
     */
    public static void dismissDialog(String dialogID) {
        IDialog dialog = DialogRepository.getInstance().getDialogById(dialogID);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Context context) {
        DialogRepository.getInstance().releaseDialogOnActivityDestoryed(context);
    }

    /**
     * A view with a parent cannot be added to a dialog, so it is detached first; null returns at
     * once.
     */
    public static void clearParent(View cView) {
        if (cView == null) {
            return;
        }
        ViewParent parent = cView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(cView);
        }
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen bounds, with every
     * edge excluded. Example: a 50x40 view at (100, 200) spans x 100..150 and y 200..240, so (120,
     * 220) is inside but (100, 220) is not.
     */
    public static boolean isTouchView(MotionEvent event, @NonNull View view) {
        int[] location = {0, 0};
        view.getLocationOnScreen(location);
        int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
        return event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom;
    }

}
