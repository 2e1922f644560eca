package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Loads the session of a user already signed in: [login] makes the session request, [fetchUser]
 * sends it. The tracked action is [getEventType], sent when [requiresUser] says so, with the
 * params [buildParams] gives.
 */
abstract class BaseLoginUseCase(vararg override var repositories: Repository) :
    BaseUseCase<UserInfo, HashMap<String, Any?>, UserGameSession, SessionLoginParam>(*repositories) {

    /** The login flow whose fields the tracked login event carries. */
    @Inject
    lateinit var logFlow: ActivityLifecycleHelper

    /** The login flow that builds the common fields of the tracked login event. */
    fun commonParams(): ActivityLifecycleHelper = logFlow

    abstract fun getEventType(): AnalyticsEvent.ActionType

    abstract fun requiresUser(): Boolean

    abstract suspend fun login(input: SessionLoginParam): UserGameSession

    abstract suspend fun fetchUser(input: UserGameSession): Resource<UserInfo>

    abstract fun buildParams(result: Resource<UserInfo>?): HashMap<String?, Any?>

    override fun getEventName(): AnalyticsEvent.ActionType? = getEventType()

    override fun shouldSendEvent(): Boolean = requiresUser()

    override suspend fun runUseCase(useCaseParam: SessionLoginParam): UserGameSession = login(useCaseParam)

    override suspend fun parseResponse(response: UserGameSession): Resource<UserInfo> = fetchUser(response)

    /** The params of [buildParams], without the entries whose key or value is null. */
    override fun getResultParams(result: Resource<UserInfo>?): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        buildParams(result).forEach { (key, value) -> if (key != null && value != null) params[key] = value }
        return params
    }
}
