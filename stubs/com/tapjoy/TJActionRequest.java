/*
 * Stand-in for the Tapjoy SDK's TJActionRequest: a purchase or reward request from placement
 * content, known by its id.
 */
package com.tapjoy;

public interface TJActionRequest {
    String getRequestId();
}
