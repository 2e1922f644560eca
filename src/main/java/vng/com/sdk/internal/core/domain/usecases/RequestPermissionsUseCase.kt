/*
 * Requests Android runtime permissions as a suspend use case, turning dialog clicks and activity
 * results into a Resource<PermissionResult>. execute takes one of two paths. For a game request it
 * can drop permissions stored as denied one time, then asks the system directly. Otherwise it
 * checks a metadata flag read from the activity, computes the missing permissions from stored
 * settings, and shows an explanation dialog before asking. Each UI step is wrapped in
 * suspendCoroutine and resumed from a click listener or activity result callback. After a denial,
 * execute saves the denied list, then offers either a settings dialog or a retry dialog; inject
 * must run before execute so the settings store is set.
 */
package vng.com.sdk.internal.core.domain.usecases

import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import vng.com.sdk.R
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.PermissionExplanationView
import vng.com.sdk.internal.PermissionRequest
import vng.com.sdk.internal.PermissionResult
import vng.com.sdk.internal.PermissionUseCase
import vng.com.sdk.internal.unwrap
import vng.com.sdk.internal.core.PassPermissionHelper
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.getMetaData
import vng.com.sdk.internal.core.helper.extensions.getSettings
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.showPermissionSettingsDialog
import vng.com.sdk.internal.core.ui.base.BaseDialog
import app.guard.rhla

/**
 * The two dialog fields hold the currently shown dialogs so a later step or call can dismiss them
 * before showing another.
 */
class RequestPermissionsUseCase : PermissionUseCase() {

    /**
     * Filled by inject and read through getSettings in execute and in the retry path; reading it
     * before inject throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataProvider: EncryptedDataStoreSerializer<SdkSettings>
    /**
     * The last explanation dialog; showRationaleDialog dismisses it before assigning a new one so
     * two are never stacked by repeated calls.
     */
    private var rationaleDialog: PermissionExplanationView? = null
    /**
     * The retry dialog; execute dismisses it after a denial and before showDeniedDialog assigns a
     * new one.
     */
    private var deniedDialog: PermissionExplanationView? = null

    /**
     * The button handlers in both dialogs start their coroutines on this main dispatcher, so
     * requestPermissions registers and launches its launcher from the main thread.
     */
    override val dispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    /**
     * Every outcome produced here is wrapped in Resource.Success; a refusal appears as
     * PermissionResult.Denied, and Pending only when the user accepts the settings dialog.
     */
    override suspend fun execute(request: PermissionRequest): Resource<PermissionResult> {
        // Settings key for one-time denials of game requests, read when filtering below and
        // written when a game request is denied.
        val deniedOneTimeKey = rhla.htr(18143)
        val TAG = rhla.htr(18144)
        return request.let {
            val excludedPermissions = it.permissions
            val isHavePermission: Boolean
            val resource = if (it.isGameRequestPermission) {
                // if isGameRequestPermission, permissionToRequest is the request's own permission list
                val permissionToRequest = excludedPermissions

                // Example: a request for [A, B] with [B] stored as denied one time leaves [A] to
                // ask for; with [A, B] stored, nothing is left and Granted is returned without a
                // prompt.
                if (it.isGameRequestAskOneTimeEnabled) {
                    // drop the permissions the game already had denied one time
                    val preference = dataProvider.getSettings()
                    PassPermissionHelper.getPermissionsState(deniedOneTimeKey, preference)?.let { deniedOneTime ->
                        deniedOneTime.forEach { p -> permissionToRequest.remove(p) }
                    }
                }

                isHavePermission = permissionToRequest.isEmpty()
                if (isHavePermission) {
                    Resource.Success(data = PermissionResult.Granted)
                } else {
                    // Game requests skip the explanation dialog and go straight to the system
                    // prompt.
                    requestPermissions(request)
                }
            } else {
                // A true flag returns Granted at once, skipping the denial handling below; a false
                // or null flag continues to the normal check.
                val isGranted = it.componentActivity.getMetaData<Boolean>(rhla.htr(18146))
                if (isGranted == true) {
                    return Resource.Success(data = PermissionResult.Granted)
                }

                // load the stored settings
                val preference = dataProvider.getSettings()
                //get the permissions that needs to be requested
                val permissionToRequest = PassPermissionHelper.getPermissionsToRequest(
                    it.componentActivity,
                    excludedPermissions,
                    preference
                )
                Logger2.d(TAG, rhla.htr(18147) + permissionToRequest)
                isHavePermission = permissionToRequest.isEmpty()
                if (isHavePermission) {
                    Resource.Success(data = PermissionResult.Granted)
                } else {
                    // The dialog gets a new request holding only the computed missing permissions,
                    // so only those reach the system prompt.
                    showRationaleDialog(
                        PermissionRequest(
                            it.componentActivity,
                            permissionToRequest
                        )
                    )
                }
            }
            // Only a Denied outcome is post-processed; Granted falls through unchanged to the
            // final return.
            if (resource is Resource.Success) {
                val result = resource.unwrap()
                if (result is PermissionResult.Denied) {
                    // Example: denies [A, B, C] where A is required, B is known but not required
                    // and C is unknown to the helper gives permissionsNeeded [A, C], since an
                    // unknown name counts as required.
                    if (!it.isGameRequestPermission) {
                        // keep the denied permissions that are required or not known to the helper
                        val permissionsNeeded =
                            result.denies.filter { p ->
                                PassPermissionHelper.findByName(p)?.let { model ->
                                    model.isRequired
                                } ?: true
                            }

                        Logger2.d(TAG, rhla.htr(18148) + permissionsNeeded)
                        // Saved before any dialog is shown, so the list is stored even if the user
                        // then closes the follow-up dialog.
                        PassPermissionHelper.savePermissions(permissionsNeeded)
                        // The platform returns false when no rationale should be shown, as after a
                        // permanent denial; the first such permission selects the settings dialog
                        // path instead of the retry dialog.
                        val declinedPermission = permissionsNeeded.firstOrNull { p ->
                            !ActivityCompat.shouldShowRequestPermissionRationale(it.componentActivity, p)
                        }
                        declinedPermission?.let { perm ->
                            Logger2.d(TAG, rhla.htr(18149) + perm)
                            // Only this one permission is named in the settings dialog, but a
                            // refusal there reports all of permissionsNeeded.
                            return awaitSettingsDialog(it.componentActivity, perm, permissionsNeeded).also {
                                deniedDialog?.dismiss()
                            }
                        }

                        deniedDialog?.dismiss()

                        // Declining the explanation dialog yields Denied with an empty list, which
                        // filters to nothing, finds no declined permission and ends here
                        // unchanged.
                        if (permissionsNeeded.isEmpty()) {
                            return resource
                        }
                        // Without a FragmentActivity there is no fragment manager to host the
                        // retry dialog, so the denial is returned as is.
                        val activity = it.componentActivity as? FragmentActivity
                            ?: return resource
                        // The retry dialog's result is returned directly, so a second denial from
                        // a retry is not filtered, saved or answered with another dialog.
                        return showDeniedDialog(activity, permissionsNeeded, it)
                    } else {
                        // For game requests the whole denied list is saved unfiltered under the
                        // one-time key, so the filtering above removes these permissions on the
                        // next such request.
                        if(it.isGameRequestAskOneTimeEnabled) {
                            val deniedPermissions = result.denies.toMutableList()
                            PassPermissionHelper.savePermissions(
                                deniedPermissions, deniedOneTimeKey
                            )
                        }
                    }
                }
            }
            resource
        }
    }

    /**
     * Hands the request on unchanged.
     */
    override suspend fun passThrough(useCaseParam: PermissionRequest): PermissionRequest {
        return useCaseParam
    }

    /**
     * Registers a one-shot launcher for the multiple-permissions contract and suspends until its
     * callback reports the grant map.
     */
    private suspend fun requestPermissions(request: PermissionRequest): Resource<PermissionResult> =
        suspendCoroutine {
            // Declared lateinit because the callback must unregister the launcher, which only
            // exists once register returns.
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            val callback = ActivityResultCallback { result: Map<String, Boolean> ->
                launcher.unregister()
                // Example: {A=true, B=false} gives Denied([B]); a map with no false entry,
                // including an empty one, gives Granted.
                val deniedPermission =
                    result.asSequence().filterNot { entry -> entry.value }.map { entry ->
                        entry.key
                    }.toList()
                if (deniedPermission.isEmpty()) {
                    it.resume(Resource.Success(data = PermissionResult.Granted))
                } else it.resume(Resource.Success(data = PermissionResult.Denied(deniedPermission)))
            }
            val requestMultiplePermissions =
                ActivityResultContracts.RequestMultiplePermissions()
            // The random suffix keeps each registration key unique, so overlapping requests do not
            // replace each other's callbacks in the registry.
            val key = rhla.htr(18138) + UUID.randomUUID()
            // Registering on the registry without a lifecycle owner is allowed after the activity
            // has started but is never cleaned up automatically, hence the unregister in the
            // callback.
            launcher = request.componentActivity.activityResultRegistry.register(
                key, requestMultiplePermissions, callback
            )
            launcher.launch(request.permissions.toTypedArray())
        }

    /**
     * Shows the explanation dialog and suspends until a button is pressed; accepting leads to the
     * system prompt, declining ends with an empty denial.
     */
    private suspend fun showRationaleDialog(request: PermissionRequest): Resource<PermissionResult> {
        return suspendCoroutine { continuation ->
            val activity = request.componentActivity as? FragmentActivity
            activity?.let {
                val title =
                    getStringRes(R.string.title_header_explanation_permission)
                // The app name is inserted into the explanation message.
                val message = getStringRes(
                    R.string.mess_explain_permission_context,
                    getStringRes(R.string.app_name)
                )
                val positive = getStringRes(R.string.button_accept_permission)
                val negative = getStringRes(R.string.button_deny_permission)

                rationaleDialog?.dismiss()
                rationaleDialog = PermissionExplanationView().apply {
                    injectInto(object : BaseDialog.ButtonClickListener {
                        override fun onDialogButtonClick(dialog: BaseDialog<*, *>, button: BaseDialog.DialogButton) {
                            this@apply.dismiss()
                            // Only button types 1 and 2 resume the continuation; these must match
                            // the DialogButton ids built below.
                            when (button.type) {
                                1 -> {
                                    continuation.resume(
                                        Resource.Success(data = PermissionResult.Denied(emptyList()))
                                    )
                                }
                                2 -> {
                                    // The click listener cannot suspend, so a new main-thread
                                    // coroutine runs requestPermissions and resumes the outer
                                    // continuation with its result.
                                    CoroutineScope(dispatcher).launch {
                                        val result = requestPermissions(request)
                                        continuation.resume(result)
                                    }
                                }
                            }
                        }

                    })
                }

                // Button 1 carries the deny text at the FIRST position and button 2 the accept
                // text at SECOND, matching the when branches above.
                val dialogBuilder = BaseDialog.BaseDialogBuilder()
                    .setTitle(BaseDialog.DialogMessage(title))
                    .setMessage(BaseDialog.DialogMessage(message))
                    .addButton(
                        BaseDialog.DialogButton(1)
                            .setMessage(
                                BaseDialog.DialogMessage(negative)
                                    .setFont(rhla.htr(18139))
                                    .setTextSize(12F)
                                    .setAllCaps(false)
                                    .setStyle(BaseDialog.TextStyle.Default)
                            )
                            .setAlignment(BaseDialog.ButtonAlignment.FIRST)
                            .setLayout(
                                BaseDialog.DialogLayout(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    endMargin = Dimens.dp(5)
                                )
                            )
                            .setStyleAttr(
                                R.attr.borderlessButtonStyle
                            )
                            .setBackgroundRes(R.drawable.sdk_payment_blue_button_selector)
                    )
                    .addButton(
                        BaseDialog.DialogButton(2)
                            .setMessage(
                                BaseDialog.DialogMessage(positive)
                                    .setFont(rhla.htr(18140))
                                    .setTextSize(12F)
                                    .setAllCaps(false)
                                    .setStyle(BaseDialog.TextStyle.Default)
                            )
                            .setAlignment(BaseDialog.ButtonAlignment.SECOND)
                            .setLayout(
                                BaseDialog.DialogLayout(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    endMargin = Dimens.dp(10)
                                )
                            )
                            .setStyleAttr(
                                R.attr.borderlessButtonStyle
                            )
                            .setBackgroundRes(R.drawable.sdk_payment_blue_button_selector)
                    )

                rationaleDialog?.show(dialogBuilder, it.supportFragmentManager, rhla.htr(18142))
            } ?: run {
                // Without a FragmentActivity no dialog or prompt is shown and every requested
                // permission is reported as denied.
                continuation.resume(Resource.Success(data = PermissionResult.Denied(request.permissions)))
            }
        }
    }

    /**
     * Shows the platform settings prompt for one permission and maps the user's answer to Pending
     * or Denied.
     */
    private suspend fun awaitSettingsDialog(
        activity: ComponentActivity,
        permission: String,
        denies:List<String>
    ): Resource<PermissionResult> {
        return suspendCoroutine { continuation ->
            val fragmentActivity = activity as? FragmentActivity
                ?: return@suspendCoroutine continuation.resume(
                    Resource.Success(data = PermissionResult.Denied(denies))
                )
            fragmentActivity.let {
                val callback: (allow: Boolean) -> Unit = { success ->
                    if (success) {
                        // Resumes with Pending before starting the activity, so execute returns
                        // without waiting for the user to come back; the caller must check the
                        // permissions again later.
                        continuation.resume(Resource.Success(data = PermissionResult.Pending))

                        // The intent action and data scheme come from stored strings; the data
                        // carries this app's package name.
                        val intent = Intent(rhla.htr(16803)).apply {
                            data = Uri.fromParts(rhla.htr(16804), it.packageName, null)
                            // With these flags the opened activity leaves the back stack once the
                            // user moves away and is not listed in recent tasks.
                            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        }
                        activity.startActivity(intent)
                    } else {
                        // A refusal reports the whole denied list, not only the permission named
                        // in the prompt.
                        continuation.resume(Resource.Success(data = PermissionResult.Denied(denies)))
                    }
                }
                it.showPermissionSettingsDialog(permission, callback)
            }
        }
    }

    /**
     * [denies] the list in which had been processed
     */
    private suspend fun showDeniedDialog(
        activity: FragmentActivity,
        denies: List<String>,
        request: PermissionRequest
    ): Resource<PermissionResult> {
        // Shows the retry dialog and suspends until a button is pressed; the result goes back to
        // the caller of execute without further handling.
        return suspendCoroutine { continuation ->
            val title = getStringRes(R.string.title_header_permission_denied)
            val message = getStringRes(R.string.mess_permission_context)
            // The variable named positive holds the deny label and negative holds the retry label;
            // Kotlin's uppercase here does not depend on the device locale.
            val positive = getStringRes(R.string.button_deny_permission)
            val negative = getStringRes(R.string.retry).uppercase()

            deniedDialog = PermissionExplanationView().apply {
                injectInto(object : BaseDialog.ButtonClickListener {
                    override fun onDialogButtonClick(dialog: BaseDialog<*, *>, button: BaseDialog.DialogButton) {
                        this@apply.dismiss()
                        when (button.type) {
                            1 -> {
                                // Gives up with the filtered list that was passed in.
                                continuation.resume(
                                    Resource.Success(data = PermissionResult.Denied(denies))
                                )
                            }
                            2 -> {
                                // Retry reloads settings instead of reusing the earlier copy and
                                // recomputes from the original request's permissions, not from
                                // denies, then asks the system without another explanation.
                                CoroutineScope(dispatcher).launch {
                                    // load the stored settings
                                    val preference = dataProvider.getSettings()
                                    //get the permissions that needs to be requested
                                    val permissionToRequest = PassPermissionHelper.getPermissionsToRequest(
                                        request.componentActivity, request.permissions, preference
                                    )

                                    val result = requestPermissions(
                                        PermissionRequest(request.componentActivity, permissionToRequest)
                                    )
                                    // If nothing is left to ask for, requestPermissions still
                                    // launches; a result with no false entries is reported as
                                    // Granted.
                                    continuation.resume(result)
                                }
                            }
                        }
                    }
                })
            }

            // Button 1 carries the deny label at FIRST and button 2 the retry label at SECOND,
            // matching the when branches in the listener.
            val dialogBuilder = BaseDialog.BaseDialogBuilder()
                .setTitle(BaseDialog.DialogMessage(title))
                .setMessage(BaseDialog.DialogMessage(message))
                .addButton(
                    BaseDialog.DialogButton(1)
                        .setMessage(
                            BaseDialog.DialogMessage(positive)
                                .setFont(rhla.htr(18151))
                                .setTextSize(12F)
                                .setStyle(BaseDialog.TextStyle.Default)
                        )
                        .setAlignment(BaseDialog.ButtonAlignment.FIRST)
                        .setLayout(
                            BaseDialog.DialogLayout(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                endMargin = Dimens.dp(5)
                            )
                        )
                        .setStyleAttr(R.attr.borderlessButtonStyle)
                        .setBackgroundRes(R.drawable.sdk_payment_blue_button_selector)
                )
                .addButton(
                    BaseDialog.DialogButton(2)
                        .setMessage(
                            BaseDialog.DialogMessage(negative)
                                .setFont(rhla.htr(18152))
                                .setTextSize(12F)
                                .setStyle(BaseDialog.TextStyle.Default)
                        )
                        .setAlignment(BaseDialog.ButtonAlignment.SECOND)
                        .setLayout(
                            BaseDialog.DialogLayout(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                endMargin = Dimens.dp(10)
                            )
                        )
                        .setStyleAttr(R.attr.borderlessButtonStyle)
                        .setBackgroundRes(R.drawable.sdk_payment_blue_button_selector)
                )

            deniedDialog?.show(dialogBuilder, activity.supportFragmentManager, rhla.htr(18154))
        }
    }
}
