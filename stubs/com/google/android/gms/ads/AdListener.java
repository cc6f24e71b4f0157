// Stand-in for the ad SDK, which no registry serves here: there is no ad service, so no callback
// is ever made. Subclasses override the events they care about.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
