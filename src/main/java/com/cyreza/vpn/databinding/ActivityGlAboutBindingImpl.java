/*
 * Binds the layout's text views to two LiveData of the view model and routes eight clickable views
 * to the presenter. The constructor gathers the views into mboundViews by binding index and marks
 * everything dirty. executeBindings then re-observes whichever LiveData changed, writes its text,
 * and forwards the variables to the included header. On a full invalidate it also attaches one
 * OnClickListener per clickable view, and each listener carries a callback id that
 * _internalCallbackOnClick turns into a presenter call.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.AboutInfo;
import com.cyreza.vpn.data.bean.VersionUpdateInfo;
import com.cyreza.vpn.generated.callback.OnClickListener;
import com.cyreza.vpn.ui.home.about.AboutActivity;
import com.cyreza.vpn.ui.home.about.AboutViewModel;

/**
 * mDirtyFlags bits: 0x1 aboutInfo, 0x2 versionInfoLd, 0x4 presenter, 0x8 view model, 0x10 full
 * invalidate. Clicks 1-8 are views 2-7, 9 and 10.
 */
public class ActivityGlAboutBindingImpl extends ActivityGlAboutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Position i holds the view for callback id i + 1. Example: CLICK_VIEWS[6] is view 9, so
     * clicking it sends id 7, which calls onCheckUpdate.
     */
    private static final int[] CLICK_VIEWS = {2, 3, 4, 5, 6, 7, 9, 10};
    static {
        // Eleven binding slots, with slot 1 taken by the included header rather than by a view.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    @NonNull
    private final IncludePageHeaderBinding mboundView01;
    /**
     * Indexed like the binding slots; slot 1 stays null because the header is held as a binding.
     */
    @NonNull
    private final View[] mboundViews = new View[11];
    private long mDirtyFlags = -1L;

    public ActivityGlAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, null));
    }

    private ActivityGlAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: LiveData slots 0 and 1.
        super(bindingComponent, root, 2);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        for (int i = 0; i < bindings.length; i++) {
            // Slot 1 is a binding, not a View, so it is skipped; the root at 0 has its tag cleared
            // along with the rest.
            if (i != 1) {
                mboundViews[i] = (View) bindings[i];
                mboundViews[i].setTag(null);
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView01.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((AboutActivity.AboutCallback) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((AboutViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable AboutActivity.AboutCallback Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Slot 0, aboutInfo, sets 0x1, and slot 1, versionInfoLd, sets 0x2; other field ids
            // are ignored.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutViewModel viewModel = mViewModel;
        // 0x19 means full, view model or aboutInfo. Views 2, 3 and 4 get the content, site URL and
        // contact, or null text while there is no info yet.
        if ((dirtyFlags & 0x19L) != 0) {
            MutableLiveData<AboutInfo> aboutInfoLd = viewModel != null ? viewModel.aboutInfo : null;
            updateLiveDataRegistration(0, aboutInfoLd);
            AboutInfo info = aboutInfoLd != null ? aboutInfoLd.getValue() : null;
            TextViewBindingAdapter.setText((TextView) mboundViews[2], info != null ? info.getContent() : null);
            TextViewBindingAdapter.setText((TextView) mboundViews[3], info != null ? info.getSiteUrl() : null);
            TextViewBindingAdapter.setText((TextView) mboundViews[4], info != null ? info.getContact() : null);
        }
        // 0x1a means full, view model or versionInfoLd; this block sets only view 8, which gets no
        // click listener.
        if ((dirtyFlags & 0x1aL) != 0) {
            MutableLiveData<VersionUpdateInfo> versionInfoLd = viewModel != null ? viewModel.getVersionInfoLd() : null;
            updateLiveDataRegistration(1, versionInfoLd);
            VersionUpdateInfo version = versionInfoLd != null ? versionInfoLd.getValue() : null;
            TextViewBindingAdapter.setText((TextView) mboundViews[8], version != null ? version.getContent() : null);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView01.setPresenter(mPresenter);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView01.setViewModel(viewModel);
        }
        // Listeners are attached only on a full invalidate, which the constructor guarantees;
        // later setter or LiveData bits leave them in place.
        if ((dirtyFlags & 0x10L) != 0) {
            for (int i = 0; i < CLICK_VIEWS.length; i++) {
                // Each listener calls back into this binding with its id.
                mboundViews[CLICK_VIEWS[i]].setOnClickListener(new OnClickListener(this, i + 1));
            }
        }
        // The header's bindings run after it receives the new variables.
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        AboutActivity.AboutCallback presenter = mPresenter;
        // Clicks made before a presenter is set, or after it is cleared, are dropped.
        if (presenter == null) {
            return;
        }
        // Ids outside 1 to 8 match no case and do nothing.
        switch (sourceId) {
            case 1: presenter.onContentClick(); break;
            case 2: presenter.onLinkClick(); break;
            case 3: presenter.onContactClick(); break;
            case 4: presenter.onServiceClick(); break;
            case 5: presenter.onPrivacyClick(); break;
            case 6: presenter.onRefreshClick(); break;
            case 7: presenter.onCheckUpdate(); break;
            case 8: presenter.onUpdateClick(); break;
        }
    }
}
