// Stand-in for the StartApp splash settings, which are not served here: no splash is shown, so the
// settings are only chained.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { GLOOMY }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }
}
