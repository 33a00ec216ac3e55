// Stand-in for the Google Mobile Ads banner view, which is not served here: a view that layouts
// can hold. No ad service answers here, so loadAd loads nothing and the view stays empty and
// takes no room, as an empty banner does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest request) {
    }
}
