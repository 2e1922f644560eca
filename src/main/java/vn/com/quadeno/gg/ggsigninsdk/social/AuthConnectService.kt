/*
 * Turns the outcome of a social or guest sign-in into one of three results: an authorization code
 * to exchange, a web page to open, or an error pair of code and message. login and loginSocial
 * first run the handler built by the AuthProvider. login then posts the credential with the stored
 * authorization settings to SocialConnectApiService, while loginSocial only returns raw
 * credentials for a later guest binding. bindGuest and createGuest call GgSDKService and map its
 * reply the same way, preferring a code over a redirect URI. Settings are read from
 * GgSignInSDKInfoManager on each call rather than kept here.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.content.Context
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestAuthCredentials
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestDataResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestDataResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSDKService
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.listener.BindGuestAccountListener
import vn.com.quadeno.gg.ggsigninsdk.listener.CreateGuestAccountListener
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo
import vn.com.quadeno.gg.ggsigninsdk.social.api.SocialConnectApiService
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.Authorization
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.SocialSignIn
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.SocialSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookCredential
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleCredential
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleViaGGCredential
import vn.com.quadeno.gg.ggsigninsdk.social.zing.ZingCredential
import vn.com.quadeno.gg.ggsigninsdk.social.zing.ZingViaGGCredential
import app.guard.rhla

/**
 * Holds no fields, and each method builds its own handler or API client per call, so one instance
 * can serve repeated calls.
 */
internal class AuthConnectService {

    /**
     * The two via-GG credentials open web sign-in for that method, and every other credential is
     * sent to the social sign-in API. onError is passed straight to both the handler and the API
     * call, so a failure at either stage reaches the caller in the same form.
     */
    fun login(
        context: Context,
        authProvider: AuthProvider,
        openWeb: (LoginInfo) -> Unit,
        exchangeToken: (String) -> Unit,
        onError: (String, String) -> Unit
    ) {
        // A new provider handler is created for each call with the given context.
        val handler = authProvider.createHandler(context)
        handler.handle(
            onSuccess = { credential ->
                when (credential) {
                    // These two cases match by equality, not by type, so they act as single marker
                    // values that carry no tokens.
                    GoogleViaGGCredential -> {
                        openWeb(LoginInfo.Gg(AuthMethod.GOOGLE))
                    }
                    ZingViaGGCredential -> {
                        openWeb(LoginInfo.Gg(AuthMethod.ZING))
                    }
                    else -> {
                        // Declared without values so the compiler checks that every branch below
                        // assigns all five before they are used.
                        val baseAccessToken: String
                        val baseAccountName: String
                        val basePassword: String
                        val baseProviderType: String
                        val baseRefreshToken: String
                        
                        when (credential) {
                            is FacebookCredential -> {
                                baseAccessToken = credential.accessToken
                                // Facebook and Google sign in by token, so account name and
                                // password go as empty strings, and a missing refresh token also
                                // becomes an empty string.
                                baseAccountName = ""
                                basePassword = ""
                                baseProviderType = rhla.htr(6817)
                                baseRefreshToken = credential.refreshToken ?: ""
                            }
                            is GoogleCredential -> {
                                baseAccessToken = credential.accessToken
                                baseAccountName = ""
                                basePassword = ""
                                baseProviderType = rhla.htr(6818)
                                baseRefreshToken = credential.refreshToken ?: ""
                            }
                            is ZingCredential -> {
                                // Zing sends an account name and password instead of tokens.
                                baseAccessToken = ""
                                baseAccountName = credential.accountName
                                basePassword = credential.password
                                baseProviderType = rhla.htr(6819)
                                baseRefreshToken = ""
                            }
                            else -> {
                                // Any other credential type still reaches the API, with every
                                // field empty, including the method.
                                baseAccessToken = ""
                                baseAccountName = ""
                                basePassword = ""
                                baseProviderType = ""
                                baseRefreshToken = ""
                            }
                        }
                        
                        // Read at call time, so these must be set before login runs. A null code
                        // challenge or state is sent as an empty string, while a null authMode
                        // stays null.
                        val appId = GgSignInSDKInfoManager.appId
                        val state = GgSignInSDKInfoManager.state
                        val codeChallenge = GgSignInSDKInfoManager.codeChallenge
                        val scope = GgSDKUtils.getScopeWithSpaces(GgSignInSDKInfoManager.scope)
                        val redirectUri = GgSignInSDKInfoManager.redirectUrl
                        val supportedSignInMethods = GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods)
                        val trackingMetadata = GgSignInSDKInfoManager.createTrackingMetadata()
                        val authMode = GgSignInSDKInfoManager.authMode?.rawValue
                        
                        // codeChallengeMethod and responseType are fixed values from rhla.htr; the
                        // rest come from the settings read above.
                        val authorization = Authorization(
                            allowedAuthMethod = supportedSignInMethods,
                            clientId = appId,
                            codeChallenge = codeChallenge ?: "",
                            codeChallengeMethod = rhla.htr(6820),
                            evtm = trackingMetadata,
                            redirectUri = redirectUri,
                            responseType = rhla.htr(6821),
                            scope = scope,
                            state = state ?: "",
                            authMode = authMode
                        )
                        
                        val socialSignIn = SocialSignIn(
                            accessToken = baseAccessToken,
                            accountName = baseAccountName,
                            password = basePassword,
                            method = baseProviderType,
                            refreshToken = baseRefreshToken
                        )
                        
                        val request = SocialSignInRequest(
                            authorization = authorization,
                            socialSignIn = socialSignIn
                        )
                        
                        // A fresh API client per call; the request is authorized with the basic
                        // token header from GgSignInSDKInfoManager.
                        val apiClient = SocialConnectApiService()
                        apiClient.signIn(
                            authorizationToken = GgSignInSDKInfoManager.basicTokenHeader,
                            request = request,
                            onSuccess = { response ->
                                if (!response.code.isNullOrEmpty()) {
                                    exchangeToken(response.code ?: "")
                                } else if (!response.redirectUri.isNullOrEmpty()) {
                                    openWeb(LoginInfo.Social(response.redirectUri ?: ""))
                                } else {
                                    onError(response.error ?: "", response.errorDescription ?: "")
                                }
                            },
                            onError = onError
                        )
                    }
                }
            },
            onError = onError
        )
    }

    /**
     * Unlike login, makes no network call: it converts the handler's credential into
     * BindGuestAuthCredentials for binding a guest. Facebook and Google give an access token only,
     * and Zing gives an account name and password. Any other type passes null to onSuccess, so
     * callers must handle a null credential.
     */
    fun loginSocial(
        context: Context,
        authProvider: AuthProvider,
        openWeb: (LoginInfo) -> Unit,
        onSuccess: (BindGuestAuthCredentials?) -> Unit,
        onError: (String, String) -> Unit
    ) {
        val handler = authProvider.createHandler(context)
        handler.handle(
            onSuccess = { credential ->
                when (credential) {
                    GoogleViaGGCredential -> {
                        openWeb(LoginInfo.Gg(AuthMethod.GOOGLE))
                    }
                    ZingViaGGCredential -> {
                        openWeb(LoginInfo.Gg(AuthMethod.ZING))
                    }
                    is FacebookCredential -> {
                        val authCredentials = BindGuestAuthCredentials(
                            accessToken = credential.accessToken
                        )
                        authCredentials.accessToken = credential.accessToken
                        onSuccess(authCredentials)
                    }
                    is GoogleCredential -> {
                        val authCredentials = BindGuestAuthCredentials(
                            accessToken = credential.accessToken
                        )
                        onSuccess(authCredentials)
                    }
                    is ZingCredential -> {
                        val authCredentials = BindGuestAuthCredentials(
                            accountName = credential.accountName,
                            password = credential.password
                        )
                        onSuccess(authCredentials)
                    }
                    else -> {
                        onSuccess(null)
                    }
                }
            },
            onError = onError
        )
    }

    /**
     * Passes the caller's access token and request to GgSDKService.bindAccount and maps the reply
     * as login does, except that a redirect opens LoginInfo.PlayNow rather than LoginInfo.Social.
     * A null response, or one with neither code nor redirect, ends in onError with a fixed code
     * and message from rhla.htr.
     */
    fun bindGuest(
        accessToken: String,
        request: BindGuestRequest,
        openWeb: (LoginInfo) -> Unit,
        exchangeToken: (String) -> Unit,
        onError: (String, String) -> Unit
    ) {
        GgSDKService.bindAccount(accessToken, request, object : BindGuestAccountListener {
            override fun onSuccess(response: BindGuestDataResponse?) {
                if (!response?.code.isNullOrEmpty()) {
                    // The non-empty check above means code is set at this point, which the !!
                    // relies on.
                    exchangeToken(response?.code!!)
                } else if (!response?.redirectUri.isNullOrEmpty()) {
                    openWeb(LoginInfo.PlayNow(response?.redirectUri!!))
                } else {
                    onError.invoke(rhla.htr(14775), rhla.htr(14776))
                }
            }
            
            override fun onError(errorCode: String, message: String) {
                onError.invoke(errorCode, message)
            }
        })
    }

    /**
     * Uses the same mapping as bindGuest but goes through GgSDKService.createGuest, needs no
     * access token, and has its own fixed error pair for a reply with neither code nor redirect.
     */
    fun createGuest(
        request: CreateGuestRequest,
        openWeb: (LoginInfo) -> Unit,
        exchangeToken: (String) -> Unit,
        onError: (String, String) -> Unit
    ) {
        GgSDKService.createGuest(request, object : CreateGuestAccountListener {
            override fun onSuccess(response: CreateGuestDataResponse?) {
                if (!response?.code.isNullOrEmpty()) {
                    exchangeToken(response?.code!!)
                } else if (!response?.redirectUri.isNullOrEmpty()) {
                    openWeb(LoginInfo.PlayNow(response?.redirectUri!!))
                } else {
                    onError.invoke(rhla.htr(14982), rhla.htr(14983))
                }
            }
            
            // Listener errors pass through to the caller unchanged.
            override fun onError(errorCode: String, message: String) {
                onError.invoke(errorCode, message)
            }
        })
    }
}
