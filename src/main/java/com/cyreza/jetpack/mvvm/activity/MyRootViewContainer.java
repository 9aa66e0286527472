/*
 * A RelativeLayout that overlays full-size loading and error views on top of a page's content. The
 * overlay views are inflated once in onFinishInflate and then added or removed as children; each
 * show method checks whether its view is already a child so repeated calls don't add it twice, and
 * the dismiss methods simply remove it. The error view's retry button forwards to whatever
 * callback the last shown default error view registered.
 */
package com.cyreza.jetpack.mvvm.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qqc.jetpack.R;

public class MyRootViewContainer extends RelativeLayout {
    private View loadingView;
    private View errorView;
    private boolean useAnimationLoading = true;

    private Button retryBtn;
    private TextView loadingMsgTV;
    private TextView errorMsgTV;
    private ErrorViewRetryCallback retryCallback;

    public MyRootViewContainer(Context context) {
        super(context);
    }

    public MyRootViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRootViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both overlay views are inflated without a parent and kept detached until a show method
        // adds them.
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_page_error, null, false);
        retryBtn = errorView.findViewById(R.id.retryBtn);
        errorMsgTV = errorView.findViewById(R.id.errorMsgTV);
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryCallback != null) {
                    retryCallback.onRetryClicked();
                }
            }
        });
        // useAnimationLoading picks a GIF loading layout loaded through Glide or a plain layout
        // with a message text; only the plain layout sets loadingMsgTV.
        if (useAnimationLoading) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_animation, null, false);
            ImageView loadingAnimationIV = loadingView.findViewById(R.id.loadingAnimationIV);
            Glide.with(getContext()).asGif().load(R.drawable.loading_animation).into(loadingAnimationIV);
        } else {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading, null, false);
            loadingMsgTV = loadingView.findViewById(R.id.loading_message);
        }
    }

    /**
     * 加载msg说明
     */
    public void showDefaultLoading(String msg) {
        if (isTargetViewExist(loadingView)) return;
        // loadingMsgTV is null for the GIF layout, so the message is applied only with the plain
        // layout and only when it is non-empty.
        if (!TextUtils.isEmpty(msg) && loadingMsgTV != null) {
            loadingMsgTV.setText(msg);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT sizes make the view fill the container.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(loadingView, params);
    }

    public void dismissLoading() {
        // Removing a view that isn't a child does nothing, so hiding when nothing is shown changes
        // nothing.
        removeView(loadingView);
    }

    public void showCustomLoading(View customView) {
        if (customView == null) return;
        addView(customView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showCustomPageErrorView(View customView, String msg) {
        if (customView == null) return;
        if (isTargetViewExist(customView)) return;
        addView(customView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    public void showDefaultPageErrorViewRetryBtn(boolean displayRetryBtn, String message, ErrorViewRetryCallback callback) {
        // When the error view is already showing, this returns before updating the button,
        // callback or message, so the first call's settings stay until dismissPageErrorView.
        if (isTargetViewExist(errorView)) return;
        retryBtn.setVisibility(displayRetryBtn ? View.VISIBLE : View.GONE);
        this.retryCallback = callback;
        if (!TextUtils.isEmpty(message) && this.errorMsgTV != null) {
            this.errorMsgTV.setText(message);
        }
        addView(errorView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Compares by identity against direct children only; addView would throw for a view that
     * already has a parent.
     */
    private boolean isTargetViewExist(View pendingAddView) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == pendingAddView) {
                return true;
            }
        }
        return false;
    }


    public void dismissPageErrorView() {
        removeView(errorView);
    }

    public interface ErrorViewRetryCallback {
        void onRetryClicked();
    }
}
