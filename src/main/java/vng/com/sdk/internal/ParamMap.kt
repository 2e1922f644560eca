/*
 * All three getters return the same constructor map, with no copy made.
 */
package vng.com.sdk.internal

open class ParamMap(
    private val params: HashMap<String, Any?>,
) : FormattedStringSource() {

    override fun getParams() = params

    override fun createParams() = params

    fun getParamsMap() = params
}
