/*
 * Map request whose params are the very map it was built with, not a copy.
 */
package vng.com.sdk.internal

class ParamsHolder(private val param: HashMap<String, Any?>) :
    MapRequest() {
    override fun getParams(): HashMap<String, Any?> {
        return param
    }
}
