/*
 * Stand-in for a class of Google's mobile ads SDK, which is not served here; an ad service is not
 * rebuilt. It only lets the app's code run: it never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
