/*
 * Binds the splash layout to a SplashPresenter and a SplashViewModel by tracking changed inputs in
 * a bit mask: 0x1 for the ad image URL LiveData, 0x2 for the presenter, 0x4 for the view model and
 * 0x8 for a full refresh. The setters and the LiveData change callback set bits and request a
 * rebind. executeBindings then copies and clears the mask under the lock and applies only the
 * parts whose bits are set. It loads the URL into the ad ImageView and attaches three click
 * listeners that forward to the presenter.
 */
package com.cyreza.vpn.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding implements com.cyreza.vpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // fragment_container is bound to no variable, but it gets slot 4 in the bindings array so
        // the constructor can hand it to the superclass.
        sViewsWithIds.put(R.id.fragment_container, 4);
    }

    // views
    @NonNull
    private final android.widget.Button mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * The mask starts with all bits set, but the constructor's invalidateAll call replaces it with
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                     @NonNull android.view.View root) {
        // 5 is the size of the bindings array: slots 0 to 3 hold the tagged views and slot 4 holds
        // fragment_container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                      Object[] bindings) {
        // 1 is the number of observed fields: the ad URL LiveData, which is registered as field id
        // 0.
        super(bindingComponent, root, 1
                , (com.cyreza.jetpack.mvvm.activity.MyRootViewContainer) bindings[0]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
        );
        // Each view's binding tag is cleared once the views are mapped into the bindings array.
        this.dataPageContainer.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.skipTV.setTag(null);
        this.splashAdsIV.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.cyreza.vpn.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.cyreza.vpn.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.cyreza.vpn.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The mask is assigned rather than ORed. 0x8 alone reaches both the listener block
            // (0x8) and the image block (0xd contains 0x8).
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.cyreza.vpn.ui.home.splash.SplashActivity.SplashPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.cyreza.vpn.ui.home.splash.SplashViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.cyreza.vpn.ui.home.splash.SplashActivity.SplashPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // 0x2 is in neither 0xd nor 0x8, so a new presenter updates no views. Click callbacks
            // read mPresenter when a click happens, so the new presenter still takes effect.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.cyreza.vpn.ui.home.splash.SplashViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 falls inside 0xd, so a new view model makes the next pass read its LiveData
            // again and move the observer to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAdsImgUrlLd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAdsImgUrlLd(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAdsImgUrlLd, int fieldId) {
        // Only a BR._all change marks the URL dirty, which is how a LiveData value change is
        // reported here. Any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyreza.vpn.ui.home.splash.SplashActivity.SplashPresenter presenter = mPresenter;
        com.cyreza.vpn.ui.home.splash.SplashViewModel viewModel = mViewModel;
        java.lang.String viewModelAdsImgUrlLdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAdsImgUrlLd = null;

        // 0xd is 0x1, 0x4 and 0x8 combined. For example, after setViewModel the mask is 0x4: 0x4 &
        // 0xd is nonzero, so the URL is read again, while 0x4 & 0x8 is zero, so the listeners are
        // not reset.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.adsImgUrlLd
                    viewModelAdsImgUrlLd = viewModel.getAdsImgUrlLd();
                }
                // Registering null when there is no view model drops any earlier observer, so the
                // old view model's LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelAdsImgUrlLd);


                if (viewModelAdsImgUrlLd != null) {
                    // read viewModel.adsImgUrlLd.getValue()
                    viewModelAdsImgUrlLdGetValue = viewModelAdsImgUrlLd.getValue();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listeners are fixed objects built in the constructor, so they are attached only
            // on a full refresh.
            this.mboundView3.setOnClickListener(mCallback4);
            this.skipTV.setOnClickListener(mCallback3);
            this.splashAdsIV.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.cyreza.jetpack.mvvm.databinding.BindingUtil.bindImageUrl(this.splashAdsIV, viewModelAdsImgUrlLdGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each branch reads mPresenter at click time and does nothing while it is null, so clicks
        // before setPresenter are ignored.
        boolean presenterNotNull = false;
        boolean presenterNotNull1 = false;
        boolean presenterNotNull2 = false;
        com.cyreza.vpn.ui.home.splash.SplashActivity.SplashPresenter presenter;
        switch(sourceId) {
            case 2: {
                // presenter
                presenter = mPresenter;
                // presenter != null
                presenterNotNull = presenter != null;
                if (presenterNotNull) {
                    // presenter.onSkipClick()
                    presenter.onSkipClick();
                }
                break;
            }
            case 3: {
                // presenter
                presenter = mPresenter;
                // presenter != null
                presenterNotNull1 = presenter != null;
                if (presenterNotNull1) {
                    // presenter.onTestClick()
                    presenter.onTestClick();
                }
                break;
            }
            case 1: {
                // presenter
                presenter = mPresenter;
                // presenter != null
                presenterNotNull2 = presenter != null;
                if (presenterNotNull2) {
                    // presenter.onAdsClick()
                    presenter.onAdsClick();
                }
                break;
            }
        }
    }
}
