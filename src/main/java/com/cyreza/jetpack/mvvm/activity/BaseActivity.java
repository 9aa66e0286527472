/*
 * Base for the app's activities. Each subclass must say how its loading dialog is shown and
 * hidden, and it inherits two helpers: one closes the soft keyboard and one puts text on the
 * clipboard.
 */
package com.cyreza.jetpack.mvvm.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cyreza.jetpack.common.utils.ToastKit;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract void showLoadingDialog();

    protected abstract void hideLoadingDialog();

    protected void hideKeyboard() {
        // The keyboard is closed through the focused view's window token; when no view has focus
        // there is no token and nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Puts text on the clipboard and shows toast; an empty text copies nothing.
     */
    protected void copyToClipboard(String text, String toast) {
        // A null text also returns here, so no toast appears.
        if (TextUtils.isEmpty(text)) return;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastKit.showToast(this, toast);
    }
}
