package vn.com.quadeno.gg.ggsigninsdk.qos

/**
 * QoS settings given to QosLogger.setConfiguration.
 */
class QosConfiguration {
    var sandbox = false
}
