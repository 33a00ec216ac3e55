// Stand-in for the StartApp splash settings, which are not served here: it keeps what it is given.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    private Theme theme;
    private int logo;
    private String appName;

    public enum Theme { GLOOMY }

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
