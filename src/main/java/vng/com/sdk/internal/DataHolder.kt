package vng.com.sdk.internal

/**
 * A request the SDK answers on the device (the AIHelp calls): it rides through a use case like a
 * server request but sends no params.
 */
abstract class DataHolder : BaseRequestWithHeaders<HashMap<String, Any?>>() {
    override fun createParams(): HashMap<String, Any?> = hashMapOf()
}
