// Stand-in for Google Analytics' CampaignTrackingReceiver (its play-services-analytics-impl is not
// served, and the Universal Analytics service is shut down): logs the install referrer it is given.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", intent.getAction() + " referrer=" + intent.getStringExtra("referrer"));
    }
}
