package vng.com.sdk.internal

/**
 * A request with a name: [getKey] is what it is known by, [getTitle] and [describe] how it is
 * shown; each falls back on the one before.
 */
abstract class BaseMapRequest<P> : BaseRequestWithHeaders<P>() {

    open fun getKey(): String = javaClass.simpleName

    open fun getTitle(): String = getKey()

    open fun describe(): String = getTitle()
}
