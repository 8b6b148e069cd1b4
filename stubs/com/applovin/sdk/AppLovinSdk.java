/*
 * Stand-in for the AppLovin SDK's entry point (com.applovin.sdk.AppLovinSdk): one shared instance;
 * initialize() records the configuration it was given and answers the listener through the main
 * Looper, as the real SDK does on the main thread.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    /** Every configuration passed to initialize(), in order (for tests). */
    public static final List<AppLovinSdkInitializationConfiguration> initializations = new ArrayList<>();

    private static AppLovinSdk instance;

    /** Answers once initialization has finished. */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initializations.add(config);
        AppLovinSdkConfiguration result = new AppLovinSdkConfiguration(config);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSdkInitialized(result);
            }
        });
    }

    /** Forgets the shared instance and the recorded initializations. */
    public static synchronized void reset() {
        instance = null;
        initializations.clear();
    }
}
