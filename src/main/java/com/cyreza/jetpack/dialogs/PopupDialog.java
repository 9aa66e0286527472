/*
 * build wraps the view in a focusable PopupWindow and must run before show or dismiss. show
 * registers first, then places the popup; every dismissal, by dismiss, back key or outside touch,
 * reaches the dismiss listener that unregisters it.
 */
package com.cyreza.jetpack.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing a view below dropView (dropDown) or above it, registered in
 * {@link DialogRepository} under its id while shown.
 */
public class PopupDialog implements IDialog {

    private final Context context;
    private final String dialogId;
    private final View view;
    private final View dropView;
    private final boolean dropDown;
    private PopupWindow popupWindow;

    public PopupDialog(Context context, String dialogId, View view, View dropView, boolean dropDown) {
        this.context = context;
        this.dialogId = dialogId;
        this.view = view;
        this.dropView = dropView;
        this.dropDown = dropDown;
    }

    public PopupDialog build() {
        DialogUtils.clearParent(view);
        // The final true makes it focusable, so the back key reaches it and closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> DialogRepository.getInstance().removeDialog(this));
        return this;
    }

    @Override
    public void show() {
        DialogRepository.getInstance().addDialog(this);
        if (dropDown) {
            popupWindow.showAsDropDown(dropView);
        } else {
            // Measured now because the view isn't laid out yet and would report height 0.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // E.g. anchor 40 and popup 120 pixels tall: yoff -160 lifts the popup from below the
            // anchor so its bottom meets the anchor's top.
            popupWindow.showAsDropDown(dropView, 0, -dropView.getHeight() - view.getMeasuredHeight());
        }
    }

    @Override
    public void dismiss() {
        // No removeDialog here: the listener set in build does it.
        popupWindow.dismiss();
    }

    @Override
    public String getDialogId() {
        return dialogId;
    }

    @Override
    public Context getDialogContext() {
        return context;
    }
}
