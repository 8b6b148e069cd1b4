/*
 * Stand-in for the AppLovin MAX SDK's MaxAd: the ad a listener hears about, with the network that
 * filled it, its revenue (USD), unit id, network placement and format.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName;
    private final double revenue;
    private final String networkPlacement;

    public MaxAd(String adUnitId, MaxAdFormat format, String networkName, double revenue, String networkPlacement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.networkName = networkName;
        this.revenue = revenue;
        this.networkPlacement = networkPlacement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }
}
