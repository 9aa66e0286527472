package com.cyreza.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.orhanobut.logger.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads the Play install referrer and forwards it to the Google Analytics campaign receiver, at
 * most once per successful read.
 */
public class GoogleAdsAnalysisManager {
    /**
     * Preference flag written only after a referrer was read and forwarded; while it is false,
     * every call tries again.
     */
    private static final String prefKey = "goingVpnCheckedInstallReferrer";

    /**
     * One worker thread, so referrer lookups run one at a time and never on the caller's thread.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    private GoogleAdsAnalysisManager() {
    }

    /**
     * InstanceHolder creates the instance on first call; class initialization makes that creation
     * thread-safe.
     */
    public static GoogleAdsAnalysisManager getInstance() {
        return InstanceHolder.instance;
    }

    public void checkInstallReferrer(final Activity context) {
        // getPreferences is scoped to the Activity passed in, so the flag is per Activity class.
        SharedPreferences prefs = context.getPreferences(Context.MODE_PRIVATE);
        if (prefs.getBoolean(prefKey, false)) {
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        backgroundExecutor.execute(new Runnable() {
            public void run() {
                getInstallReferrerFromClient(context, referrerClient);
            }
        });
    }

    private void getInstallReferrerFromClient(final Activity context, final InstallReferrerClient referrerClient) {
        // Only OK reads the referrer and sets the flag; the other codes only log, so the flag stays
        // false and the next call retries. Each case ends the connection.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            Logger.d("response = " + response.toString());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            Logger.d("response = " + e.getMessage());
                            referrerClient.endConnection();
                            // Returning here skips writing the flag, so the next call repeats the
                            // lookup.
                            return;
                        }
                        final String referrerUrl = response.getInstallReferrer();
                        trackInstallReferrer(referrerUrl);

                        // commit writes synchronously, after forwarding has been posted.
                        context.getPreferences(Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean(prefKey, true).commit();

                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Logger.d("response API not available on the current Play Store app.");
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Logger.d("response Connection couldn't be established.");
                        referrerClient.endConnection();
                        break;
                }
            }

            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private void trackInstallReferrer(final String referrerUrl) {
        // Posted to the main looper, where BroadcastReceiver.onReceive normally runs.
        Handler handler = new Handler(VpnApplication.context.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Use this utility class to reuse the INSTALL_REFERRER Intent
                // handling logic from the Google Analytics SDK.
                CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
                // Create new Intent with the target intent action to pass the
                // received referral parameters.
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                // Pass the referral URL directly to the CampaignTrackingReceiver
                // instance.
                intent.putExtra("referrer", referrerUrl);
                // Trigger the onReceive method of the CampaignTrackingReceiver
                // instance to process the Intent.
                campaignTrackingReceiver.onReceive(VpnApplication.context, intent);
            }
        });
    }

    private static class InstanceHolder {
        private static GoogleAdsAnalysisManager instance = new GoogleAdsAnalysisManager();
    }
}
