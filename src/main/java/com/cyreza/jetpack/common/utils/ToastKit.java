/*
 * Shows short toasts through one shared custom Toast, built lazily from a custom layout with the
 * application context. Later calls reuse the same toast and change its text instead of creating
 * new ones. A null context or an empty message is ignored.
 */
package com.cyreza.jetpack.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qqc.jetpack.R;

public class ToastKit {
    private static Toast sToast;
    private static long sPreviousTime;
    private static long sNextTime;
    private static String sPreviousMsg;
    private static TextView toastTV;

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // The static toast keeps the application context, not the caller's context.
            context = context.getApplicationContext();
            if (sToast == null) {
                sToast = new Toast(context);
                // Inflated with a null root, so layout params on the XML root are not applied.
                View v = LayoutInflater.from(context).inflate(R.layout.toast_layout_root, null, false);
                toastTV = v.findViewById(R.id.toastMessageTV);
                toastTV.setText(msg);
                // Placed at the bottom, offset 100 pixels upward.
                sToast.setGravity(Gravity.BOTTOM, 0, 100);
                sToast.setDuration(Toast.LENGTH_SHORT);
                sToast.setView(v);
                sToast.show();
                sPreviousTime = System.currentTimeMillis();
            } else {
                sNextTime = System.currentTimeMillis();
                // For the same text it only calls show again, and only if the clock has moved
                // since the previous time.
                if (msg.equals(sPreviousMsg)) {
                    if (sNextTime - sPreviousTime > 0L) {
                        sToast.show();
                    }
                } else {
                    sPreviousMsg = msg;
                    // A new message rewrites the shared text view, so the visible toast changes
                    // its text.
                    toastTV.setText(msg);
                    sToast.show();
                }
            }
            sPreviousTime = sNextTime;
        }
    }

    public static void showToast(Context context, int stringId) {
        // getString is called on the context before the null check in the other overload.
        showToast(context, context.getString(stringId));
    }

}
