package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The GG sign-in platform as the SDK sees it (AuthManager): its language, the login channels it
 * offers, its analytics session and its sign-in. The locale manager sets the language and the GG
 * tracker starts the analytics session with the event params.
 */
interface LanguageService {

    /** Starts a new analytics session of the platform, with params as its metadata. */
    fun startSession(params: HashMap<String, String>)

    fun logout()

    fun setLanguage(language: String)

    /** The channels the platform's sign-in offers; null or empty leaves them as they are. */
    fun setLoginChannels(channels: List<ItemData>?)

    suspend fun login(request: AuthGameBase): Resource<UserInfo>

    suspend fun loginAuto(request: UserGameSession): Resource<UserInfo>
}
