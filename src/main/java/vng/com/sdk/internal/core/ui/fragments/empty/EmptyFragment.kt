/*
 * Runs one background task chosen by the view model's action, reports the outcome to the caller
 * through BroadcastReceiverRegistry and then finishes the hosting activity. initialize maps each
 * EmptyAction subtype to a single view-model call, and observe collects the view model's flows in
 * viewLifecycleScope. Each collector turns a Resource into an effect, and the effect depends on
 * the flow. Empty drives the loading overlay in some flows. Success usually dispatches the
 * unwrapped data under a flow-specific key before finishing. Failures either dispatch their error
 * text or show a dialog whose button finishes. Every effect goes through baseActivity, so nothing
 * is sent or finished while the fragment has no activity.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import android.os.Bundle
import android.view.LayoutInflater
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.DialogBuilder
import vng.com.sdk.internal.EmptyBinding
import vng.com.sdk.internal.FragmentTransaction
import vng.com.sdk.internal.Logger
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.helper.nav.ResultRequest
import vng.com.sdk.internal.core.ui.ButtonDialogManager
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment
import vng.com.sdk.internal.unwrap
import app.guard.rhla

/**
 * [EmptyFragment] runs the [EmptyAction] held by [EmptyViewModel], sends the result back
 * through [BroadcastReceiverRegistry] and then finishes the hosting activity.
 */
class EmptyFragment : BaseBindingFragment<EmptyBinding, EmptyViewModel>() {

    // Starts the work requested by the action the view model was created with
    override fun initialize() {
        super.initialize()
        // The action is fixed when the view model is created, so one fragment instance handles one
        // request. Subtypes not listed here fall into the empty else branch and start no work.
        val action = viewModel.action
        when (action) {
            is EmptyAction.EventButtonAction -> {
                viewModel.observeAiHelpState()
            }

            is EmptyAction.TranslateAction -> {
                viewModel.observeTranslate(action)
            }

            is EmptyAction.SetAIHelpUserAction -> {
                viewModel.observeAiHelpUser(action)
            }

            is EmptyAction.SetAIHelpApiConfig -> {
                viewModel.setAiHelpApiConfig(action)
            }

            is EmptyAction.LinkingAccountAction -> {
                viewModel.checkSecureAcnStatus()
            }

            is EmptyAction.InitIronSourceAction -> {
                // Actions that need an Activity are skipped entirely when baseActivity is null. In
                // that case no view-model call is made for them.
                baseActivity?.let {
                    viewModel.initIronSource(activity = it, action = action)
                }
            }

            is EmptyAction.IronSetDynamicUserId -> {
                viewModel.setIronSourceDynamicUserId(action = action)
            }

            is EmptyAction.IronSourceShowRewardVideo -> {
                viewModel.showIronSourceRewardVideo(action = action)
            }

            is EmptyAction.IronSourceSetAdapter -> {
                viewModel.setIronSourceAdapter(action)
            }

            is EmptyAction.IronSourceInitAdQuality -> {
                viewModel.observeIronSourceStatus()
            }

            is EmptyAction.MetaAudienceNetworkShowInterstitial -> {
                baseActivity?.let {
                    viewModel.showMetaInterstitial(activity = it, showInterstitial = action)
                }
            }

            is EmptyAction.MetaAudienceNetworkShowRewardedVideo -> {
                baseActivity?.let {
                    viewModel.showMetaRewardedVideo(activity = it, showVideo = action)
                }
            }

            is EmptyAction.MetaAudienceNetworkShowRewardedInterstitial -> {
                baseActivity?.let {
                    viewModel.showMetaRewardedInterstitial(activity = it, showInterstitial = action)
                }
            }

            else -> {}
        }
    }

    /**
     * All collectors are registered whatever the action was, and each runs through tryLaunch in
     * viewLifecycleScope. Collection is therefore tied to the view's lifecycle rather than the
     * fragment's.
     */
    override fun observe() {
        super.observe()

        // While the resource is Empty the overlay shows loading, and any later state hides it
        // again. For example, Empty followed by Success toggles the overlay true and then false.
        tryLaunch(viewModel.eventButtonDataFlow
            .onEach { resource ->
                toggleMainOverlay(isLoading = resource is Resource.Empty)
                // The OK button is built again for every emission but is only used by the Idle
                // branch below.
                val buttons: Array<BaseDialog.DialogButton> =
                    arrayOf(
                        DialogBuilder.create(
                            BaseDialog.DialogMessage(StringExtensions.getString(R.string.ok)),
                            -1,
                            false,
                            BaseDialog.DialogButton(0)
                        )
                            .setBackground(R.drawable.sdk_diablog_button)
                    )

                // Idle shows an OK button, and tapping it calls observeAiHelpState again. That is
                // the same call initialize makes for EventButtonAction.
                if (resource is Resource.Idle) {
                    ButtonDialogManager
                        .showButtons(buttons) {
                            viewModel.observeAiHelpState()
                        }
                }
                // The unwrapped data is dispatched under the key from rhla.htr(17318) before the
                // activity is finished.
                if (resource is Resource.Success) {
                    val data = resource.unwrap()
                    baseActivity?.let { activity ->
                        BroadcastReceiverRegistry.Companion.getInstance(activity)
                            .dispatchData(
                                ApiResult(data),
                                rhla.htr(17318)
                            )
                        activity.finish()
                    }
                }
            }, viewLifecycleScope)

        // Success and each of the three failure kinds end the screen, and all of them go through
        // finishWithData under one key. The caller therefore receives either translated text or an
        // error string in the same slot.
        tryLaunch(viewModel.translateStateFlow
            .onEach { resource ->
                if (resource is Resource.Success) {
                    // Lấy translatedText nếu có, không thì fallback sang TranslationInfo.text
                    var finalText = resource.unwrap()

                    // A Success carrying null or only spaces is replaced by the action's
                    // translationInfo text. If the cast fails or that text is null, an empty
                    // string is sent instead.
                    if (finalText.isNullOrBlank()) {
                        val action = viewModel.action as? EmptyAction.TranslateAction
                        finalText = action?.translationInfo?.getText() ?: ""
                    }

                    finishWithData(finalText)
                }

                // These are separate if checks, but a resource has exactly one type, so at most
                // one of them runs per emission.
                if (resource is Resource.HttpFailure) {
                    val errorMessage = resource.error
                    finishWithData(errorMessage)
                }

                if (resource is Resource.ClientError) {
                    val errorMessage = resource.error
                    finishWithData(errorMessage)
                }

                if (resource is Resource.ServerError) {
                    val errorMessage = resource.error
                    finishWithData(errorMessage)
                }
            }, viewLifecycleScope)

        // Success here finishes the activity without dispatching anything, so this flow sends the
        // caller no data.
        tryLaunch(viewModel.aiHelpStateFlow
            .onEach { resource ->
                if (resource is Resource.Success) {
                    val unwrap = resource.unwrap()
                    baseActivity?.finish()
                }
                // Failures show their message. The dialog's button finishes the activity, so the
                // screen stays open until the user taps it.
                val errorMessage: String? = when (resource) {
                    is Resource.ServerError -> resource.error
                    is Resource.HttpFailure -> resource.error
                    is Resource.ClientError -> resource.error
                    else -> null
                }
                // Only the three failure kinds produce a message. Empty, Idle and Success yield
                // null and show no dialog.
                if (errorMessage != null) {
                    baseActivity?.let { activity ->
                        activity.showDialog(
                            BaseDialog.DialogMessage(StringExtensions.getString(R.string.notice)),
                            BaseDialog.DialogMessage(errorMessage),
                            { _, _ ->
                                activity.finish()
                            },
                            arrayOf<BaseDialog.DialogButton>(
                                DialogBuilder.create(
                                    BaseDialog.DialogMessage(StringExtensions.getString(R.string.ok)),
                                    -1,
                                    false,
                                    BaseDialog.DialogButton(0)
                                )
                                    .setBackground(R.drawable.sdk_diablog_button)
                            )
                        )
                    }
                }
            }, viewLifecycleScope)

        // A false value reports false at once and finishes, through the else branch. A true value
        // adds SecureAccountFragment on top rather than replacing this one, and this happens only
        // when the host is a MainActivity. Any other host does nothing, and the activity stays
        // open.
        tryLaunch(
            viewModel.secureAcnRequiredFlow
                .onEach { required ->
                    if (required) {
                        baseActivity?.let { activity ->
                            if (activity is MainActivity) {
                                activity.navigateToFragment(
                                    SecureAccountFragment(),
                                    FragmentTransaction(
                                        resultRequest = ResultRequest(rhla.htr(12403)) { key: String, bundle: Bundle? ->
                                            if (key == rhla.htr(12403)) {
                                                // Results under other keys are ignored. A bundle
                                                // whose flag is true reports false, while a missing
                                                // bundle or a false flag reports true.
                                                if (bundle?.getBoolean(rhla.htr(12404)) == true) {
                                                    sendNegativeResult()
                                                } else {
                                                    sendPositiveResult()
                                                }
                                            }
                                        },
                                        isAddFragment = true
                                    ),
                                    { bundle: Bundle ->
                                        bundle.putBoolean(
                                            rhla.htr(12453),
                                            required
                                        )
                                    }
                                )
                            }
                        }
                    } else {
                        sendNegativeResult()
                    }
                }, viewLifecycleScope)

        // Every status is logged with the prefix from rhla.htr(17231) before it is handled.
        tryLaunch(
            viewModel.ironSourceStatusFlow
                .onEach { status ->
                    Logger.log(
                        message = "${rhla.htr(17231)}$status"
                    )
                    // Overlay handling here matches the event-button flow: it shows loading only
                    // while the status is Empty.
                    toggleMainOverlay(isLoading = status is Resource.Empty)
                    if (status is Resource.Success) {
                        // Success dispatches the data under rhla.htr(17232) and then finishes, in
                        // that order.
                        val data = status.unwrap()
                        baseActivity?.let {
                            BroadcastReceiverRegistry.Companion.getInstance(it)
                                .dispatchData(
                                    ApiResult(data),
                                    rhla.htr(17232)
                                )
                            it.finish()
                        }
                    }
                    // Each failure kind shows only its error message, and the activity stays open
                    // until the dialog listener finishes it. If baseActivity is gone by then, the
                    // listener does nothing.
                    if (status is Resource.HttpFailure) {
                        val code = status.code
                        val message = status.error
                        showDialog(
                            message = message,
                            listener = { ->
                                baseActivity?.finish()
                            },
                        )
                    }
                    if (status is Resource.ClientError) {
                        val code = status.code
                        val message = status.error
                        showDialog(
                            message = message,
                            listener = { ->
                                baseActivity?.finish()
                            },
                        )
                    }
                    if (status is Resource.ServerError) {
                        val code = status.code
                        val message = status.error
                        showDialog(
                            message = message,
                            listener = { ->
                                baseActivity?.finish()
                            },
                        )
                    }
                }, viewLifecycleScope
        )

        // metaAdStatusFlow is handled the same way as ironSourceStatusFlow. Only the log prefix
        // key rhla.htr(17140) and the dispatch key rhla.htr(17141) differ.
        tryLaunch(
            viewModel.metaAdStatusFlow
                .onEach { status ->
                    Logger.log(
                        message = "${rhla.htr(17140)}$status"
                    )
                    toggleMainOverlay(isLoading = status is Resource.Empty)
                    if (status is Resource.Success) {
                        val data = status.unwrap()
                        baseActivity?.let {
                            BroadcastReceiverRegistry.Companion.getInstance(it)
                                .dispatchData(
                                    ApiResult(data),
                                    rhla.htr(17141)
                                )
                            it.finish()
                        }
                    }
                    if (status is Resource.HttpFailure) {
                        val code = status.code
                        val message = status.error
                        showDialog(
                            message = message,
                            listener = { ->
                                baseActivity?.finish()
                            },
                        )
                    }
                    if (status is Resource.ClientError) {
                        val code = status.code
                        val message = status.error
                        showDialog(
                            message = message,
                            listener = { ->
                                baseActivity?.finish()
                            },
                        )
                    }
                    if (status is Resource.ServerError) {
                        val code = status.code
                        val message = status.error
                        showDialog(
                            message = message,
                            listener = { ->
                                baseActivity?.finish()
                            },
                        )
                    }
                }, viewLifecycleScope
        )
    }

    /**
     * Sends false under the secure-account key rhla.htr(2327) and then finishes. It is reached
     * both when no secure account is required and from the SecureAccountFragment result listener.
     * It does nothing when baseActivity is null.
     */
    private fun sendNegativeResult() {
        baseActivity?.let {
            val result: ApiResult<Boolean?> = ApiResult(false)
            BroadcastReceiverRegistry.Companion.getInstance(it).dispatchData(
                result,
                rhla.htr(2327)
            )
            it.finish()
        }
    }

    /**
     * Sends true under the secure-account key (sendNegativeResult sends false there) and closes the
     * activity. It does nothing when the fragment is detached.
     */
    private fun sendPositiveResult() {
        baseActivity?.let {
            val result: ApiResult<Boolean?> = ApiResult(true)
            BroadcastReceiverRegistry.Companion.getInstance(it).dispatchData(
                result,
                rhla.htr(2327)
            )
            it.finish()
        }
    }

    override val viewModelClass: Class<EmptyViewModel> get() {
        return EmptyViewModel::class.java
    }

    override fun injectComponent(component: MainSubcomponent) {
        component.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): EmptyBinding {
        return EmptyBinding.inflate(inflater)
    }

    /**
     * Wraps a possibly null string in ApiResult and sends it under rhla.htr(2326), then finishes.
     * Every translation outcome uses this key. When baseActivity is null, nothing is sent and the
     * activity is not finished.
     */
    private fun finishWithData(data: String?) {
        baseActivity?.let {
            val result: ApiResult<String?> = ApiResult(data)
            BroadcastReceiverRegistry.Companion.getInstance(it).dispatchData(
                result,
                rhla.htr(2326)
            )
            it.finish()
        }
    }
}
