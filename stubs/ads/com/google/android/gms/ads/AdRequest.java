/*
 * Stand-in for a class of Google's mobile ads SDK, which is not served here; an ad service is not
 * rebuilt. It only lets the app's code run: it never loads or shows an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
