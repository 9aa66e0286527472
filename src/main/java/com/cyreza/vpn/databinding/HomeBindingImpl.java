/*
 * Binds the home page: ten clickable views, an ad image and the included auto-time dialog. Setters
 * record which variable changed in mDirtyFlags and request a rebind. executeBindings then passes
 * the presenter down to the dialog, loads the first home-page ad image from the view model and, on
 * a full invalidate, attaches one callback to each clickable view. Each callback carries an id
 * that _internalCallbackOnClick maps to a presenter method, reading the presenter at click time.
 */
package com.cyreza.vpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyreza.jetpack.mvvm.databinding.BindingUtil;
import com.cyreza.vpn.BR;
import com.cyreza.vpn.R;
import com.cyreza.vpn.data.bean.AdsInfo;
import com.cyreza.vpn.ui.home.HomeActivity;
import com.cyreza.vpn.ui.home.SignInUpViewModel;

/**
 * mDirtyFlags bits: 0x1 presenter, 0x2 viewModel, 0x4 full invalidate (click listeners).
 * Bindings 2..11 are the clickable views, sourceId = index - 1.
 */
public class HomeBindingImpl extends HomeBinding implements com.cyreza.vpn.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits in dataPageContainer (binding_1).
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // mapBindings builds the dialog's own binding at index 12, which the constructor passes to
        // the superclass.
        sIncludes.setIncludes(1,
            new String[] {"dialog_auto_sys_time"},
            new int[] {12},
            new int[] {R.layout.dialog_auto_sys_time});
        // Views that have an id but no expressions get slots 13 to 15, so the superclass can
        // expose them as fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoutDialogView, 13);
        sViewsWithIds.put(R.id.updateContentTV, 14);
        sViewsWithIds.put(R.id.updateDialogView, 15);
    }

    /**
     * Holds slots 2 to 11 in order; the view at position i gets callback source id i + 1.
     */
    @NonNull
    private final View[] mClickViews = new View[10];
    /**
     * Same view as mClickViews[1], from slot 3. It is bound to the ad URL and is also clickable
     * with source id 2, which calls onAdsClick.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    private long mDirtyFlags = -1L;

    public HomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: the root at 0, the container at 1, clickables at 2 to 11, the include at
        // 12 and the id-only views at 13 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DialogAutoSysTimeBinding) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        // Fills mClickViews from bindings[2] to bindings[11]; the listeners are attached later, in
        // executeBindings.
        for (int i = 0; i < mClickViews.length; i++) {
            mClickViews[i] = (View) bindings[i + 2];
            mClickViews[i].setTag(null);
        }
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops pending 0x1 and 0x2 bits, which is harmless because 0x4 alone
            // satisfies every mask in executeBindings: 0x5, 0x6 and 0x4.
            mDirtyFlags = 0x4L;
        }
        // The dialog is invalidated with the page, so its button listener is reattached as well.
        autoSysTimeDialogView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending bindings in the included dialog count as pending for the page.
        return autoSysTimeDialogView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((HomeActivity.HomePresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((SignInUpViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable HomeActivity.HomePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // OR keeps other pending bits, so setting both presenter and view model before one
            // pass rebinds what each of them affects.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SignInUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included dialog gets the same lifecycle owner.
        autoSysTimeDialogView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered here. The ads are read from the view model once per pass, so
        // later changes inside it appear only after setViewModel or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs during this pass mark a new rebind
            // instead of being lost.
            mDirtyFlags = 0;
        }
        // 0x5 covers a presenter change or a full invalidate, so the dialog receives every new
        // presenter.
        if ((dirtyFlags & 0x5L) != 0) {
            autoSysTimeDialogView.setPresenter(mPresenter);
        }
        // 0x6 covers a view model change or a full invalidate; a presenter change alone does not
        // reload the image.
        if ((dirtyFlags & 0x6L) != 0) {
            // viewModel.homePageAds.list[0].img
            AdsInfo.HomePageAds ads = mViewModel != null ? mViewModel.getHomePageAds() : null;
            // Each step is null-checked: a null view model, null ads, null list, empty list or
            // null first entry all give a null URL. Example: with a list of two ads, only entry
            // 0's img is loaded.
            String img = ads != null && ads.list != null && !ads.list.isEmpty() && ads.list.get(0) != null ? ads.list.get(0).img : null;
            BindingUtil.bindImageUrl(mboundView3, img);
        }
        // Listeners are created only on a full invalidate. They need no refresh when the presenter
        // changes, because the handler reads mPresenter at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            for (int i = 0; i < mClickViews.length; i++) {
                // The view from bindings[i + 2] gets source id i + 1; for example, bindings[3]
                // gets id 2.
                mClickViews[i].setOnClickListener(new com.cyreza.vpn.generated.callback.OnClickListener(this, i + 1));
            }
        }
        // Runs the dialog's pending bindings, including the presenter set above, in this same
        // pass.
        executeBindingsOn(autoSysTimeDialogView);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Copied to a local so the null check and the call see the same presenter; with no
        // presenter, clicks are ignored.
        HomeActivity.HomePresenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        switch (sourceId) {
            case 1: presenter.onRouteClick(); break;
            case 2: presenter.onAdsClick(); break;
            // Four views, bindings[4] to bindings[7], share one handler and are told apart by the
            // clicked view that is passed in.
            case 3: case 4: case 5: case 6: presenter.onLanguageSelected(callbackArg_0); break;
            case 7: presenter.dismissMainlandDialog(); break;
            case 8: presenter.onUpdateCancel(); break;
            case 9: presenter.onUpdateConfirm(); break;
            case 10: presenter.onLogoutClick(); break;
        }
    }
}
