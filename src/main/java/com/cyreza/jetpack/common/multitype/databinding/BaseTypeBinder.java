/*
 * Item binder that inflates a data-bound layout into a BindingViewHolder. On each bind it lets
 * subclasses adjust the binding and then writes the item into the binding variable. Subclasses
 * give the layout id and the variable id.
 */
package com.cyreza.jetpack.common.multitype.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.common.adapter.BindingViewHolder;

public abstract class BaseTypeBinder<T1, T2 extends ViewDataBinding> extends ItemViewBinder<T1, BindingViewHolder<T2>> {

    @Override
    protected BindingViewHolder<T2> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        T2 databinding = DataBindingUtil.inflate(inflater, layoutRes(), parent, false);
        return new BindingViewHolder<>(databinding);
    }

    protected abstract int layoutRes();

    @Override
    protected void onBindViewHolder(BindingViewHolder<T2> viewHolder, @NonNull T1 item) {
        onBinding(viewHolder.getBinding(), item);
        // onBinding runs before this line, so it sees the binding before the new item variable is
        // set.
        viewHolder.getBinding().setVariable(getBindingVariableId(), item);
    }

    protected void onBinding(T2 binding, T1 item) {
    }

    /**
     * return {@link BR} id
     *
     * @return id
     */
    protected abstract int getBindingVariableId();
}
