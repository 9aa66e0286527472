// Stand-in for the Firebase Dynamic Links KTX builders (the service is shut down): the "short"
// link is built locally as a long link: <domainUriPrefix>/?link=<link>&apn=<package>&amv=<minimumVersion>.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

class DynamicLinkBuilder internal constructor() {
    var link: Uri? = null
    var domainUriPrefix: String? = null
    internal var android: AndroidParametersBuilder? = null
}

class AndroidParametersBuilder internal constructor(internal val packageName: String) {
    var minimumVersion = 0
}

fun DynamicLinkBuilder.androidParameters(packageName: String, init: AndroidParametersBuilder.() -> Unit) {
    android = AndroidParametersBuilder(packageName).apply(init)
}

fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLinkBuilder.() -> Unit): Task<ShortDynamicLink> {
    val builder = DynamicLinkBuilder().apply(init)
    val uri = Uri.parse("${builder.domainUriPrefix}/").buildUpon().appendQueryParameter("link", builder.link.toString())
    builder.android?.let { uri.appendQueryParameter("apn", it.packageName).appendQueryParameter("amv", it.minimumVersion.toString()) }
    val shortLink = uri.build()
    // The task is already complete when returned; the SDK's task completes only after the service
    // answers.
    return Tasks.forResult(ShortDynamicLink { shortLink })
}
