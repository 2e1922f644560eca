/*
 * Connects a social-platform handler to coroutine flows that a screen collects. restoreState reads
 * a SocialAction and a SocialType from the SavedStateHandle. Each fetch method then asks
 * SocialSessionHelper for a handler of socialType, passing a callback that overrides one success
 * and one failure method, and runs socialAction in the activity. Each overridden callback launches
 * in viewModelScope and emits a Resource onto its own MutableSharedFlow, which is exposed
 * read-only. Because socialType is lateinit, calling a fetch before restoreState has set it throws
 * UninitializedPropertyAccessException.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.guard.NativeCrypto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.EmptySocialCallback
import vng.com.sdk.internal.SocialSessionHelper
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * Both dependencies are constructor-injected, and the view model keeps the FragmentActivity for
 * every showActionInActivity call.
 */
class SocialViewModel @Inject constructor(
    private val socialManager: SocialSessionHelper,
    private val activity: FragmentActivity,
): UseCaseViewModel() {

    /**
     * Stays NOTHING until restoreState finds both an action and a type, and every fetch method
     * hands this value to showActionInActivity.
     */
    var socialAction: SocialAction = SocialAction.NOTHING
    /**
     * Assigned only in restoreState, and read by all four fetch methods to pick the handler.
     */
    lateinit var socialType: SocialType
    /**
     * Every flow here is created with no replay, so a collector that subscribes after an emission
     * does not receive that value.
     */
    private val userInfoFlow = MutableSharedFlow<Resource<SocialUserInfo>>()
    val userInfoSharedFlow = userInfoFlow.asSharedFlow()
    private val friendsFlow = MutableSharedFlow<Resource<List<SocialUserInfo>>>()
    val friendsSharedFlow = friendsFlow.asSharedFlow()
    private val friendIdsFlow = MutableSharedFlow<Resource<List<String>>>()
    val friendIdsSharedFlow = friendIdsFlow.asSharedFlow()
    /**
     * Typed as Any because onResult delivers an untyped result.
     */
    private val resultFlow = MutableSharedFlow<Resource<Any>>()
    val resultSharedFlow = resultFlow.asSharedFlow()

    /**
     * A user-info update becomes a Success with code 1 and an empty message; a registration error
     * becomes an HttpFailure with a code from NativeCrypto.htr(2573). Every other callback keeps
     * EmptySocialCallback's behaviour.
     */
    fun fetchUserInfo() {
        socialManager.getSocialHandler(
            socialType = socialType,
        callback = object : EmptySocialCallback() {
            override fun onSocialUserInfoUpdated(userSocial: SocialUserInfo) {
                // The super call keeps whatever the base callback does before the value is
                // forwarded.
                super.onSocialUserInfoUpdated(userSocial)
                // The callback is not suspending, so a coroutine supplies the context for
                // emitting, and it is cancelled when the view model is cleared.
                viewModelScope.launch {
                    userInfoFlow.emitValue(
                        Resource.Success(
                            1, message = "", data = userSocial
                        )
                    )
                }
            }

            // This is the only failure this request maps onto userInfoFlow; any other failure
            // callback emits nothing here.
            override fun onRegisterError(loginType: LoginType, message: String) {
                super.onRegisterError(loginType, message)
                viewModelScope.launch {
                    userInfoFlow.emitValue(
                        Resource.HttpFailure(
                            code = NativeCrypto.htr(2573), message = message
                        )
                    )
                }
            }
        }).showActionInActivity(socialAction, activity)
    }

    /**
     * The friend-ID list is emitted as a Success with code 1; only a timeout is turned into a
     * failure on friendIdsFlow.
     */
    fun fetchFriendIds() {
        socialManager.getSocialHandler(socialType = socialType, callback = object : EmptySocialCallback() {
            override fun onFriendIds(friendIDsList: List<String>) {
                super.onFriendIds(friendIDsList)
                viewModelScope.launch {
                    friendIdsFlow.emitValue(
                        Resource.Success(
                            1,
                            message = "",
                            data = friendIDsList
                        )
                    )
                }
            }

            // The code comes from NativeCrypto.htr(9896), and the handler's message is passed
            // through unchanged.
            override fun onTimeout(loginType: LoginType, message: String) {
                super.onTimeout(loginType, message)
                viewModelScope.launch {
                    friendIdsFlow.emitValue(
                        Resource.HttpFailure(message = message, code = NativeCrypto.htr(9896))
                    )
                }
            }
        }).showActionInActivity(socialAction, activity)
    }

    /**
     * The friends list is emitted as a Success with code 1; only a login error becomes an
     * HttpFailure on friendsFlow.
     */
    fun fetchFriends() {
        socialManager.getSocialHandler(
            socialType = socialType,
        callback = object : EmptySocialCallback() {
            override fun onFriendsList(friendsList: List<SocialUserInfo>) {
                super.onFriendsList(friendsList)
                viewModelScope.launch {
                    friendsFlow.emitValue(
                        Resource.Success(
                            1, message = "", data = friendsList
                        )
                    )
                }
            }
            override fun onLoginError(loginType: LoginType, message: String) {
                super.onLoginError(loginType, message)
                viewModelScope.launch {
                    friendsFlow.emitValue(
                        Resource.HttpFailure(
                            code = NativeCrypto.htr(12245), message = message
                        )
                    )
                }
            }

        }).showActionInActivity(socialAction, activity)
    }

    /**
     * Whatever onResult delivers is wrapped as a Success with code 1; a cancellation is reported
     * as an HttpFailure on resultFlow.
     */
    fun fetchResult() {
        socialManager.getSocialHandler(
            socialType = socialType,
        callback = object : EmptySocialCallback() {
            override fun onResult(result: Any) {
                super.onResult(result)
                viewModelScope.launch {
                    resultFlow.emitValue(
                        Resource.Success(
                            1, message = "", data = result
                        )
                    )
                }
            }

            // Cancelling is treated as a failure, with a code taken from NativeCrypto.htr(17639).
            override fun onCancelled(loginType: LoginType, message: String) {
                super.onCancelled(loginType, message)
                viewModelScope.launch {
                    resultFlow.emitValue(
                        Resource.HttpFailure(
                            code = NativeCrypto.htr(17639), message = message
                        )
                    )
                }
            }
        }).showActionInActivity(socialAction, activity)
    }


    /**
     * The base state is restored first, and then the action and type are read from saved keys
     * obtained through NativeCrypto.htr.
     */
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // The read yields null if the key is absent, and a null action leads to the else branch
        // below.
        val intentSocialAction = savedStateHandle.get<SocialAction>(NativeCrypto.htr(11967))
        // Without an explicit type, take the one carried by the action itself.
        val intentSocialType = savedStateHandle.get<SocialType>(NativeCrypto.htr(11968)) ?:
            (intentSocialAction as? SocialAction.SHARE_TO_SOCIAL)?.socialShareType?.socialType ?:
            (intentSocialAction as? SocialAction.GET_FRIENDS)?.friendsType?.socialType ?:
            (intentSocialAction as? SocialAction.INVITE_FRIENDS)?.inviteType?.socialType
        // Both values must resolve before the fields are set. Otherwise socialAction stays NOTHING,
        // so the screen runs no request and loading is shown; socialType stays unset.
        if (intentSocialAction != null && intentSocialType != null) {
            this@SocialViewModel.socialAction = intentSocialAction
            this@SocialViewModel.socialType = intentSocialType
        } else {
            showLoading()
        }
    }
}
