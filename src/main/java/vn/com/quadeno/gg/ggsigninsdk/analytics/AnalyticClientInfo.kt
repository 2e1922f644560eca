/*
 * Client and version name values that createEvent copies into each analytic event.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

class AnalyticClientInfo(val clientVersion: String, val versionName: String)
