package vng.com.sdk.internal

import android.app.Activity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The current login flow, shared by the screens that run it (one instance per SDK): its id
 * (ruid), the mode the login screen was opened in and the last step reached. MainActivity
 * attaches and detaches itself; when the last hosting activity is gone the flow ends and the
 * next one gets a new id. LoginViewModel builds the login-flow event fields from it and
 * AuthManager reads [loginMode].
 */
@Singleton
class ActivityLifecycleHelper @Inject constructor() {

    private var ruid: String = UUID.randomUUID().toString()

    private var mode: LoginMode? = null

    private var flowStep: AnalyticsEvent.LoginState? = null

    private var attached = 0

    /** The mode of the running login flow, null before the login screen sets it. */
    val loginMode: LoginMode? get() = mode

    /** Counts [activity] as a host of the flow. */
    fun attach(activity: Activity) {
        attached++
    }

    /** Drops [activity] as a host; the flow ends with the last one. */
    fun detach(activity: Activity) {
        if (attached > 0 && --attached == 0) reset()
    }

    /** Starts a new flow: a new id, no mode and no step. */
    fun reset() {
        ruid = UUID.randomUUID().toString()
        mode = null
        flowStep = null
    }

    fun setFlowStep(step: AnalyticsEvent.LoginState?) {
        flowStep = step
    }

    fun setLoginMode(loginMode: LoginMode) {
        mode = loginMode
    }

    /**
     * The fields of a login-flow event: the flow id, [loginType] when known and [step] (or the
     * last step set). The map is the caller's to extend.
     */
    fun buildParams(loginType: LoginType?, step: AnalyticsEvent.LoginState?): HashMap<String, Any> {
        step?.let { flowStep = it }
        return hashMapOf<String, Any>(RUID to ruid).apply {
            loginType?.let { put(LOGIN_TYPE, it.value) }
            flowStep?.let { put(STEP, it.label) }
        }
    }

    /** [buildParams], under the name LoginUseCase calls it by. */
    fun createParams(loginType: LoginType?, step: AnalyticsEvent.LoginState?) = buildParams(loginType, step)

    /** [buildParams], under the name SessionLoginUseCase calls it by. */
    fun buildCommonParams(loginType: LoginType?, step: AnalyticsEvent.LoginState?) = buildParams(loginType, step)

    private companion object {
        const val RUID = "ruid"
        const val LOGIN_TYPE = "login_type"
        const val STEP = "step"
    }
}
