package vng.com.sdk.internal.core.helper

/** An encrypted store, by the name the support screen uses. */
typealias DataStore<T> = EncryptedDataStoreSerializer<T>
