package vng.com.sdk.internal.core.data.models

/**
 * The result of mapping a guest account to an account name and password. The reply carries only
 * its code and message, which travel in the Resource, so this model has no field of its own.
 */
class MappingGuest : ModelInfoImpl()
