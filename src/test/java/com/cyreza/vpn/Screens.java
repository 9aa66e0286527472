/*
 * Reads what a screen shows, for assertions in tests. toast() gives the text of Robolectric's
 * latest toast, or null when no toast has been shown yet. withText walks a view tree and returns
 * the TextViews whose text equals a given string.
 */
package com.cyreza.vpn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

/** What the screen tests read off a screen: the latest toast's text and the views showing a text. */
public final class Screens {
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.qqc.jetpack.R.id.toastMessageTV)).getText().toString();
    }

    /** The text views (not edit fields) under view that show text. */
    public static List<TextView> withText(View view, String text) {
        List<TextView> found = new ArrayList<>();
        // EditText extends TextView, so fields have to be excluded by name here. contentEquals
        // compares the characters only, so a Spanned text matches its plain string.
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        // This is a depth-first, pre-order walk, so a parent comes before its children in the
        // result. A leaf that does not match gives an empty list.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }
}
