/*
 * Stand-in for Google's ads SDK, which no registry here serves.
 * Riceve l'avviso che la pubblicità è stata caricata.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
