/*
 * Fills one share-record row with the inviter's username, the day count prefixed with a plus sign,
 * and the creation time, all read from the bound ShareRecord. The username and day texts come from
 * plain getters and are rewritten only when the record is replaced or everything is invalidated.
 * createTime is an ObservableField registered under local field 0, so a change to it alone sets
 * 0x1 and redraws just the time text. This binding has no included layout and no click handling.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cyreza.vpn.BR;
import com.cyreza.vpn.data.bean.ShareRecord;
import com.cyreza.vpn.ui.home.share.record.ShareRecordActivity;

/** mDirtyFlags bits: 0x1 createTime, 0x2 presenter, 0x4 view model, 0x8 full invalidate. */
public class ShareRecordItemBindingImpl extends ShareRecordItemBinding {

    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    private long mDirtyFlags = -1L;

    public ShareRecordItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots with no includes and no id lookups: 0 is the root and 1 to 3 are the three
        // text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ShareRecordItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There is no header binding here, so only this binding's own bits count.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((ShareRecordActivity.ShareRecordPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ShareRecord) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable ShareRecordActivity.ShareRecordPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
    }

    @Override
    public void setViewModel(@Nullable ShareRecord ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        ShareRecord record = mViewModel;
        // 0xc covers the record (0x4) and a full invalidate (0x8). For example, a record with a
        // day value of 3 shows "+3" in the second text; with no record both texts are cleared.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, record != null ? record.getInvite_username() : null);
            TextViewBindingAdapter.setText(this.mboundView2, record != null ? "+" + record.getDay() : null);
        }
        // 0xd adds createTime's own bit 0x1, so a time change updates only this text, while a new
        // record also moves the observer onto that record's createTime field.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> createTime = record != null ? record.getCreateTime() : null;
            // Passing null when there is no record drops the observer left from the previous
            // record.
            updateRegistration(0, createTime);
            TextViewBindingAdapter.setText(this.mboundView3, createTime != null ? createTime.get() : null);
        }
    }
}
