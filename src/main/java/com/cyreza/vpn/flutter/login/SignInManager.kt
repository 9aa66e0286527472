/*
 * Runs Google and Facebook sign-in on the current activity and reports results to Flutter as
 * "GgLogIn" or "FbLogIn" events, where isSuc is "1" on success, "0" on failure and "2" when Play
 * services are unavailable. Google sign-in reuses the last signed-in account if there is one;
 * otherwise it starts the sign-in intent under GOOGLE_RC_SIGN_IN. Facebook login builds a fresh
 * callbackManager and clicks an unattached LoginButton. faceBookCallback must then receive the
 * activity result. Calling it before any faceBookLogin fails because callbackManager is lateinit.
 */
package com.cyreza.vpn.flutter.login

import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.cyreza.vpn.AppOpenManager
import com.cyreza.vpn.flutter.FlutterSendDataUtil
import com.cyreza.vpn.flutter.MyFlutterActivity
import com.cyreza.vpn.flutter.vpn.VpnConnectManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

object SignInManager {
    /**
     * Replaced by each faceBookLogin call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callbackManager: CallbackManager

    /**
     * 退出登录
     */
    fun signOut() {
        // The VPN is disconnected on every sign-out, even with no active Facebook token; Google
        // sign-in state is not touched here.
        VpnConnectManager.instance.disconnectVpn()
        val isAccessTokenActive = AccessToken.isCurrentAccessTokenActive()
        if (isAccessTokenActive) {
            val activity = AppOpenManager.getCurrentActivity()
            // A throwaway LoginButton supplies audience, behavior and auth type, so the
            // LoginManager matches the button's setup before logOut.
            val facebookBtn = LoginButton(activity)
            val manager: LoginManager = LoginManager.getInstance()
            manager.setDefaultAudience(facebookBtn.defaultAudience)
            manager.setLoginBehavior(facebookBtn.loginBehavior)
            manager.setAuthType(facebookBtn.authType)
            manager.logOut()
        }
    }

    /**
     * 谷歌登录
     */
    fun googleSignIn() {
        val activity = AppOpenManager.getCurrentActivity()
        val signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
        // A cached account skips the sign-in UI and sends its email and id straight to Flutter.
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account == null) {
            // This only reports status 2; the sign-in intent below is started whatever the result.
            checkGooglePlayServices()
            activity.startActivityForResult(signInClient.signInIntent, MyFlutterActivity.GOOGLE_RC_SIGN_IN)
        } else {
            val map = ArrayMap<String, Any?>()
            map["GgEmail"] = account.email
            map["userId"] = account.id
            map["isSuc"] = "1"
            FlutterSendDataUtil.sendCommonData("GgLogIn", map)
        }
    }

    /**
     * facebook登录
     */
    fun faceBookLogin() {
        val activity = AppOpenManager.getCurrentActivity()
        // Each login attempt gets a new manager, so faceBookCallback always reaches the latest
        // registered callback.
        callbackManager = CallbackManager.Factory.create()
        val buttonLogin = LoginButton(activity)
        buttonLogin.loginBehavior = LoginBehavior.WEB_ONLY
        buttonLogin.setPermissions("public_profile", "email")
        buttonLogin.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The fields parameter set below limits the response to id and email; a missing
                // field becomes an empty string rather than a failure.
                val request = GraphRequest.newMeRequest(loginResult.accessToken)
                { `object`: JSONObject?, response: GraphResponse? ->
                    Logger.d("onCompleted: response: $response")
                    val map = ArrayMap<String, Any>()
                    try {
                        val email = if (`object`?.has("email") == true)
                            `object`.getString("email") else ""
                        val userId = if (`object`?.has("id") == true)
                            `object`.getString("id") else ""
                        map["FbEmail"] = email
                        map["userId"] = userId
                        map["isSuc"] = "1"
                    } catch (e: JSONException) {
                        // Both reads happen before any put, so a failed read leaves only isSuc "0"
                        // in the map.
                        map["isSuc"] = "0"
                        e.printStackTrace()
                        Logger.d("onCompleted: JSON exception")
                    }
                    FlutterSendDataUtil.sendCommonData("FbLogIn", map)
                }
                val parameters = Bundle()
                parameters.putString("fields", "id,email")
                request.parameters = parameters
                request.executeAsync()
            }

            // A cancelled login sends nothing to Flutter, unlike onError.
            override fun onCancel() {}
            override fun onError(exception: FacebookException) {
                Logger.d("login FacebookException " + exception.message)
                val map = ArrayMap<String, Any>()
                map["isSuc"] = "0"
                FlutterSendDataUtil.sendCommonData("FbLogIn", map)
            }
        })
        // The click starts the login flow; the outcome arrives later through faceBookCallback.
        buttonLogin.performClick()
    }

    fun faceBookCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the activity result so the Facebook SDK can dispatch it to the callback
        // registered in faceBookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun checkGooglePlayServices() {
        val activity = AppOpenManager.getCurrentActivity()
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        // Any code other than SUCCESS, including ones the user could resolve, counts as
        // unavailable.
        if (result != ConnectionResult.SUCCESS) {
            // Play services unavailable: report it to Flutter.
            val map: MutableMap<String, Any> = HashMap()
            map["isSuc"] = "2"
            FlutterSendDataUtil.sendCommonData("GgLogIn", map)
        }
    }
}
