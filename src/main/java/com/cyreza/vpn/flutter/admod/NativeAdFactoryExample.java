/*
 * Turns a loaded native ad into the list-tile ad view. It inflates the layout, fills the headline,
 * body, button and icon from the ad, then registers those views with the ad view and attaches the
 * ad. The inflater is passed in at construction and reused for every ad.
 */
package com.cyreza.vpn.flutter.admod;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.vpn.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import java.util.Map;

/**
 * Builds the "listTile" native ad view that Dart's NativeAd widget shows.
 */
public class NativeAdFactoryExample implements GoogleMobileAdsPlugin.NativeAdFactory {
    private final LayoutInflater layoutInflater;

    public NativeAdFactoryExample(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    @Override
    public NativeAdView createNativeAd(NativeAd nativeAd, Map<String, Object> customOptions) {
        // Inflated with no parent so the caller can place the returned view. The cast requires the
        // layout's root to be a NativeAdView.
        NativeAdView adView = (NativeAdView) layoutInflater.inflate(R.layout.native_ad_list_tile, null);
        TextView headlineView = adView.findViewById(R.id.adHeadline);
        TextView bodyView = adView.findViewById(R.id.adBody);
        Button callToActionView = adView.findViewById(R.id.adCallToAction);
        ImageView iconView = adView.findViewById(R.id.adIcon);
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        // An ad may come without an icon, and then no drawable is set on the icon view.
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);
        // The ad is attached only after every asset view has been registered on the ad view.
        adView.setNativeAd(nativeAd);
        return adView;
    }
}
