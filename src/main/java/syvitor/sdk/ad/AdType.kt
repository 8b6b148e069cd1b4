package syvitor.sdk.ad

/**
 * The two ad formats handled by the ad controllers.
 */
enum class AdType {
    // Interstitial Ad type
    InterstitialAd,

    // Rewarded Video Ad Type
    RewardVideoAd
}
