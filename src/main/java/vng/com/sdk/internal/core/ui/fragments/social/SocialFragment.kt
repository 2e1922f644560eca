/*
 * Sends one social request chosen by the view model's socialAction, then hands its outcome back to
 * the host activity. relayout picks the request, and each request's answer arrives later on its
 * own view model flow. observeLoading collects four flows while the view is resumed, in
 * viewLifecycleScope. Each flow's result is broadcast through BroadcastReceiverRegistry under an
 * action key that belongs to that flow. After any result or error is relayed, the activity
 * finishes.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import android.view.LayoutInflater
import app.guard.NativeCrypto
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.ResultUnwrapper
import vng.com.sdk.internal.SocialBinding
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment

class SocialFragment : BaseBindingFragment<SocialBinding, SocialViewModel>() {

    override val viewModelClass = SocialViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): SocialBinding =
        SocialBinding.inflate(inflater, null, false)

    override fun relayout() {
        super.relayout()
        // Only the four listed action types start a request; any other value starts nothing, so no
        // result is ever relayed.
        when (val action = viewModel.socialAction) {
            is SocialAction.GET_PROFILE -> requestProfile()
            is SocialAction.GET_FRIENDS  -> {action.friendsType; requestFriends() }
            is SocialAction.INVITE_FRIENDS -> {action.inviteType; requestInvite()}
            is SocialAction.SHARE_TO_SOCIAL -> {action.socialShareType; requestShare()}
            else -> {}
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Each flow has its own action key so receivers can tell which request answered. Success
        // payloads pass through ResultUnwrapper.unwrap, both failure kinds relay only the error
        // text, and any other Resource subtype is ignored.
        viewModel.userInfoSharedFlow.onEach { userInfo ->
            when {
                userInfo is Resource.Success -> relayResult(NativeCrypto.htr(17070), ResultUnwrapper.unwrap(userInfo))
                userInfo is Resource.HttpFailure -> relayMessage(NativeCrypto.htr(17070), userInfo.error)
                userInfo is Resource.ClientError -> relayMessage(NativeCrypto.htr(17070), userInfo.error)
            }
        }.collectWhenResumed(viewLifecycleScope)

        viewModel.friendsSharedFlow.onEach { friends ->
            when {
                friends is Resource.Success -> relayResult(NativeCrypto.htr(17079), ResultUnwrapper.unwrap(friends))
                friends is Resource.HttpFailure -> relayMessage(NativeCrypto.htr(17079), friends.error)
                friends is Resource.ClientError -> relayMessage(NativeCrypto.htr(17079), friends.error)
            }
        }.collectWhenResumed(viewLifecycleScope)

        viewModel.friendIdsSharedFlow.onEach { ids ->
            when {
                ids is Resource.Success -> relayResult(NativeCrypto.htr(16012), ResultUnwrapper.unwrap(ids))
                ids is Resource.HttpFailure -> relayMessage(NativeCrypto.htr(16012), ids.error)
                ids is Resource.ClientError -> relayMessage(NativeCrypto.htr(16012), ids.error)
            }
        }.collectWhenResumed(viewLifecycleScope)

        // Unlike the other three flows, a share success relays result.data as it is, without
        // ResultUnwrapper.
        viewModel.resultSharedFlow.onEach { result ->
            when {
                result is Resource.Success -> {
                    val code = result.code
                    val response = result.message
                    relayResult(NativeCrypto.htr(16015), result.data)
                }
                result is Resource.HttpFailure -> relayMessage(NativeCrypto.htr(16015), result.error)
                result is Resource.ClientError -> relayMessage(NativeCrypto.htr(16015), result.error)
            }
        }.collectWhenResumed(viewLifecycleScope)
    }

    private fun requestProfile(){
        viewModel.fetchUserInfo()
    }

    private fun requestFriends(){
        viewModel.fetchFriends()
    }
    private fun requestInvite(){
        viewModel.fetchFriendIds()
    }
    private fun requestShare(){
        viewModel.fetchResult()
    }

    /**
     * The payload is broadcast before the activity finishes, so the first relayed outcome ends the
     * screen; with no baseActivity nothing is sent and nothing closes.
     */
    private fun relayResult(action: String, data: Any?){
        baseActivity?.let {
            BroadcastReceiverRegistry.from(it).dispatchData(ApiResult(data), action)
            it.finish()
        }
    }

    /**
     * Works like relayResult, but the ApiResult carries only the error message as its message.
     */
    private fun relayMessage(action: String, message: String) {
        baseActivity?.let {
            BroadcastReceiverRegistry.from(it).dispatchData(
                ApiResult<Any>(message = message),
                action
            )
            it.finish()
        }
    }
}
