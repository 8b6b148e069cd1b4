// Stand-in for Firebase Analytics' ktx ParametersBuilder: collects event parameters into a Bundle.
package com.google.firebase.analytics.ktx;

import android.os.Bundle;

public final class ParametersBuilder {
    private final Bundle bundle = new Bundle();

    public void param(String key, String value) {
        bundle.putString(key, value);
    }

    public void param(String key, double value) {
        bundle.putDouble(key, value);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
