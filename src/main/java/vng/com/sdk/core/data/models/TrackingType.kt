/*
 * Lists tracking targets as a sealed hierarchy; every target except ALL carries an optional
 * prefix. Each subtype supplies name() through NativeCrypto.htr. Equality and hashing depend only
 * on that name, so instances with different prefixes count as the same target.
 */
package vng.com.sdk.core.data.models

import app.guard.NativeCrypto

sealed class TrackingType(open val prefix: String? = null) {
    object ALL : TrackingType() {
        override fun name() = NativeCrypto.htr(12946)
    }

    class APPSFLYER(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(4010)
    }

    class APPSFLYER_AD_REVENUE(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(4283)
    }

    class FACEBOOK(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(4511)
    }

    class FIREBASE(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(12490)
    }

    class VNGGAMESID(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(18054)
    }

    class PASS(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(9552)
    }

    class CLEVERTAP(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(12978)
    }

    class THINKING_DATA(override val prefix: String? = null) : TrackingType(prefix) {
        override fun name() = NativeCrypto.htr(9463)
    }

    abstract fun name(): String

    /**
     * Returns false for null or any non-TrackingType, because the safe cast yields a null name
     * that never equals a non-null one. The prefix is ignored, so APPSFLYER("a") equals
     * APPSFLYER("b").
     */
    override fun equals(other: Any?) = (other as? TrackingType)?.name().equals(name(), ignoreCase = false)

    /**
     * Hashes the same name that equals compares, keeping instances that are equal in the same hash
     * bucket.
     */
    override fun hashCode() = name().hashCode()
}
