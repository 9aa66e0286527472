/*
 * Binds the combined sign-in and sign-up page. executeBindings forwards the presenter and view
 * model to the included header, writes five error texts from the view model's LiveData, and shows
 * one of two containers according to the observable signInTab flag. Eight clickable views map to
 * the handler's actions through numbered callback ids. All six observed values share one dirty
 * bit, so any change rebinds the whole page after each observable is re-registered under its fixed
 * local field id: 0 to 4 for the error LiveData and 5 for signInTab. The header binding is
 * invalidated, checked and given the lifecycle owner together with this one.
 */
package com.cyreza.vpn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyreza.vpn.ui.home.user.SignInUpViewModel;
import com.cyreza.vpn.ui.home.user.UserSignInUpActivity;

/**
 * activity_user_sign_in_up: the sign-in or sign-up panel by signInTab, the five error texts and the clicks.
 */
public class UserSignInUpBindingImpl extends UserSignInUpBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The page header is included directly under the root, at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0,
            new String[] {"include_page_header"},
            new int[] {1},
            new int[] {R.layout.include_page_header});
    }
    // views
    private final IncludePageHeaderBinding mboundView01;
    /**
     * Slot 2 is the container shown for sign-in. Slots 3 and 4 are the sign-in error texts, and 5
     * to 7 are the sign-in button and the texts that call forgetPassword and switchToSignUp.
     */
    private final LinearLayout mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final Button mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    /**
     * Slot 8 is the container shown for sign-up. Slots 9 to 11 are the sign-up error texts, 12 to
     * 15 are the sign-up button and the texts for switchToSignIn, openServiceTerms and
     * openPrivacyPolicy, and 16 is the image whose click calls signInWithFacebook.
     */
    private final LinearLayout mboundView8;
    private final TextView mboundView9;
    private final TextView mboundView10;
    private final TextView mboundView11;
    private final Button mboundView12;
    private final TextView mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final ImageView mboundView16;

    /**
     * One bit: any change rebinds every expression of this small page.
     */
    private long mDirtyFlags = -1L;

    public UserSignInUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root, the header at slot 1 via sIncludes, and views 2 to 16; no id map is
        // passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, null));
    }
    private UserSignInUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observed: SignInAccountError, SignInPassError, SignUpAccountError, SignUpPassError, SignUpConfirmPassError, SignInTab.
        super(bindingComponent, root, 6);
        this.mboundView01 = (IncludePageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (Button) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView12 = (Button) bindings[12];
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView16 = (ImageView) bindings[16];
        // Each listener carries a source id from 1 to 8, and _internalCallbackOnClick switches on
        // that id, so these numbers and the switch cases must change together.
        this.mboundView5.setOnClickListener(new OnClickListener(this, 1));
        this.mboundView6.setOnClickListener(new OnClickListener(this, 2));
        this.mboundView7.setOnClickListener(new OnClickListener(this, 3));
        this.mboundView12.setOnClickListener(new OnClickListener(this, 4));
        this.mboundView13.setOnClickListener(new OnClickListener(this, 5));
        this.mboundView14.setOnClickListener(new OnClickListener(this, 6));
        this.mboundView15.setOnClickListener(new OnClickListener(this, 7));
        this.mboundView16.setOnClickListener(new OnClickListener(this, 8));
        setRootTag(root);
        // The first pass fills all texts, sets which container is visible and hands the variables
        // to the header.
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
            setPresenter((UserSignInUpActivity.ActionHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((SignInUpViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable UserSignInUpActivity.ActionHandler Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // There is a single bit, so assigning it is as good as ORing it.
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SignInUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any of the six registrations may report here; localFieldId is ignored because all of
        // them share one bit.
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
            // Cleared before reading, so a change during the pass leads to another pass.
            mDirtyFlags = 0;
        }
        SignInUpViewModel viewModel = mViewModel;
        mboundView01.setPresenter(mPresenter);
        mboundView01.setViewModel(viewModel);
        // Ids 0 to 4 must differ from each other and from 5, because re-registering an id replaces
        // its previous observable and a shared id would leave one value unobserved.
        updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getSignInAccountError());
        updateLiveDataRegistration(1, viewModel == null ? null : viewModel.getSignInPassError());
        updateLiveDataRegistration(2, viewModel == null ? null : viewModel.getSignUpAccountError());
        updateLiveDataRegistration(3, viewModel == null ? null : viewModel.getSignUpPassError());
        updateLiveDataRegistration(4, viewModel == null ? null : viewModel.getSignUpConfirmPassError());
        // signInTab is not LiveData, so it goes through updateRegistration; its changes still come
        // back through onFieldChange and set the same bit.
        updateRegistration(5, viewModel == null ? null : viewModel.getSignInTab());
        // With no view model, all five error texts are cleared.
        TextViewBindingAdapter.setText(this.mboundView3, viewModel == null ? null : viewModel.getSignInAccountError().getValue());
        TextViewBindingAdapter.setText(this.mboundView4, viewModel == null ? null : viewModel.getSignInPassError().getValue());
        TextViewBindingAdapter.setText(this.mboundView9, viewModel == null ? null : viewModel.getSignUpAccountError().getValue());
        TextViewBindingAdapter.setText(this.mboundView10, viewModel == null ? null : viewModel.getSignUpPassError().getValue());
        TextViewBindingAdapter.setText(this.mboundView11, viewModel == null ? null : viewModel.getSignUpConfirmPassError().getValue());
        // Defaults to true without a view model, so the sign-in container shows. For example, when
        // signInTab is false the sign-in container is GONE and the sign-up container is VISIBLE,
        // so exactly one of the two is ever visible.
        boolean signInTab = viewModel == null || viewModel.getSignInTab().get();
        this.mboundView2.setVisibility(signInTab ? View.VISIBLE : View.GONE);
        this.mboundView8.setVisibility(signInTab ? View.GONE : View.VISIBLE);
        // The header's bindings run last, after its variables were set above.
        executeBindingsOn(mboundView01);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A null presenter makes the click a no-op.
        UserSignInUpActivity.ActionHandler presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        // Ids follow the listeners set in the constructor: 1 is the sign-in button, 2 and 3 the
        // texts at slots 6 and 7, 4 the sign-up button, 5 to 7 the texts at slots 13 to 15, and 8
        // the image at slot 16.
        switch (sourceId) {
            case 1:
                presenter.signIn();
                break;
            case 2:
                presenter.forgetPassword();
                break;
            case 3:
                presenter.switchToSignUp();
                break;
            case 4:
                presenter.signUp();
                break;
            case 5:
                presenter.switchToSignIn();
                break;
            case 6:
                presenter.openServiceTerms();
                break;
            case 7:
                presenter.openPrivacyPolicy();
                break;
            case 8:
                presenter.signInWithFacebook();
                break;
        }
    }
}
