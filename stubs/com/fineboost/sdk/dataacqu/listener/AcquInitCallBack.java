// Stand-in for the Fineboost data acquisition SDK's AcquInitCallBack: the outcome of YFDataAgent.init.
package com.fineboost.sdk.dataacqu.listener;

public interface AcquInitCallBack {
    void onInitSuccess();

    void onInitFailed(String errorMsg);
}
