package vng.com.sdk.internal

/** The stored login state, by the name the migration and the login screens use. */
typealias UserStore = LoginState

/** The stored login state, by the name the login use case uses. */
typealias UserSessionData = LoginState
