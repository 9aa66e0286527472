/*
 * Builds, shares and reads invite links through Firebase Dynamic Links. getShareInviteUrl adds the
 * inviter's uid as an invitedby query parameter, asks Firebase for a short link and passes the
 * result to the callback, with an empty string meaning failure. shareInvitationUrl hands such a
 * link to other apps through a plain-text send intent. handleDynamicLinks reads invitedby from an
 * incoming link, keeps it in referrerUid and Prefs, and once it is recorded, later calls return
 * early. buildDeepLink assembles a long-form link by hand.
 */
package com.cyreza.vpn

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyreza.vpn.data.local.Prefs
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.orhanobut.logger.Logger

object FireBaseManager {
    /**
     * Stays null when a link has no invitedby parameter, so a later handleDynamicLinks call tries
     * again, but an empty value such as "invitedby=" sets it to "" and stops later lookups.
     */
    var referrerUid: String? = null
    val shortLink = "https://invite-link.example/85Up"

    fun getShareInviteUrl(uid: String, callback: (String) -> Unit) {
        val invitationLink: String
        // For example, uid "abc" produces the base link followed by "/?invitedby=abc", and an
        // empty uid uses the base link unchanged.
        if (!TextUtils.isEmpty(uid)) {
            invitationLink = "$shortLink/?invitedby=$uid"
        } else {
            invitationLink = shortLink
        }

        FirebaseDynamicLinks.getInstance().shortLinkAsync {
            // The Dynamic Link URI that invites can share to their friends.
            link = Uri.parse(invitationLink)
            domainUriPrefix = "https://invite-link.example"

            androidParameters("com.cyreza.vpn") {
                // Installed versions with a versionCode below 1 are sent to the Play Store instead
                // of opening the link.
                minimumVersion = 1
            }


        }.addOnSuccessListener {
            // This local variable shadows the object's shortLink property, and it stays "" when
            // Firebase returns no short link.
            var shortLink: String = ""
            if (it.shortLink == null) {
            } else {
                shortLink = it.shortLink.toString()
                Logger.d("share link = " + shortLink)
            }
            callback(shortLink)

        }.addOnFailureListener {
            // A failure also yields "", so callers handle one empty-string signal for every way
            // the request can fail.
            callback("")
            Logger.d("invitationUrl exception = " + it.message)
        }
    }

    fun handleDynamicLinks(intent: Intent, callback: (String) -> Unit) {
        // Returning here never calls the callback, so a caller waiting on it gets no result once
        // an inviter is recorded.
        if (referrerUid != null) return

        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener { pendingDynamicLinkData ->
            if (pendingDynamicLinkData == null) return@addOnSuccessListener

            val deepLink = pendingDynamicLinkData.link ?: return@addOnSuccessListener

            deepLink.getBooleanQueryParameter("invitedby", false)
            // getQueryParameter returns null when the parameter is absent.
            referrerUid = deepLink.getQueryParameter("invitedby")

            if (!TextUtils.isEmpty(referrerUid)) {
                // Only a non-empty inviter id is persisted and passed on.
                Prefs.setInvitedCode(referrerUid)
                callback(referrerUid!!)
            } else {
                callback("")
            }
            Logger.d("deepLink = $deepLink referrerUid = $referrerUid")
        }.addOnFailureListener {
            callback("")
            Logger.d("deepLink exception = " + it.message)
        }
    }

    /**
     * The whole deep link is encoded into the link query value and apn names this package; ad=1 is
     * added only when isAd is true, so a false value leaves just link and apn.
     */
    fun buildDeepLink(deepLink: Uri, minVersion: Int, isAd: Boolean): Uri {
        val packageName: String = VpnApplication.context.getPackageName()

        // Create the dynamic link
        val builder = Uri.Builder()
                .scheme("https")
                .authority(".app.goo.gl")
                .path("/")
                .appendQueryParameter("link", deepLink.toString())
                .appendQueryParameter("apn", packageName)


        if (isAd) {
            builder.appendQueryParameter("ad", "1")
        }

        return builder.build()
    }


    fun shareInvitationUrl(context: Context, invitationUrl: String, msg: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, msg)
        sendIntent.putExtra(Intent.EXTRA_TEXT, invitationUrl)
        // No chooser is shown, and startActivity throws ActivityNotFoundException if no app
        // accepts a text/plain send.
        context.startActivity(sendIntent)
    }


}
