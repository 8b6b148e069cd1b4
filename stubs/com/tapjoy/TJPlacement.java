/*
 * Stand-in for the Tapjoy SDK's TJPlacement: content for one placement name. requestContent()
 * answers onRequestSuccess then onContentReady while Tapjoy is connected, else onRequestFailure;
 * showContent() of ready content answers onContentShow then onContentDismiss, and the content is no
 * longer ready once shown. All answers arrive through the main Looper.
 */
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        Tapjoy.contentRequests.add(name);
        if (!Tapjoy.isConnected()) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
                }
            });
            return;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onRequestSuccess(this);
            }
        });
        handler.post(() -> {
            contentReady = true;
            if (listener != null) {
                listener.onContentReady(this);
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Tapjoy.contentShows.add(name);
        handler.post(() -> {
            if (listener != null) {
                listener.onContentShow(this);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onContentDismiss(this);
            }
        });
    }
}
