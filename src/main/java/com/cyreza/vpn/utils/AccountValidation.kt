package com.cyreza.vpn.utils

import android.util.Patterns

/** The one email check of the sign-in, bind-email and forgot-password pages. */
fun String.isAccountValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
