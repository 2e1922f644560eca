/*
 * Drives Google sign-in through one lazily built GoogleSignInClient. Interactive sign-in launches
 * the client's intent through a one-shot activity-result registration, silent sign-in reuses the
 * existing session, and fetchUserInfo turns a signed-in account into SocialUserInfo. OAuth access
 * tokens are fetched and then cleared from the GoogleAuthUtil cache, each on a fresh IO coroutine,
 * so the callbacks behind fetchToken run on a background thread. saveUserInfo also revokes access
 * and then signs out, with onSignOutComplete and onSignOutLogged chained through task listeners.
 */
package vng.com.sdk.internal.core.social

import android.accounts.Account
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.GoogleSignInAccountWrapper
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.SocialAccount
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.social.interfaces.GoogleSocial
import app.guard.rhla

@Singleton
open class GoogleSignInManager @Inject constructor(
) : GoogleSocial() {
    /**
     * Filled by the client getter on its first read and reused after that, so serverClientId is
     * read only when the client is first built.
     */
    private var cachedClient: GoogleSignInClient? = null

    // Built once on first use, requesting ID token, server auth code and e-mail
    private val client: GoogleSignInClient
        get() {
            return cachedClient ?: run {
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(serverClientId)
                    .requestServerAuthCode(serverClientId)
                    .requestEmail()
                    .build()

                GoogleSignIn.getClient(SdkCore.instanceHolder.diComponent.appContext, options).also {
                    cachedClient = it
                }
            }
        }


    /**
     * A null account counts as invalid; otherwise the account's own isValid decides.
     */
    override fun isAccountValid(googleSignInAccount: SocialAccount?): Boolean {
        return googleSignInAccount?.isValid() ?: false
    }

    /**
     * Two independent chains start here. If the e-mail is non-blank, a token is fetched and, when
     * non-blank, cleared from the cache in the background. Separately, access is revoked and then
     * the client signs out. The revoke does not wait for the token step, and a null or blank
     * e-mail skips only the token step.
     */
    override fun saveUserInfo(userInfo: UserInfo?) {
        userInfo?.email?.takeIf { it.trim().isNotEmpty() }?.let { email ->
            fetchToken(
                SdkCore.instanceHolder.diComponent.appContext,
                email
            ) { access ->
                access?.takeIf { it.trim().isNotEmpty() }?.let {
                    clearToken(
                        SdkCore.instanceHolder.diComponent.appContext,
                        it
                    )
                }
            }
        }
        // Captured so onSignOutComplete signs out the same client instance that ran revokeAccess.
        val clientSnapshot = client
        clientSnapshot.revokeAccess().addOnCompleteListener { task ->
            onSignOutComplete(clientSnapshot, task)
        }
    }

    override val loginRequest: AnalyticsEvent.LoginState
        get() = AnalyticsEvent.LoginState.GOOGLE

    override fun getGoogleAccount(activity: FragmentActivity): SocialAccount? {
        return GoogleSignIn.getLastSignedInAccount(activity)?.let { GoogleSignInAccountWrapper(it) }
    }

    override val logoutRequest: AnalyticsEvent.LoginState
        get() = AnalyticsEvent.LoginState.GOOGLE_FALLBACK

    override fun signInWithStatus(
        activity: FragmentActivity,
        callback: (SocialAccount?, Status) -> Unit
    ) {
        // A new launcher is registered on every call and launched right away; onSignInResult later
        // turns the activity result into the callback's account and status.
        val intent = client.signInIntent
        val launcher = registerSignInLauncher(activity, callback)
        launcher.launch(intent)
    }

    /**
     * Runs after revokeAccess finishes, whether it succeeded or not. It logs that outcome and only
     * then signs out, so sign-out always follows the revoke.
     */
    private fun onSignOutComplete(client: GoogleSignInClient, revokeTask: Task<Void>) {
        Logger2.debug(
            message = rhla.htr(4301) + revokeTask.isSuccessful
        )
        client.signOut().addOnCompleteListener { logoutTask ->
            onSignOutLogged(logoutTask)
        }
    }

    private fun onSignOutLogged(logoutTask: Task<Void>) {
        Logger2.debug(
            message = rhla.htr(4303) + logoutTask.isSuccessful
        )
    }

    override fun signInWithAccount(activity: FragmentActivity, callback: (SocialAccount?) -> Unit) {
        // silentSignIn may return a task that has already finished. A success is delivered at
        // once. Anything else, pending or already failed, goes through a completion listener,
        // which the Tasks API also runs for a task that is already complete.
        val task = client.silentSignIn()
        if (task.isSuccessful) {
            val account = task.result
            callback(GoogleSignInAccountWrapper(account))
        } else {
            task.addOnCompleteListener { completedTask ->
                onSilentSignInComplete(callback, completedTask)
            }
        }
    }

    private fun onSilentSignInComplete(
        callback: (SocialAccount?) -> Unit,
        completedTask: Task<GoogleSignInAccount>
    ) {
        try {
            // getResult rethrows a failure as ApiException, so a failed silent sign-in reaches the
            // callback as a null account rather than as an exception.
            val account = completedTask.getResult(ApiException::class.java)
            callback(GoogleSignInAccountWrapper(account))
        } catch (e: ApiException) {
            callback(null)
        }
    }

    private fun registerSignInLauncher(
        activity: ComponentActivity,
        callback: (SocialAccount?, Status) -> Unit
    ): ActivityResultLauncher<Intent> {
        Logger2.info(
            message = rhla.htr(4296)
        )
        // lateinit lets the result lambda refer to the launcher it is being assigned to. The
        // launcher is registered without a lifecycle owner, so only the unregister call after the
        // first result removes it.
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register(
            rhla.htr(4297),
            ActivityResultContracts.StartActivityForResult(),
            { result ->
                launcher.unregister()
                onSignInResult(callback, result)
            }
        )
        return launcher
    }

    private fun onSignInResult(
        callback: (SocialAccount?, Status) -> Unit,
        result: ActivityResult
    ) {
        Logger2.info(
            message = rhla.htr(4308)
        )
        val data = result.data
        val signInResult = if (data != null) Auth.GoogleSignInApi.getSignInResultFromIntent(data) else null

        // A success with an account yields the wrapped account and RESULT_SUCCESS. A success
        // without an account, or any failure, yields null together with the sign-in result's own
        // status.
        if (signInResult != null) {
            if (signInResult.isSuccess) {
                val account = signInResult.signInAccount
                if (account != null) {
                    callback(GoogleSignInAccountWrapper(account), Status.RESULT_SUCCESS)
                } else {
                    callback(null, signInResult.status)
                }
            } else {
                callback(null, signInResult.status)
            }
        } else {
            // No result data is reported as a timeout
            callback(null, Status.RESULT_TIMEOUT)
        }
    }

    override fun fetchUserInfo(
        activity: FragmentActivity,
        googleAccountInfo: SocialAccount?,
        callback: (SocialUserInfo?) -> Unit
    ) {
        // A null account, or a null or blank token, ends in callback(null). On success the token
        // is cleared from the cache in a separate coroutine but is still passed on as accessToken.
        // The callback runs on the IO thread that fetched the token, and the display name fills
        // both name fields.
        googleAccountInfo?.let { account ->
            fetchToken(activity, account.getEmail()) { access ->
                access?.takeIf { it.trim().isNotEmpty() }?.let {
                    clearToken(activity, it)
                    callback(
                        SocialUserInfo(
                            account.getId(),
                            account.getDisplayName(),
                            account.getDisplayName(),
                            account.getIdToken(),
                            account.getEmail(),
                            avatarImageURL = account.getPhotoUrl(),
                            loginType = loginType,
                            accessToken = access,
                        )
                    )
                } ?: callback(null)
            }
        } ?: callback(null)
    }

    private fun fetchToken(context: Context, email: String, callback: (String?) -> Unit) {
        // Each call launches on a new IO-dispatcher scope that is not tied to any lifecycle. Any
        // exception, including the two Google-auth types caught first, is printed and reported as
        // callback(null).
        CoroutineScope(Dispatchers.IO).launch {
            val task = rhla.htr(11729)
            try {
                val googleAccount = Account(email, rhla.htr(11730))
                val token = GoogleAuthUtil.getToken(context, googleAccount, rhla.htr(11731))
                Logger2.verbose(
                    message = task
                )
                callback(token)
            } catch (e: IOException) {
                e.printStackTrace()
                callback(null)
            } catch (e: GoogleAuthException) {
                e.printStackTrace()
                callback(null)
            } catch (e: Exception) {
                e.printStackTrace()
                callback(null)
            }
        }
    }

    private fun clearToken(
        context: Context,
        accessToken: String,
        callback: (() -> Unit)? = null
    ) {
        // Errors are printed and swallowed. The optional callback runs after the attempt whether
        // the clearing succeeded or not.
        CoroutineScope(Dispatchers.IO).launch {
            val task = rhla.htr(11782)
            try {
                GoogleAuthUtil.clearToken(context, accessToken)

                Logger2.verbose(
                    message = task
                )
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GoogleAuthException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            callback?.invoke()
        }
    }
}
