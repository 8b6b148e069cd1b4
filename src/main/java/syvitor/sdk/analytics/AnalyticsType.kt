/*
 * These are channel names, and AnalyticsManager matches strings against their default toString
 * names.
 */
package syvitor.sdk.analytics

enum class AnalyticsType {
    GA,
    Firebase,
    YFData,
    Adjust
}
