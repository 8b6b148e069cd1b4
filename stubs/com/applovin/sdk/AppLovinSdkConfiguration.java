/*
 * Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: what initialize() hands its listener
 * once the SDK is ready. Here it only carries the initialization configuration it answers.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final AppLovinSdkInitializationConfiguration initializationConfiguration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration initializationConfiguration) {
        this.initializationConfiguration = initializationConfiguration;
    }

    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return initializationConfiguration;
    }
}
