// Stand-in for the Adjust SDK's AdjustAttribution: the install attribution fields the app reads.
// Fields a test leaves unset are empty strings, as the Adjust service sends them.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network = "";
    public String campaign = "";
    public String adgroup = "";
    public String creative = "";
    public String fbInstallReferrer = "";

    @Override
    public String toString() {
        return "AdjustAttribution{network=" + network + ", campaign=" + campaign + ", adgroup=" + adgroup
                + ", creative=" + creative + ", fbInstallReferrer=" + fbInstallReferrer + "}";
    }
}
