// Stand-in for the Google Mobile Ads banner view, which is not served here: a view that layouts
// can hold. No ad service answers here, so loadAd loads nothing and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
