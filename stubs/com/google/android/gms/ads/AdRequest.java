// Stand-in for the Google Mobile Ads request, which is not served here: built and handed on only.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
