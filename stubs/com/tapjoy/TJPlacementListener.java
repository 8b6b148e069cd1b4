/*
 * Stand-in for the Tapjoy SDK's TJPlacementListener: hears what happens to a placement's content.
 * The methods do nothing unless overridden.
 */
package com.tapjoy;

public class TJPlacementListener {
    public void onRequestSuccess(TJPlacement placement) {
    }

    public void onRequestFailure(TJPlacement placement, TJError error) {
    }

    public void onContentReady(TJPlacement placement) {
    }

    public void onContentShow(TJPlacement placement) {
    }

    public void onContentDismiss(TJPlacement placement) {
    }

    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    }

    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }
}
