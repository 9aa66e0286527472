/*
 * Wires the dialog's single button to the home presenter. Construction maps the two views, creates
 * one click callback and marks the binding fully dirty. executeBindings then runs after
 * requestRebind and attaches the callback only on a full invalidate. The click handler reads
 * mPresenter when the click happens, so replacing the presenter needs no new listener.
 */
package com.cyreza.vpn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.ui.home.HomeActivity;

/** mDirtyFlags bits: 0x1 presenter, 0x2 full invalidate (click listener). */
public class DialogAutoSysTimeBindingImpl extends DialogAutoSysTimeBinding implements com.cyreza.vpn.generated.callback.OnClickListener.Listener {
    @NonNull
    private final android.widget.Button mboundView1;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public DialogAutoSysTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root LinearLayout and index 1 is the Button. There are no
        // includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogAutoSysTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0]);
        this.noticeDialogView.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Source id 1 is never tested by _internalCallbackOnClick, because this layout has only
        // this one callback.
        mCallback1 = new com.cyreza.vpn.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops any pending 0x1 bit, which changes nothing
            // because executeBindings tests only 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((HomeActivity.HomePresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(@Nullable HomeActivity.HomePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        // Bit 0x1 matches no test in executeBindings; the new presenter takes effect because the
        // click handler reads mPresenter at click time.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and nothing can report a
        // change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass marks a new rebind instead of being lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Copied to a local so that the null check and the call see the same presenter; with no
        // presenter the click does nothing.
        HomeActivity.HomePresenter presenter = mPresenter;
        if (presenter != null) {
            presenter.openDateSettings();
        }
    }
}
