/*
 * Hosts the Flutter UI and handles the native side of its requests. It registers a native ad
 * factory named listTile with the engine and ties the VPN manager to its own creation and
 * destruction. It also sets a transparent status and navigation bar each time it resumes. Results
 * of the VPN permission prompt and of Google sign-in come back in onActivityResult and are
 * reported to Dart as isAuthorization and GgLogIn events. Any other request code goes to the
 * sign-in manager's faceBookCallback.
 */
package com.cyreza.vpn.flutter;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyreza.vpn.R;
import com.cyreza.vpn.flutter.admod.NativeAdFactoryExample;
import com.cyreza.vpn.flutter.login.SignInManager;
import com.cyreza.vpn.flutter.vpn.VpnConnectManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import java.util.Map;

public class MyFlutterActivity extends FlutterActivity {


    /**
     * Request code for the Google sign-in activity, matched in onActivityResult.
     */
    public static int GOOGLE_RC_SIGN_IN = 1;

    private FirebaseAuth mAuth;
    /**
     * Request code for the system VPN permission prompt. A granted result starts the VPN.
     */
    public static int REQUEST_CODE_VPN_PREPARE = 0;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The name listTile must match the one unregistered in cleanUpFlutterEngine.
        GoogleMobileAdsPlugin
                .registerNativeAdFactory(
                        flutterEngine, "listTile", new NativeAdFactoryExample(getLayoutInflater()));
    }


    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Removes the factory registered under the same name when the engine is torn down.
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(flutterEngine, "listTile");
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Paired with onDestroy, which releases this activity from the manager before the
        // superclass teardown.
        VpnConnectManager.Companion.getInstance().onCreate(this);

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs on each resume, so the bar settings are applied again whenever the activity returns
        // to the front.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .navigationBarColor(R.color.transparent)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void onDestroy() {

        VpnConnectManager.Companion.getInstance().onDestroy(this);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Dart is told the outcome first, status "1" when granted and "0" otherwise, and only then
        // does a granted prompt start the connection.
        if (requestCode == REQUEST_CODE_VPN_PREPARE) {
            Map<String, Object> params = new ArrayMap();
            params.put("status", resultCode == RESULT_OK ? "1" : "0");
            FlutterSendDataUtil.sendCommonData("isAuthorization", params);
            if (resultCode == RESULT_OK) {
                // 这里就开始走 vpn 启动流程
                VpnConnectManager.Companion.getInstance().isFirstTimeConnect(true);
                VpnConnectManager.Companion.getInstance().startV2Ray();
            }
        }else if(requestCode == GOOGLE_RC_SIGN_IN){

            if (resultCode == RESULT_OK) {

                Map<String, Object> params = new ArrayMap();

                try {
                    // getResult throws ApiException when the sign-in task failed, and the catch
                    // then reports isSuc "0".
                    GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                    if(account != null){
                        params.put("GgEmail", account.getEmail());
                        params.put("userId", account.getId());
                        // isSuc is a string, "1" or "0", in every branch.
                        params.put("isSuc", "1");
                    }else {
                        params.put("isSuc", "0");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    params.put("isSuc", "0");
                }
                Logger.d("signInWithCredential:success");
                // Reported once per result, whether or not an account was read.
                FlutterSendDataUtil.sendCommonData("GgLogIn", params);

            } else {
                Logger.w("signInWithCredential:failure");
                Logger.w("data = "+data);
                // A cancelled sign-in is reported as failed, so Dart stops waiting.
                Map<String, Object> params = new ArrayMap();
                params.put("isSuc", "0");
                FlutterSendDataUtil.sendCommonData("GgLogIn", params);
            }
        }else{
            // Every other request code is passed on to faceBookCallback.
            SignInManager.INSTANCE.faceBookCallback(requestCode, resultCode, data);
        }
    }


    private void firebaseAuthWithGoogle(String idToken) {

        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        Map<String, Object> params = new ArrayMap();

                        if (task.isSuccessful()) {
                            Logger.d("signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            params.put("GgEmail", user.getEmail());
                            params.put("userId", user.getUid());
                            params.put("isSuc", "1");
                        } else {
                            Logger.w("signInWithCredential:failure", task.getException());
                            params.put("isSuc", "0");
                        }
                        FlutterSendDataUtil.sendCommonData("GgLogIn", params);
                    }
                });
    }
}
