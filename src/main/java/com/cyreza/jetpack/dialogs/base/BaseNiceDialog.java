/*
 * A DialogFragment base whose content comes from the layout id a subclass returns, or from a view
 * the subclass builds when that id is 0. The content view is handed to the subclass's convertView
 * through a ViewHolder. Fluent setters store size, margin, dim, position, cancel and animation
 * settings, which initParams writes to the dialog window on each onStart. These settings and the
 * back-press listener are saved to and restored from the instance-state Bundle. The back key is
 * routed to an optional listener.
 */
package com.cyreza.jetpack.dialogs.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyreza.jetpack.common.utils.Kits;
import com.qqc.jetpack.R;

/**
 * abstract base nice dialog class
 */
public abstract class BaseNiceDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; a key changed in one place and not
     * the other drops that value on restore.
     */
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";
    private static final String ABOVE_SOFT_KEY_BOARD = "above_soft_keyboard";
    private static final String LEFT = "left";
    private static final String TOP = "top";
    /**
     * 0 means the view from getLayoutView is used instead of inflating a layout.
     */
    protected int layoutId;
    /**
     * Margin in dp, used only when width is 0, where it is taken off both sides of the screen
     * width.
     */
    private int margin;
    private int width;
    /**
     * Width: 0 means screen width minus margins, -1 means wrap content, and any other value is in
     * dp. Height: 0 means wrap content, and any other value is in dp.
     */
    private int height;
    /**
     * Window x and y offsets, applied only when showAboveSoftKeyBoard is set and showBottom is
     * not.
     */
    private int left;
    private int top;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean showAboveSoftKeyBoard;
    private boolean outCancel = true;
    /**
     * With showBottom set, a value of 0 is replaced by R.style.DefaultAnimation in initParams.
     */
    private int animStyle;
    protected View contentView;
    private OnBackPressedListener mBackPressedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before the dialog is created, so the no-title style and the NiceDialog theme
        // apply to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
        this.layoutId = intLayoutId();
        if (this.layoutId == 0) {
            // Taken once per onCreate; onCreateView returns this same view when no layout id is
            // set.
            contentView = getLayoutView();
        }

        // On recreation the fields start at their defaults, so every setting is read back here.
        // The saved layoutId replaces the one just fetched from intLayoutId.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            showAboveSoftKeyBoard = savedInstanceState.getBoolean(ABOVE_SOFT_KEY_BOARD);
            left = savedInstanceState.getInt(LEFT);
            top = savedInstanceState.getInt(TOP);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
            // A null listener is saved as null and restored as null, and the cast accepts that.
            mBackPressedListener = (OnBackPressedListener) savedInstanceState.getParcelable("backListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.layoutId != 0) {
            // attachToRoot is false because the fragment returns the view, and DialogFragment
            // attaches it itself.
            contentView = inflater.inflate(this.layoutId, container, false);
        }
        convertView(ViewHolder.create(contentView), this);
        return contentView;
    }

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start, once the dialog's window exists, so setters called earlier take
        // effect on the next start.
        initParams();
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is released with the view. Its saved copy is whatever the field held when
        // onSaveInstanceState ran.
        mBackPressedListener = null;
        //resolve memory leak
        flushStackLocalLeaks(Looper.getMainLooper());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(ABOVE_SOFT_KEY_BOARD, showAboveSoftKeyBoard);
        outState.putInt(LEFT, left);
        outState.putInt(TOP, top);
        outState.putBoolean(CANCEL, outCancel);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
        outState.putParcelable("backListener", mBackPressedListener);
    }

    private void initParams() {
        // showBottom takes precedence: it sets bottom gravity and skips the x/y offsets.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    animStyle = R.style.DefaultAnimation;
                }
            } else {
                if (showAboveSoftKeyBoard) {
                    params.x = left;
                    params.y = top;
                }
            }

            // Returning here skips sizing, the animation, setAttributes and setCancelable.
            if (getLifecycleActivity() == null) {
                return;
            }

            if (width == 0) {
                // For example, a screen 1080 px wide with a margin that dpToPxInt turns into 48 px
                // gives 1080 - 96 = 984 px.
                params.width = Kits.Device.getScreenWidth(getLifecycleActivity()) - Kits.Dimens.dpToPxInt
                        (getLifecycleActivity(), margin) * 2;
            } else if (width == -1) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = Kits.Dimens.dpToPxInt(getLifecycleActivity(), width);
            }
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = Kits.Dimens.dpToPxInt(getLifecycleActivity(), height);
            }
            // When animStyle is still 0, as it is when showBottom is off and no style was set, 0
            // is passed here.
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }

        // Applies the outCancel flag to the fragment, which controls whether the dialog can be
        // cancelled.
        setCancelable(outCancel);
    }

    /**
     * Setters return this so calls can be chained before show(). Values set later take effect on
     * the next onStart.
     */
    public BaseNiceDialog setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.mBackPressedListener = onBackPressedListener;
        return this;
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseNiceDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog setShowAboveSoftKeyBoard(boolean showAboveSoftKeyBoard, int left, int top) {
        this.showAboveSoftKeyBoard = showAboveSoftKeyBoard;
        this.left = left;
        this.top = top;
        return this;
    }

    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // The transaction is begun before any removal, but its contents are only added after the
        // separate remove has run.
        FragmentTransaction ft = manager.beginTransaction();
        if (this.isAdded()) {
            // Removed in a transaction of its own, run at once, so ft below can add it again
            // under a new tag.
            manager.beginTransaction().remove(this).commitNow();
        }

        // The tag is the current time in milliseconds, so two shows within the same millisecond
        // share a tag.
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        // Commits even after state is saved; such a commit may be lost if the activity is then
        // restored.
        ft.commitAllowingStateLoss();
        return this;
    }

    public abstract int intLayoutId();

    public abstract View getLayoutView();

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The check ignores the event action, so the listener is called for both the press and the
        // release of the back key. Returning true consumes the event, which keeps the default back
        // handling from dismissing the dialog.
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mBackPressedListener != null) {
            this.mBackPressedListener.backPressedListener(dialog, keyCode, event);
            isConsume = true;
        }
        return isConsume;
    }

    //旧的弹窗可能引用了一个正在使用的View，该View引用了Activity，导致Activity销毁时出现内存泄露的问题，
    // (该View的Context是Activity)
    static void flushStackLocalLeaks(Looper looper) {
        // The handler is bound to the given looper, and the runnable runs on that looper's thread.
        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Registered inside the posted runnable so that myQueue() is the queue of the
                // looper passed in.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // Each time the queue goes idle, an empty message is scheduled 200 ms
                        // later. Because queueIdle returns true, the handler stays registered and
                        // the cycle repeats. Each call to flushStackLocalLeaks adds another such
                        // handler.
                        handler.sendMessageDelayed(handler.obtainMessage(), 200);
                        return true;
                    }
                });
            }
        });
    }
}
