/*
 * Wraps a version name that QosLogger.setClientInfo stores in QosInfoManager.clientInfo.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

class QosClientInfo(val versionName: String)
