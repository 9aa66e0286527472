/*
 * Gives every activity that extends this class a base context adjusted by LanguageUtil to the
 * language stored in Prefs.
 */
package com.cyreza.vpn.ui.home

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.cyreza.jetpack.mvvm.activity.BindingViewModelActivity
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.data.local.Prefs

abstract class MultiLanguageBindingViewModelActivity<VD : ViewDataBinding, VM : BaseViewModel> :
    BindingViewModelActivity<VD, VM>() {
    override fun attachBaseContext(newBase: Context?) {
        val language = Prefs.getLanguage()
        // The double-bang operators throw a NullPointerException if the framework passes no
        // context or Prefs holds no language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase!!, language!!))
    }

}
