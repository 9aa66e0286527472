/*
 * A loading spinner shown as a DialogFragment that cannot be cancelled. It is retained across
 * configuration changes, blocks back and outside touch, and tints its progress bar with white. Its
 * show overloads go through a fragment's child manager or an activity's support manager and ignore
 * the IllegalStateException that show can throw.
 */
package com.cyreza.jetpack.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qqc.jetpack.R;

/**
 * 加载中对话框 UI
 */
public class LoadingDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_ActivityDialogStyle);
        // Retaining the instance means the same fragment object is kept when the activity is
        // recreated, instead of a new one being built.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_loading, container, false);
        ContentLoadingProgressBar loadingProgressBar = rootView.findViewById(R.id.loadingDialog);
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        return rootView;
    }

    public void show(Fragment fragment) {
        show(fragment, null);
    }

    /**
     * A null fragment shows nothing. Using the child fragment manager ties the dialog to that
     * fragment's lifecycle. If show throws IllegalStateException, which can happen after state is
     * saved, the dialog is not shown and the caller gets no error.
     */
    public void show(@Nullable Fragment fragment, String tag) {
        if (fragment == null) return;
        try {
            super.show(fragment.getChildFragmentManager(), tag);
        } catch (IllegalStateException e) {

        }
    }

    public void show(FragmentActivity activity) {
        show(activity, null);
    }

    /**
     * Same as the fragment overload but through the activity's support fragment manager, with no
     * null check on activity.
     */
    public void show(FragmentActivity activity, String tag) {
        try {
            super.show(activity.getSupportFragmentManager(), tag);
        } catch (IllegalStateException e) {

        }
    }

}
