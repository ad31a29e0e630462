/*
 * Stand-in for Google's ads SDK, which no registry here serves: the banner loads nothing from the
 * network and shows a plain placeholder instead of an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Pubblicità (segnaposto)");
    }
}
