/*
 * Stand-in for a class of Google's mobile ads SDK, which is not served here; an ad service is not
 * rebuilt. It only lets the app's code run: it never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
