/*
 * Stand-in for Google's ads SDK, which no registry here serves: the full-page ad loads nothing from
 * the network, finishes loading on the main thread after the call, and shows a Toast in its place.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean caricata;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                caricata = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return caricata;
    }

    public void show() {
        caricata = false;
        Toast.makeText(context, "Pubblicità a tutto schermo (segnaposto) " + adUnitId, Toast.LENGTH_LONG).show();
    }
}
