/*
 * Mutable record of login state. It keys user info, secure sessions and login types by the
 * LoginType value string, and it tracks the last login type, the last email and username, the game
 * user, the guest login count, per-user acceptance flags and the quick-login flag. Every setter
 * changes this instance in place and returns it so calls can be chained. Because it is a data
 * class, copy() is shallow and shares the same map instances with the original. setLoginUserInfo
 * is the only setter that also moves lastLoginType, and clear() resets it.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.enums.LoginType

data class LoginState(
    private var lastLoginType: String? = "",
    private var userInfoMap: HashMap<String, UserInfo?> = HashMap(),
    private var secureSessionMap: HashMap<String, String> = HashMap(),
    @get:JvmName("emailLastLoginProperty") @set:JvmName("emailLastLoginProperty") var emailLastLogin: String? = null,
    @get:JvmName("zingUserNameLastLoginProperty") @set:JvmName("zingUserNameLastLoginProperty") var zingUserNameLastLogin: String? = null,
    private var gameUser: GameUser? = null,
    private var guestLoginCount: Int = 0,
    private var userAcceptP13: HashMap<String, Boolean> = HashMap(),
    private var isUsingQuickLogin: Boolean = false,
) :
    BaseModel<LoginState>() {

    /**
     * A null argument leaves the state unchanged. Otherwise the info is stored under its own
     * loginType, and lastLoginType is not touched, unlike in setLoginUserInfo.
     */
    fun updateUserInfo(userInfo: UserInfo?): LoginState = userInfo?.let {
        setUserInfo(
            it.loginType, userInfo
        )
    } ?: this

    fun getUserInfo(loginType: LoginType): UserInfo? = userInfoMap[loginType.value]

    fun setZingUserNameLastLogin(zingUserNameLastLogin: String?): LoginState {
        this.zingUserNameLastLogin = zingUserNameLastLogin
        return this
    }

    /**
     * Looks up the entry for whatever login type was last recorded by setLoginUserInfo.
     */
    fun getLastUserInfo(): UserInfo? = userInfoMap[lastLoginType]

    /** The property form of getLastUserInfo, the spelling most callers use. */
    val lastUserInfo: UserInfo? @JvmName("lastUserInfoProperty") get() = getLastUserInfo()
    fun getEmailLastLogin(): String? = emailLastLogin
    fun getGameUser(): GameUser? = gameUser
    fun getGuestLoginCount(): Int = guestLoginCount
    fun getZingUserNameLastLogin(): String? = zingUserNameLastLogin
    /**
     * Negative counts are treated the same as zero.
     */
    fun hasGuestLogins(): Boolean = guestLoginCount > 0

    fun isUsingQuickLogin(): Boolean = isUsingQuickLogin

    // Drops the stored user info of every login type except guest
    fun clear(): LoginState {
        // Assigning values to existing keys does not change the map's structure, so this is
        // allowed inside forEach. Entries are nulled rather than removed, so their keys stay in
        // the map.
        userInfoMap.forEach { entry ->
            if (entry.key != LoginType.GUEST.value) userInfoMap[entry.key] = null
        }
        lastLoginType = ""
        gameUser = null
        return this
    }

    fun setEmailLastLogin(emailLastLogin: String?): LoginState {
        this.emailLastLogin = emailLastLogin
        return this
    }

    fun setGuestLoginCount(guestLoginCount: Int): LoginState {
        this.guestLoginCount = guestLoginCount
        return this
    }

    fun setGameUser(gameUser: GameUser?): LoginState {
        this.gameUser = gameUser
        return this
    }

    fun setUsingQuickLogin(isUsingQuickLogin: Boolean): LoginState {
        this.isUsingQuickLogin = isUsingQuickLogin
        return this
    }

    fun setUserAccept(userId: String, value: Boolean): LoginState {
        userAcceptP13[userId] = value
        return this
    }

    /**
     * Unknown ids and a null id both give false.
     */
    fun isUserAccepted(userId: String?): Boolean = userAcceptP13[userId] ?: false

    fun setUserInfo(loginType: LoginType, userInfo: UserInfo?): LoginState {
        userInfoMap[loginType.value] = userInfo
        return this
    }

    /**
     * A null userInfo clears both the stored entry and the last login type. A non-null userInfo is
     * stored only when its own loginType matches the argument. For example, passing GUEST with
     * info whose loginType is GUEST stores it and makes GUEST the last login type. On a mismatch,
     * nothing changes.
     */
    fun setLoginUserInfo(loginType: LoginType, userInfo: UserInfo?): LoginState {
        if (userInfo == null) {
            setUserInfo(loginType, null)
            // clear last login type
            lastLoginType = ""
        } else {
            if (loginType == userInfo.loginType) {
                // update last login type
                lastLoginType = loginType.value
                setUserInfo(loginType, userInfo)
            }
        }
        return this
    }

    fun getSecureSession(loginType: LoginType?): String? =
        loginType?.let { secureSessionMap[it.value] }

    fun setSecureSession(loginType: LoginType, secureSessionID: String? = null): LoginState {
        // Blank ids are removed rather than stored. For example, "  " trims to empty and deletes
        // the entry. A non-blank id is stored untrimmed, so " abc " is kept with its spaces.
        if (secureSessionID != null && secureSessionID.trim().isNotEmpty()) {
            secureSessionMap[loginType.value] = secureSessionID
        } else {
            secureSessionMap.remove(loginType.value)
        }
        return this
    }

    /**
     * Gives BaseModel the concrete class, which it cannot obtain from the generic parameter at
     * runtime.
     */
    override fun getSelfClass(): Class<LoginState> = LoginState::class.java
}
