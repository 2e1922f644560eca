package vng.com.sdk.internal

/**
 * The SDK's analytics vocabulary: login-flow states, tracked actions and the values their
 * parameters carry. Names sent to trackers are the lower-case entry names.
 */
object AnalyticsEvent {
    /** A state of a login flow, reported by trackFlowStep. */
    enum class LoginState {
        IDLE, LOGGED_IN, GOOGLE, GOOGLE_FALLBACK, LOGIN_START, LOGIN_SUCCESS,

        /** A login request was built and sent; no response yet. */
        REQUEST,

        /** The login request was answered, whether or not it succeeded. */
        RESPONSE;

        val label: String
            get() = name.lowercase()
    }

    /** An action the trackers record under [eventName]. */
    enum class ActionType : EventName {
        LOGIN, LOGIN_START, LOGIN_SUCCESS, LOGIN_FAILED, LOGIN_SCREEN, LOGIN_FLOW,
        LOGIN_ZING, LOGIN_GOOGLE, LOGIN_FACEBOOK, LOGIN_TWITTER, LOGIN_GUEST, LOGIN_APPLE,
        FLOW_STEP, PURCHASE, USER_PROPERTIES, USER_ATTRIBUTES, SET_USER_PROPERTIES, TRACK_USER_ATTRIBUTES, n;

        val eventName: String
            get() = name.lowercase()
    }

    /** The outcome recorded with a use case's result. */
    enum class Status {
        SUCCESS, FAILURE, MESSAGE;

        val value: String
            get() = name.lowercase()
    }

    /** The point of a use case at which its event is recorded. */
    enum class ProcessingAction { RESPONSE, RESULT }

    /** A named event of customEvent. */
    interface EventName

    enum class EventType : EventName { INSTALL }

    /** Where a model came from: the cache or the server ([Remote]). */
    sealed class Source(val value: String) {
        object CACHE : Source("cache")
    }

    object Remote : Source("remote")
}
