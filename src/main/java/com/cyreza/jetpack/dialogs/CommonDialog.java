/*
 * Static helpers that build NiceDialog instances with the same look: dim 0.3 and margin 24. One
 * builds a dialog from a layout id. One shows an existing view after detaching it from its parent.
 * One returns a loading dialog that is not yet shown, whose message label is filled in when its
 * view is converted.
 */
package com.cyreza.jetpack.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import com.cyreza.jetpack.dialogs.base.BaseNiceDialog;
import com.cyreza.jetpack.dialogs.base.NiceDialog;
import com.cyreza.jetpack.dialogs.base.ViewConvertListener;
import com.cyreza.jetpack.dialogs.base.ViewHolder;
import com.qqc.jetpack.R;

public class CommonDialog {
    /**
     * isCancel goes to setOutCancel; the other two builders always pass false there.
     */
    public static void showCustomDialogView(FragmentActivity activity, int layoutId, ViewConvertListener viewConvertListener, boolean isCancel){
        NiceDialog.init()
                .setLayoutId(layoutId)
                .setConvertListener(viewConvertListener)
                .setDimAmount(0.3f)
                .setMargin(24)
                .setOutCancel(isCancel)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * A view can have only one parent, so it is removed from its current ViewGroup before it
     * becomes dialog content. A view with no parent is shown as it is.
     */
    public static void showCustomDialogView(FragmentActivity activity, View view, ViewConvertListener viewConvertListener){
        if(view==null) return;
        ViewParent parent = view.getParent();
        if(parent!=null && parent instanceof ViewGroup){
            ((ViewGroup)parent).removeView(view);
        }
        NiceDialog.init()
                .setContentView(view)
                .setConvertListener(viewConvertListener)
                .setDimAmount(0.3f)
                .setMargin(24)
                .setOutCancel(false)
                .show(activity.getSupportFragmentManager());

    }

    /**
     * The caller shows the returned dialog itself. With a null or empty message the layout's own
     * loading_message text is left unchanged.
     */
    public static BaseNiceDialog getLoadingDialog(final String message){
        return NiceDialog.init()
                .setLayoutId(R.layout.view_loading)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        if(!TextUtils.isEmpty(message))holder.setText(R.id.loading_message,message);
                    }
                })
                .setMargin(24)
                .setOutCancel(false)
                .setDimAmount(0.3f);
    }
}
