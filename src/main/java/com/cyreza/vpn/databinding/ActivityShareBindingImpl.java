/*
 * Binds activity_share onto BasePageBinding. It shows the share text from the view model's
 * shareInfoData, hides one button once the user is logged in, passes the presenter and view model
 * to the included header, and routes five clicks to ShareActivity.SharePresenter. Two LiveData
 * objects and one ObservableField are observed as local fields 0 to 2, and a change to any of them
 * sets its dirty bit through onFieldChange. executeBindings takes and clears the flags, reruns
 * only the affected expressions, re-registers the observed objects it reads, then rebinds the
 * header.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.cyreza.jetpack.mvvm.presenter.BasePresenter;
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.ShareInfo;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.generated.callback.OnClickListener;
import com.cyreza.vpn.ui.home.share.ShareActivity;
import com.cyreza.vpn.ui.home.share.ShareViewModel;

/**
 * BasePageBinding for activity_share. mDirtyFlags bits: 0x1 shareInfoData, 0x2 its
 * shareContentField, 0x4 userInfoData, 0x8 presenter, 0x10 view model, 0x20 full invalidate.
 */
public class ActivityShareBindingImpl extends BasePageBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Seven slots: the root at 0, the header include at 1, and the text view and four buttons
        // at 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    @NonNull
    private final IncludePageHeaderBinding mboundView01;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final Button mboundView3;
    @NonNull
    private final Button mboundView4;
    @NonNull
    private final Button mboundView5;
    @NonNull
    private final Button mboundView6;
    /**
     * Index i holds the listener with source id i + 1, which is attached to the view in slot i +
     * 2.
     */
    private final View.OnClickListener[] mCallbacks = new View.OnClickListener[5];
    private long mDirtyFlags = -1L;

    public ActivityShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, null));
    }

    private ActivityShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: 0 is shareInfoData, 1 is its shareContentField, and 2 is
        // userInfoData.
        super(bindingComponent, root, 3);
        ((View) bindings[0]).setTag(null);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (Button) bindings[3];
        this.mboundView4 = (Button) bindings[4];
        this.mboundView5 = (Button) bindings[5];
        this.mboundView6 = (Button) bindings[6];
        // Clears the tags on slots 2 to 6 and creates callbacks with ids 1 to 5, one for each
        // clickable view.
        for (int i = 0; i < mCallbacks.length; i++) {
            ((View) bindings[i + 2]).setTag(null);
            mCallbacks[i] = new OnClickListener(this, i + 1);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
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
            // The presenter is typed as BasePresenter here; the click handler later casts it to
            // SharePresenter.
            setPresenter((BasePresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BaseViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable BasePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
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
            // localFieldId chooses the bit. For example, a userInfoData change (id 2) sets 0x4,
            // which only the 0x34 block in executeBindings tests.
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
        // The cast requires a ShareViewModel; a null view model passes through and blanks the
        // bound values.
        ShareViewModel viewModel = (ShareViewModel) mViewModel;
        // 0x33 covers the two share fields, the view model and full invalidate.
        if ((dirtyFlags & 0x33L) != 0) {
            MutableLiveData<ShareInfo> shareInfoData = viewModel != null ? viewModel.shareInfoData : null;
            // Re-registering moves the observer to the current LiveData, or drops it when that is
            // null, before its value is read.
            updateLiveDataRegistration(0, shareInfoData);
            ShareInfo shareInfo = shareInfoData != null ? shareInfoData.getValue() : null;
            ObservableField<String> content = shareInfo != null ? shareInfo.getShareContentField() : null;
            // Observing the field as well means a text change inside the same ShareInfo triggers a
            // rebind without a new LiveData value.
            updateRegistration(1, content);
            TextViewBindingAdapter.setText(this.mboundView2, content != null ? content.get() : null);
        }
        // 0x34 covers userInfoData, the view model and full invalidate.
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<UserInfo> userInfoData = viewModel != null ? viewModel.userInfoData : null;
            updateLiveDataRegistration(2, userInfoData);
            UserInfo userInfo = userInfoData != null ? userInfoData.getValue() : null;
            // The button is GONE only for a non-null user whose isUserLogin is true; a null user
            // keeps it visible.
            this.mboundView6.setVisibility(userInfo != null && userInfo.isUserLogin() ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView01.setPresenter(mPresenter);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView01.setViewModel(viewModel);
        }
        // The listeners never change after construction, so they are attached only on full
        // invalidation.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mboundView2.setOnClickListener(mCallbacks[0]);
            this.mboundView3.setOnClickListener(mCallbacks[1]);
            this.mboundView4.setOnClickListener(mCallbacks[2]);
            this.mboundView5.setOnClickListener(mCallbacks[3]);
            this.mboundView6.setOnClickListener(mCallbacks[4]);
        }
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The cast throws if the stored presenter is a different BasePresenter type. Ids 1 to 5
        // match the listeners built in the constructor, and any other id does nothing.
        ShareActivity.SharePresenter presenter = (ShareActivity.SharePresenter) mPresenter;
        if (presenter == null) {
            return;
        }
        switch (sourceId) {
            case 1: presenter.requireLogin(); break;
            case 2: presenter.share(); break;
            case 3: presenter.copyInvitation(); break;
            case 4: presenter.openShareRecords(); break;
            case 5: presenter.openLogin(); break;
        }
    }
}
