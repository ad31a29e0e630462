/*
 * Stand-in for Google's ads SDK, which no registry here serves: it asks no network for anything.
 * Una richiesta di pubblicità, costruita con AdRequest.Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
