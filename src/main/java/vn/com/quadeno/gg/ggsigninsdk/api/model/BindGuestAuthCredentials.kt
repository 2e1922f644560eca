/*
 * Mutable data class of seven optional credential and name fields, each defaulting to null, so
 * callers can set only the ones a given auth method needs.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import app.guard.rhla

/**
 * Every property is a var, so the derived equals and hashCode change whenever a field is
 * reassigned after construction.
 */
data class BindGuestAuthCredentials(
    var authCode: String? = null,
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var accessToken: String? = null,
    var accountName: String? = null,
    var password: String? = null
) {
    /**
     * Each value follows its own rhla.htr segment and the password value is never read, so a new
     * field needs its own segment before the closing parenthesis.
     */
    override fun toString(): String {
        // Null fields print as "null". The password is masked.
        return rhla.htr(10907) + authCode +
            rhla.htr(10908) +
            firstName +
            rhla.htr(10909) +
            middleName +
            rhla.htr(10910) +
            lastName +
            rhla.htr(10911) +
            accessToken +
            rhla.htr(10912) +
            accountName +
            rhla.htr(10913) +
            "****" +
            ')'
    }
}
