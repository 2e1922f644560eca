/*
 * Mutable analytics provider number and prefix, defaulting to 0 and empty.
 */
package com.quadeno.passsdk_unity_wrapper.model

class WrapperAnalyticsPlatform {
    var Provider: Int = 0
    var Prefix: String  = ""
}
