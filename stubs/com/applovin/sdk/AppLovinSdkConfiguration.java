/*
 * Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: what initialize() hands its listener
 * once the SDK is ready (the app reads nothing from it).
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
