/*
 * Stand-in for the AppLovin SDK's AppLovinSdkInitializationConfiguration: what is given to
 * AppLovinSdk.initialize(), made through a builder (the stand-in keeps none of its settings).
 */
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {
    private AppLovinSdkInitializationConfiguration() {
    }

    public static Builder builder(String sdkKey) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setMediationProvider(String mediationProvider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
