/*
 * Binds the email-binding page. It forwards the presenter and view model to the included page
 * header, shows the view model's email error LiveData in the error text, and routes the confirm
 * button's click to the presenter's onEmailBindConfirmed. Every setter, invalidation or observed
 * change sets the single dirty bit and requests a rebind. executeBindings then redoes all steps,
 * re-registering the LiveData under local field 0. The header binding is invalidated, checked for
 * pending work and given the lifecycle owner together with this one.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.generated.callback.OnClickListener;
import com.cyreza.vpn.ui.home.user.BindEmailViewModel;
import com.cyreza.vpn.ui.home.user.UserBindEmailActivity;

/**
 * user_activity_bind_email: the email error text and the confirm click.
 */
public class UserBindEmailBindingImpl extends UserBindEmailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The page header is included directly under the root, at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    // views
    private final IncludePageHeaderBinding mboundView01;
    /**
     * Slot 2 is the error text and slot 3 the confirm button, so mapBindings is sized 4 to hold
     * them.
     */
    private final TextView mboundView2;
    private final Button mboundView3;

    /**
     * One bit: any change rebinds every expression of this small page.
     */
    private long mDirtyFlags = -1L;

    public UserBindEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes puts the header binding at slot 1, and no id map is needed because every used
        // view is in a numbered slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }
    private UserBindEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed: EmailErrorData.
        super(bindingComponent, root, 1);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (Button) bindings[3];
        // Source id 1 is the case that _internalCallbackOnClick turns into onEmailBindConfirmed.
        this.mboundView3.setOnClickListener(new OnClickListener(this, 1));
        setRootTag(root);
        // The first pass fills the error text and hands the variables to the header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        // The header keeps its own dirty state, so it is invalidated explicitly.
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
        // Pending work in the header counts as well.
        return mboundView01.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, and a mismatched object for a known id fails at the cast.
        if (BR.presenter == variableId) {
            setPresenter((UserBindEmailActivity.EmailBindListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BindEmailViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable UserBindEmailActivity.EmailBindListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Assigning 1 instead of ORing loses nothing, since there is only one bit.
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable BindEmailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The header receives the same owner, so LiveData used by its own expressions can be
        // observed too.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes count; localFieldId is ignored because the one LiveData feeds
        // the single bit.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first, so a change arriving during the pass marks the page dirty again
            // instead of being lost.
            mDirtyFlags = 0;
        }
        BindEmailViewModel viewModel = mViewModel;
        mboundView01.setPresenter(mPresenter);
        mboundView01.setViewModel(viewModel);
        // Re-registering under id 0 moves observation to the current view model's LiveData, and a
        // null view model drops it.
        updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getEmailErrorData());
        // Without a view model the error text is cleared.
        TextViewBindingAdapter.setText(this.mboundView2, viewModel == null ? null : viewModel.getEmailErrorData().getValue());
        // Runs the header's bindings after its variables were set above.
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A null presenter makes the click a no-op.
        UserBindEmailActivity.EmailBindListener presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        // Only id 1, the confirm button, is wired, so other ids do nothing.
        switch (sourceId) {
            case 1:
                presenter.onEmailBindConfirmed();
                break;
        }
    }
}
