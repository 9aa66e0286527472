/*
 * Builds ViewModelProviders that hand out a view model instance the caller has already created,
 * scoped to an activity or a fragment.
 */
package com.cyreza.jetpack.mvvm.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

public class ViewModelUtil {

    /**
     * 获取ViewModelProvider
     *
     * @param activity  FragmentActivity实例
     * @param viewModel ViewModel实例
     * @return ViewModelProvider实例
     */

    @Deprecated
    public static <T extends ViewModel> ViewModelProvider provider(FragmentActivity activity, T viewModel) {
        // The provider is tied to the activity's ViewModelStore, so the view models it returns
        // live as long as that activity. The given instance goes to the factory.
        return ViewModelProviders.of(activity, new ViewModelProviderFactory(viewModel));
    }

    /**
     * 获取ViewModelProvider
     *
     * @param fragment  Fragment实例
     * @param viewModel ViewModel实例
     * @return ViewModelProvider实例
     */

    @Deprecated
    public static <T extends ViewModel> ViewModelProvider provider(Fragment fragment, T viewModel) {
        // Same as the activity form, but scoped to the fragment's own store.
        return ViewModelProviders.of(fragment, new ViewModelProviderFactory(viewModel));
    }
}
