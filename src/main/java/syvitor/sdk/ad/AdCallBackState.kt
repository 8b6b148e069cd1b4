/*
 * Lists the ad callback states, from loading through display to close.
 */
package syvitor.sdk.ad

enum class AdCallBackState {
    LoadFailed,
    LoadSuccess,
    CallShow,
    Start,
    Display,
    DisplayFailed,
    Click,
    Completed,
    Rewarded,
    Close;
}
